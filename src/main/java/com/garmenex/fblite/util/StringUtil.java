/*
 * Plain string helpers: a null-or-empty check, a null-safe equality check, and random strings of
 * ASCII letters and digits.
 */
package com.garmenex.fblite.util;

import java.util.Random;

public class StringUtil {

    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * Null-safe: two nulls are equal, a null and a value are not.
     */
    public static boolean isEquals(String value1, String value2) {
        if (value1 == null)
            return value2 == null;
        return value1.equals(value2);
    }

    /**
     * Each character is drawn with nextInt over the 62 characters of RANDOM_CHARS; a length of
     * zero or less returns an empty string.
     */
    public static String generateRandomString(int length) {
        Random random = new Random();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            builder.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
        }
        return builder.toString();
    }
}
