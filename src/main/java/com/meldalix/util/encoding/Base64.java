/*
 * Converts text to and from standard Base64 through its UTF-8 bytes; decoding malformed input
 * throws IllegalArgumentException from the JDK decoder.
 */
package com.meldalix.util.encoding;

import java.nio.charset.StandardCharsets;

/**
 * Base64 of UTF-8 text.
 */
public class Base64 {

    public static String encodeData(String data) {
        return java.util.Base64.getEncoder().encodeToString(data.getBytes(StandardCharsets.UTF_8));
    }

    public static String decodeData(String encodedData) {
        return new String(java.util.Base64.getDecoder().decode(encodedData), StandardCharsets.UTF_8);
    }
}
