package cn.fendedex.zeus.validatorsdk.codec;

import java.security.MessageDigest;

public final class HashUtil {
	/**
	 * MD5摘要，32位小写十六进制
	 */
	public static String hash(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xFF));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
