/*
 * Encrypts and decrypts UTF-8 text with AES, cipher text carried as standard Base64. Both
 * directions build a fresh cipher through one helper, so key bytes of any length map to the same
 * 128-bit key on each call.
 */
package com.meldalix.util.crypto;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with a 128-bit key taken from the SHA-256 of the given key bytes; the cipher text is
 * carried as Base64 text.
 */
public class CryptoUtil {

    public static String encrypt(byte[] key, String data) throws NoSuchAlgorithmException,
            InvalidKeyException, NoSuchPaddingException, BadPaddingException,
            IllegalBlockSizeException, NoSuchProviderException {
        // PKCS5 padding rounds the UTF-8 bytes up to whole 16-byte blocks, so 5 bytes give 16 and
        // 16 bytes give 32, before Base64 grows them by a third.
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(encrypted);
    }

    public static String decrypt(byte[] key, String encryptedData) throws NoSuchAlgorithmException,
            InvalidKeyException, NoSuchPaddingException, BadPaddingException,
            IllegalBlockSizeException, NoSuchProviderException {
        // Malformed Base64 throws IllegalArgumentException, which is unchecked and not among the
        // declared exceptions; a wrong key usually shows as BadPaddingException.
        byte[] decrypted = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getDecoder().decode(encryptedData));
        return new String(decrypted, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, byte[] key) throws NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // Only the first 16 of the 32 digest bytes form the key, which selects AES-128.
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(digest, 16), "AES"));
        return cipher;
    }
}
