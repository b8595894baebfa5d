/*
 * Exercises the camera plugin's two routes to a picture. From the gallery, the chosen image goes
 * to a crop request sized by width, and the cropped file is saved as a jpg under the workspace img
 * folder; its path is the callback value. From the camera, reached through the prompt bridge, the
 * shot is scaled to fit width, sent as Base64, and its temporary file is deleted. The test plays
 * each outside app by writing a 30x40 PNG wherever an intent asks and answering RESULT_OK.
 */
package net.galnovo.tifa.webview.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.webkit.JsPromptResult;

import net.galnovo.tifa.app.TIFA;
import net.galnovo.tifa.app.TIFAWebViewActivity;
import net.galnovo.tifa.webview.TIFAWebView;
import net.galnovo.tifa.webview.plugin.picture.TIFAPluginCamera;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import support.AppTestRunner;
import support.Wallet;

@RunWith(AppTestRunner.class)
public class CameraPluginTest extends PluginTestBase {

    @Test
    public void galleryPictureIsCroppedAndSavedToAPath() throws Exception {
        TIFAWebViewActivity page = Wallet.openPage("/html/mine.html");
        File picked = picture(new File(page.getCacheDir(), "picked.png"));
        // sourceType 2 picks the gallery, and width 120 becomes both outputX and outputY of the
        // crop, a square.
        assertTrue(((TIFAPluginCamera) plugin(page, "_TIFACamera"))
                .getPicture("{\"sourceType\":2,\"width\":120,\"callback\":\"cbPicture\"}"));
        IntentForResult gallery = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // The gallery's answer carries the picked file as its data URI, which becomes the crop's
        // input.
        shadowOf(page).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        IntentForResult crop = shadowOf(page).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(Uri.fromFile(picked), crop.intent.getData());
        assertEquals(120, crop.intent.getIntExtra("outputX", 0));
        assertEquals(120, crop.intent.getIntExtra("outputY", 0));
        // The crop writes to the EXTRA_OUTPUT URI, so a picture is put there before the OK result,
        // which comes with no data intent.
        picture(new File(crop.intent.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath()));
        shadowOf(page).receiveResult(crop.intent, Activity.RESULT_OK, null);

        // The callback's first argument is the saved path, which must lie under the workspace img
        // folder, end in .jpg and decode as an image.
        String path = awaitCallback(page, "cbPicture").getString(0);
        assertTrue(path, path.startsWith(TIFA.getTIFAWorkspacePath() + "/img/") && path.endsWith(".jpg"));
        assertNotNull(BitmapFactory.decodeFile(path));
    }

    @Test
    public void cameraPictureComesBackAsBase64ThroughThePrompt() throws Exception {
        // Set before opening, so this page accepts the prompt route used below.
        TIFAWebView.webviewTest = true;
        TIFAWebViewActivity page = Wallet.openPage("/html/mine.html");
        // sourceType 1 uses the camera, destinationType 2 returns Base64, and edit 0 skips the
        // crop: no crop request follows the camera result.
        String options = new JSONObject().put("sourceType", 1).put("destinationType", 2).put("edit", 0)
                .put("width", 20).put("callback", "cbBase64").toString();
        String[] answer = new String[1];
        TIFAWebView view = page.getWebView();
        shadowOf(view).getWebChromeClient().onJsPrompt(view, "", "TIFA://_TIFACamera.getPicture("
                + new JSONArray().put(options) + ")", "", new JsPromptResult(r -> answer[0] = ((JsPromptResult) r).getStringResult()));
        // getPicture answers true at once, and the picture arrives later by callback.
        assertEquals("true", answer[0]);

        IntentForResult camera = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera writes its shot to the EXTRA_OUTPUT URI, so the picture is placed there
        // before the OK result.
        File shot = picture(new File(camera.intent.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath()));
        shadowOf(page).receiveResult(camera.intent, Activity.RESULT_OK, null);

        byte[] jpeg = Base64.decode(awaitCallback(page, "cbBase64").getString(0), Base64.NO_WRAP);
        // the portrait shot is scaled into 20x20 keeping its proportions
        Bitmap sent = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The 30x40 shot fits 20x20 at a scale of 20/40 = 0.5, giving 15 wide by 20 high.
        assertEquals(15, sent.getWidth());
        assertEquals(20, sent.getHeight());
        // The temporary camera file is deleted once the Base64 answer has been sent.
        assertFalse(shot.exists());
    }

    /** Writes a picture there, as the camera, gallery or crop app would. */
    private static File picture(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 30x40 makes every picture portrait, which the 15x20 check depends on.
            Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
