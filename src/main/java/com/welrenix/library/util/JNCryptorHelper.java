/*
 * Thin static wrappers that encrypt or decrypt a string by creating a new AESCrypt per call and
 * returning its result. Exceptions from AESCrypt propagate to the caller. Decryption returns early
 * on empty input.
 */
package com.welrenix.library.util;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.cryptonode.jncryptor.AES256JNCryptor;
import org.cryptonode.jncryptor.JNCryptor;

public class JNCryptorHelper {

	private static String key = "1234567890123456ABCDEFGHIJKLMNOP";
	private static String key2 = "12345678123456781234567812345678";

	private static JNCryptor cryptor = new AES256JNCryptor();
	private static SecretKey encryptionKey = new SecretKeySpec(key.getBytes(), "AES");
		private static SecretKey hmacKey = new SecretKeySpec(key2.getBytes(), "AES");

	/**
	 * Unlike decryptData there is no empty check, so any input, including null, goes straight to
	 * AESCrypt.
	 */
	public static String encryptData(String oriData) throws Exception {
		AESCrypt aesCrypt = new AESCrypt();
		String data = aesCrypt.encrypt(oriData);
		return data;
	}

	/**
	 * Null or empty input returns "" without decrypting. Only the length of the decrypted text
	 * is logged.
	 */
	public static String decryptData(String oriData) throws Exception {
		String dataStr = "";
		if (!TextUtils.isEmpty(oriData) && oriData.length() != 0) {
			AESCrypt aesCrypt = new AESCrypt();

			dataStr = aesCrypt.decrypt(oriData);
			// A null result from decrypt is logged as length 0 and returned as null, not "".
			Logger.d("decrypted data length: " + (dataStr == null ? 0 : dataStr.length()));

		}


		return dataStr;
	}
}
