/*
 * Static string encryption and decryption helpers, each of which creates a fresh AESCrypt, returns
 * its result and passes on any exception. When the class loads it also builds an AES-256 JNCryptor
 * and two SecretKeySpec objects from the bytes of its two key strings, in the platform default
 * charset.
 */
package com.welrenix.dududoctor.corelib.utils;

import android.text.TextUtils;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.cryptonode.jncryptor.AES256JNCryptor;
import org.cryptonode.jncryptor.JNCryptor;

/**
 * Encryption and decryption both go through AESCrypt, with the cryptor and keys below.
 */
public class JNCryptorHelper {
    private static String key = "ENCRYPTION_KEY_PLACEHOLDER_32BYT";
    private static String key2 = "HMAC_KEY_PLACEHOLDER_32_BYTES_XX";
    static JNCryptor cryptor = new AES256JNCryptor();
    static SecretKey encryptionKey = new SecretKeySpec(key.getBytes(), "AES"); //加密
    static SecretKey hmacKey = new SecretKeySpec(key2.getBytes(), "AES");      //基于 hash 的身份验证

    /**
     * 加密.
     *
     * @throws Exception
     */
    public static String encryptData(String oriData) throws Exception {
        AESCrypt aesCrypt = new AESCrypt();
        String data = aesCrypt.encrypt(oriData);
        return data;
    }

    /**
     * 解密.
     *
     * @throws Exception
     */
    public static String decryptData(String oriData) throws Exception {
        String s;
        // Null or empty input returns an empty string without calling AESCrypt.
        if (TextUtils.isEmpty(oriData) || oriData.length() == 0) {
            return "";
        }

        AESCrypt aesCrypt = new AESCrypt();
        s = aesCrypt.decrypt(oriData);
        return s;
    }
}
