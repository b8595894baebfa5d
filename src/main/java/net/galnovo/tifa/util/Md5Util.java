/*
 * Hashes strings or bytes with MessageDigest and returns lowercase hex through HexUtil.toHex. The
 * md5 methods log any failure and return null instead of throwing.
 */
package net.galnovo.tifa.util;

import java.security.MessageDigest;

public class Md5Util {
	private static final String tag = Md5Util.class.getSimpleName();

	public static byte[] digest(byte[] data, String algorithm) throws Exception {
		MessageDigest md = MessageDigest.getInstance(algorithm);

		md.update(data);

		return md.digest();
	}

	public static String md5(String str) {
		if (str == null || str.length() == 0) {
			return null;
		}

		String hashed = null;
		try {
			// The text is hashed as UTF-8 bytes, so the result does not depend on the device's
			// default charset.
			byte[] bytes = str.getBytes("UTF-8");

			byte[] buf = digest(bytes, "MD5");
			hashed = HexUtil.toHex(buf);
		} catch (Exception e) {
			LOG.e(tag, e.toString());
		}
		return hashed;
	}

	public static String md5(byte[] bytes) {
		String hashCode = null;
		try {
			byte[] hash = digest(bytes, "MD5");
			hashCode = HexUtil.toHex(hash);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return hashCode;
	}
}
