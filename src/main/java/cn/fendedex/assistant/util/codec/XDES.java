/*
 * Encrypts text to a string and back with single DES. The key is the password run through
 * XBase64.decode, and the plaintext is UTF-8. The ciphertext goes through XBase64 on both sides,
 * so decode only reverses encode when given the same password.
 */
package cn.fendedex.assistant.util.codec;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class XDES {
	public static String encode(String clearText, String Password) throws Exception {
		SecureRandom random = new SecureRandom();
		byte[] keyBytes = XBase64.decode(Password);
		// DESKeySpec reads the first 8 key bytes and throws if fewer are given.
		DESKeySpec keySpec = new DESKeySpec(keyBytes);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey secretKey = keyFactory.generateSecret(keySpec);
		Cipher cipher = Cipher.getInstance("DES");
		// Mode 1 is Cipher.ENCRYPT_MODE; decode passes 2, which is DECRYPT_MODE.
		cipher.init(1, secretKey, random);
		byte[] encrypted = cipher.doFinal(clearText.getBytes("UTF8"));
		return new String(XBase64.encode(encrypted));
	}

	public static String decode(String secretText, String Password) throws Exception {
		SecureRandom random = new SecureRandom();
		byte[] keyBytes = XBase64.decode(Password);
		DESKeySpec keySpec = new DESKeySpec(keyBytes);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey secretKey = keyFactory.generateSecret(keySpec);
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(2, secretKey, random);
		byte[] decrypted = cipher.doFinal(XBase64.decode(secretText));
		return new String(decrypted, "UTF8");
	}
}
