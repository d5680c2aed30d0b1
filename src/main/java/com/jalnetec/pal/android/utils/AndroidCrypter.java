package com.jalnetec.pal.android.utils;

import com.jalnetec.pal.utils.INBCrypter;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts cached data with AES under a key made from the password (its SHA-256 hash). Each
 * encryption uses a fresh random IV, which is stored in front of the cipher text. A failure gives
 * null.
 */
public class AndroidCrypter implements INBCrypter {

	private static final int IV_LENGTH = 16;

	private SecretKeySpec key;

	public void setPassword(String password) {
		try {
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(password.getBytes("UTF-8"));
			key = new SecretKeySpec(hash, 0, 16, "AES");
		} catch (Exception e) {
			key = null;
		}
	}

	public byte[] encrypt(byte[] data) {
		if (key == null || data == null) {
			return null;
		}
		try {
			byte[] iv = new byte[IV_LENGTH];
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
			byte[] body = cipher.doFinal(data);
			byte[] result = new byte[IV_LENGTH + body.length];
			System.arraycopy(iv, 0, result, 0, IV_LENGTH);
			System.arraycopy(body, 0, result, IV_LENGTH, body.length);
			return result;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Also null for data that was not encrypted with the same password.
	 */
	public byte[] decrypt(byte[] data) {
		if (key == null || data == null || data.length <= IV_LENGTH) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(data, 0, IV_LENGTH));
			return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
		} catch (Exception e) {
			return null;
		}
	}
}
