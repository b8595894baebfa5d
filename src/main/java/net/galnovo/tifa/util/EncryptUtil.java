/*
 * Builds the public key through RsaUtil, then encrypts the UTF-8 bytes as a single RSA block. The
 * plain text must therefore fit one block: with a 2048-bit key that is at most 256 - 11 = 245
 * bytes.
 */
package net.galnovo.tifa.util;

import android.util.Base64;

import java.security.PublicKey;

import javax.crypto.Cipher;

/**
 * Encrypts a request for the resource server with the app's RSA public key (the appKey modulus):
 * RSA/ECB/PKCS1Padding, Base64 without line breaks. Null when the key or the cipher fails.
 */
public class EncryptUtil {

    private static final String TAG = EncryptUtil.class.getSimpleName();

    public static String encrypt(String key, String plain) {
        PublicKey publicKey = RsaUtil.createPublicKey(key);
        if (publicKey == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            LOG.w(TAG, "encrypt:" + e.getMessage(), e);
            return null;
        }
    }
}
