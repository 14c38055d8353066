/*
 * Encrypts a UTF-8 string with AES in CBC mode and returns the ciphertext as one unwrapped Base64
 * line.
 */
package com.tool;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtil {

	/**
	 * AES/CBC/PKCS5Padding, 结果为Base64
	 */
	public static String encrypt(String data, String key, String iv) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// Key and IV are the strings' raw UTF-8 bytes, so the key must encode to 16, 24 or 32
		// bytes and the IV to 16, or init throws.
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"),
				new IvParameterSpec(iv.getBytes("UTF-8")));
		return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
