package com.bellevo.platform.sdk.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for the saved config file: the key's UTF-8 bytes (16, 24 or 32 of them) are the AES key,
 * and the cipher text travels as Base64 text.
 */
public class AESUtils {
	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	/**
	 * @return the Base64 cipher text of PlainText, or null on failure.
	 */
	public static String encrypt(String Key, String PlainText) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Key.getBytes("UTF-8"), "AES"));
			byte[] encrypted = cipher.doFinal(PlainText.getBytes("UTF-8"));
			return Base64.encodeToString(encrypted, Base64.NO_WRAP);
		} catch (Exception e) {
			LogUtils.error("AESUtils::encrypt", e);
		}
		return null;
	}

	/**
	 * @return the plain text of a Base64 cipher text made by encrypt, or null on failure.
	 */
	public static String decrypt(String Key, String CipherText) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Key.getBytes("UTF-8"), "AES"));
			byte[] decrypted = cipher.doFinal(Base64.decode(CipherText.trim(), Base64.DEFAULT));
			return new String(decrypted, "UTF-8");
		} catch (Exception e) {
			LogUtils.error("AESUtils::decrypt", e);
		}
		return null;
	}
}
