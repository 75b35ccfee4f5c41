/*
 * Stand-in for the decoder of this library's hidden strings. By the project's rule the hidden
 * strings stay hidden: every method returns the text it is given, unchanged, and decodes nothing.
 */
package com.tortazo.threatmetrix.tmxprofilingconnections;

/**
 * Every method returns its text unchanged and ignores the keys, where the real decoder decodes.
 */
public final class StringDecryptor {

    private StringDecryptor() {
    }

    public static String decodeString(String text, char firstKey, char secondKey) {
        return text;
    }

    public static String decodeString(String text, char firstKey, char secondKey, char thirdKey) {
        return text;
    }

    public static String decodeWithKey(String text, char firstKey, char secondKey, char thirdKey) {
        return text;
    }

    public static String decodeStringWithTwoKeys(String text, char firstKey, char secondKey) {
        return text;
    }
}
