/*
 * Builds an RSA public key from a hex-encoded modulus, decoded by HexUtil.fromHex, with a fixed
 * public exponent. It returns null for empty input, or when the algorithm or key spec is rejected,
 * in which case the cause is logged.
 */
package net.galnovo.tifa.util;

import android.text.TextUtils;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;

public class RsaUtil {

	private static final String tag = RsaUtil.class.getSimpleName();

	public static PublicKey createPublicKey(String modulesString) {
		if (TextUtils.isEmpty(modulesString)) {
			return null;
		}

		PublicKey publicKey = null;

		try {
			byte[] hexData = HexUtil.fromHex(modulesString);
			// Unsigned, so a modulus whose top bit is set needs no leading "00".
			BigInteger m = new BigInteger(1, hexData);
			// The exponent is fixed at the common value 65537, so the key must have been generated
			// with it, since only the modulus is supplied.
			BigInteger e = new BigInteger("65537");

			RSAPublicKeySpec keySpec = new RSAPublicKeySpec(m, e);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			publicKey = keyFactory.generatePublic(keySpec);
		} catch (NoSuchAlgorithmException nse) {
			LOG.w(tag, "getPublicKeyWithModulesString:" + nse.getMessage(), nse);
		} catch (InvalidKeySpecException e) {
			LOG.w(tag, "getPublicKeyWithModulesString:" + e.getMessage(), e);
		}
		return publicKey;
	}

}
