/*
 * Turns strings into Base64 ciphertext and back, using the cryptor and both keys held by
 * JNCryptorHelper and encoding the text as UTF-8 bytes.
 */
package com.welrenix.dududoctor.corelib.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * AES256 (JNCryptor 格式, 密钥见 JNCryptorHelper), 密文为 Base64 (NO_WRAP) 文本
 */
public class AESCrypt {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public String encrypt(String plainText) throws Exception {
        byte[] data = JNCryptorHelper.cryptor.encryptData(plainText.getBytes(UTF8),
                JNCryptorHelper.encryptionKey, JNCryptorHelper.hmacKey);
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public String decrypt(String cipherText) throws Exception {
        // Decoding with DEFAULT also accepts the unwrapped output that encrypt produces.
        byte[] data = JNCryptorHelper.cryptor.decryptData(Base64.decode(cipherText, Base64.DEFAULT),
                JNCryptorHelper.encryptionKey, JNCryptorHelper.hmacKey);
        return new String(data, UTF8);
    }
}
