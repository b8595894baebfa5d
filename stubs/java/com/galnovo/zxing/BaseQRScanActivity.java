/*
 * Stand-in for BaseQRScanActivity, the framework maker's ZXing-based scanner library (no public
 * artifact). The camera preview is a device and is not rebuilt: the gallery button hands the
 * scanner an image, which is decoded with ZXing core and reported through onScanSuccess. After a
 * code is reported the scanner decodes nothing until the app posts "QRCODE_STATE" on the
 * framework's EventBus. Its layout (activity_scan_qcode with the title_bar) and ids are the app's.
 */
package com.galnovo.zxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mirolio.jzepaywallet.R;

import net.galnovo.tifa.event.Event;
import net.galnovo.tifa.event.EventBus;
import net.galnovo.tifa.event.EventListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

public abstract class BaseQRScanActivity extends Activity {

    static final int REQ_PICK_IMAGE = 0x5102;
    static final int MAX_SIDE = 1024;

    protected View btnGallery;
    protected View btnFlashLight;
    protected TextView tvTitle;
    protected TextView tvLabel;

    private boolean decoding = true;
    private final EventListener restart = new EventListener() {
        @Override
        public void onEvent(Event event) {
            if ("QRCODE_STATE".equals(event.type)) {
                decoding = true;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qcode);
        btnGallery = findViewById(R.id.btn_gallery);
        btnFlashLight = findViewById(R.id.btn_flash_light);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvLabel = (TextView) findViewById(R.id.tv);
        EventBus.getInstance().addListener(restart);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(pick, REQ_PICK_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (decoding && requestCode == REQ_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String result = decode(loadImage(data.getData()));
            if (result != null) {
                decoding = false;
                onScanSuccess(result);
            } else {
                Toast.makeText(this, "未识别到二维码", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getInstance().removeListener(restart);
        super.onDestroy();
    }

    protected abstract void onScanSuccess(String result);

    /** The image at uri, scaled down by powers of two to at most MAX_SIDE; null if unreadable. */
    private Bitmap loadImage(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    /** The text of the QR code in the image, or null when there is none. */
    static String decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            return new QRCodeReader().decode(image, hints).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
