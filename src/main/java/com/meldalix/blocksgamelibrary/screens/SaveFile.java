/*
 * Each constant names one kind of saved data and holds a byte key derived from its string when the
 * enum initializes. encrypt and decrypt pass that key and the text to CryptoUtil. A failure in
 * either is reported to CrashReporter and logged, and the method returns null instead of throwing,
 * so callers must check for null.
 */
package com.meldalix.blocksgamelibrary.screens;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import com.meldalix.app.CrashReporter;
import com.meldalix.app.Logger;
import com.meldalix.util.crypto.CryptoUtil;

/**
 * Encapsulates saving into the file.
 */
public enum SaveFile {
    ACCOMPLISHMENTS("ACCOMPLISHMENTS_KEY_PLACEHOLDER", true),
    GAME_STATE("GAME_STATE_KEY_PLACEHOLDER", true),
    HIGH_SCORES("HIGH_SCORES_KEY_PLACEHOLDER", true);

    byte[] key;
    /**
     * All three constants pass true.
     */
    boolean persistent;

    SaveFile(String key, boolean persistent) {
        // Runs once per constant when the enum class loads, so the key stays fixed for the life of
        // the process.
        this.key = deriveKey(key);
        this.persistent = persistent;
    }

    public boolean isPersistent() {
        return persistent;
    }

    public String decrypt(String encryptedData) {
        String decryptedData = null;

        try {
            decryptedData = CryptoUtil.decrypt(key, encryptedData);
        } catch (NoSuchProviderException | NoSuchAlgorithmException | InvalidKeyException | NoSuchPaddingException | BadPaddingException | IllegalBlockSizeException e) {
            CrashReporter.reportException(e);
            Logger.logException("Error while decrypting: " + e.getMessage(), e);
        }

        return decryptedData;
    }

    public String encrypt(String data) {
        String encryptedData = null;

        try {
            encryptedData = CryptoUtil.encrypt(key, data);

        } catch (NoSuchAlgorithmException | InvalidKeyException | NoSuchPaddingException | BadPaddingException | IllegalBlockSizeException | NoSuchProviderException e) {
            // Report crash.
            CrashReporter.reportException(e);
            Logger.logException("Error while encrypting: " + e.getMessage(), e);
        }

        return encryptedData;
    }

    /**
     * Adds each byte's index to that byte, wrapping within byte range; for example bytes 10, 20,
     * 30 become 10, 21, 32. getBytes uses the platform default charset.
     */
    private byte[] deriveKey(String masterKey) {
        byte[] key = masterKey.getBytes();
        for (int i = 0; i < key.length; i++) {
            key[i] += i;
        }
        return key;
    }
}
