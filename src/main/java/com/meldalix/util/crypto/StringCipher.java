package com.meldalix.util.crypto;

import com.meldalix.app.CrashReporter;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

/**
 * Encrypts the saved game states and high scores with the app's own key; a value that does not
 * decrypt gives null.
 */
public class StringCipher {

    /**
     * Used for both directions; values written under another key will not decrypt to the same
     * text.
     */
    private static final byte[] KEY = "STRING_CIPHER_KEY_PLACEHOLDER".getBytes(StandardCharsets.UTF_8);

    public static String encrypt(String data) {
        try {
            return CryptoUtil.encrypt(KEY, data);
        } catch (GeneralSecurityException e) {
            CrashReporter.reportException(e);
            return null;
        }
    }

    public static String decrypt(String encryptedData) {
        try {
            return CryptoUtil.decrypt(KEY, encryptedData);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            CrashReporter.reportException(e);
            return null;
        }
    }
}
