/*
 * Covers three utilities: resolving relative URLs against the current page, parsing the app key as
 * an RSA public key, and saving a bitmap to a path that cannot be written.
 */
package net.galnovo.tifa.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import net.galnovo.tifa.app.TIFA;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.security.interfaces.RSAPublicKey;

import support.AppTestRunner;

@RunWith(AppTestRunner.class)
public class UrlUtilTest {

    @Test
    public void relativePathsResolveAgainstThePage() {
        // Resolution works from the page's directory. pay/a.html lands beside home.html, ../
        // climbs one level to res, a trailing slash is kept, and an absolute URL comes back
        // unchanged.
        assertEquals("file:///res/html/pay/a.html", UrlUtil.resolveUrl("pay/a.html", "file:///res/html/home.html"));
        assertEquals("file:///res/img/a.png", UrlUtil.resolveUrl("../img/a.png", "file:///res/html/home.html"));
        assertEquals("file:///res/html/pay/", UrlUtil.resolveUrl("pay/", "file:///res/html/home.html"));
        assertEquals("http://h/x", UrlUtil.resolveUrl("http://h/x", "file:///res/html/home.html"));
    }

    @Test
    public void modulusWithItsTopBitSetNeedsNoLeadingZero() {
        String key = TIFA.getAppKey();
        // The key string with and without its first two characters must parse to the same modulus.
        assertEquals(((RSAPublicKey) RsaUtil.createPublicKey(key)).getModulus(),
                ((RSAPublicKey) RsaUtil.createPublicKey(key.substring(2))).getModulus());
    }

    @Test
    public void bitmapThatCannotBeWrittenIsNotReportedSaved() {
        // The folder missing does not exist under the target, so saving fails and null is
        // returned.
        assertNull(StorageUtil.saveBitmap(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888), "missing/a.png"));
    }
}
