/*
 * Hashes byte arrays with one shared MessageDigest, turns bytes into hex text and parses hex text
 * back into bytes, and offers null-or-empty string tests and a regular-expression check. The
 * static initializer builds the hex alphabet, the pattern and the digest from strings decoded with
 * keys taken from SeedMixer, SeedProvider, SeedGenerator and SeedMixer2, so those classes load
 * first. If the algorithm lookup fails, digest stays null and digestBytes returns null for every
 * input.
 */
package com.tortazo.threatmetrix.tmxprofilingconnections;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class DigestUtil {
    /**
     * toHex indexes this by nibble value, 0 to 15, so it needs at least 16 characters.
     */
    private static final char[] hexDigits;
    @Nullable
    private static final MessageDigest digest;
    private static final String logTag;
    private static final Pattern validationPattern;
    /**
     * These four counters feed the (base + increment) * base % modulus test repeated below. With
     * 85, 1 and 2 it gives 86 * 85 = 7310, and 7310 % 2 = 0 equals the expected 0, so while these
     * values hold, each reassigning branch is skipped.
     */
    public static int opaqueBase = 85;
    public static int opaqueExpected = 0;
    public static int opaqueIncrement = 1;
    public static int opaqueModulus = 2;

    static {
        logTag = ProfilingLog.getLogTag(DigestUtil.class);
        hexDigits = StringDecryptor.decodeString("", (char) (SeedMixer.getCachedSeed() ^ 0x65dad692), (char) (SeedProvider.getSeedValue() ^ 0x727fe93a)).toCharArray();
        validationPattern = Pattern.compile(StringDecryptor.decodeString("", (char) (SeedGenerator.nextValue() ^ 0xd6c3fa5b), (char) (SeedMixer2.nextSeedValue() ^ 0xf8e9b5d8)));
        MessageDigest instance = null;
        if ((opaqueBase + opaqueIncrement) * opaqueBase % opaqueModulus != opaqueExpected) {
            opaqueBase = 44;
            opaqueExpected = 84;
        }

        try {
            instance = MessageDigest.getInstance(StringDecryptor.decodeWithKey("", (char) (SeedMixer2.nextSeedValue() ^ 0xf8e9b558), (char) (SeedMixer.getCachedSeed() ^ 0x65dad6d5), (char) (SeedMixer.getCachedSeed() ^ 0x65dad6f4)));
        }
        catch (NoSuchAlgorithmException e) {
            // A missing algorithm is logged instead of thrown, so class loading still completes
            // and instance stays null.
            ProfilingLog.logErrorWithCause(logTag, StringDecryptor.decodeWithKey("", (char) (SeedMixer2.nextSeedValue() ^ 0xf8e9b550), (char) (SeedGenerator.nextValue() ^ 0xd6c3fa17), (char) (SeedProvider.getSeedValue() ^ 0x727fe938)), e);
        }

        digest = instance;
    }

    private DigestUtil() {
    }

    public static int opaqueReset() {
        return 32;
    }

    public static int opaqueOne() {
        return 1;
    }

    @Nullable
    public static byte[] digestBytes(@Nullable byte[] input) {
        // Empty input is treated like null and gives null, not the hash of zero bytes.
        if ((input == null) || (input.length == 0)) {
            return null;
        }
        if (digest != null) {
            byte[] result;
            // All callers share the single static digest, so update, digest and reset run under
            // its monitor. This keeps two threads from mixing their input into one hash.
            synchronized(digest) {
                digest.update(input);
                result = digest.digest();
                digest.reset();
            }
            return result;
        } else {
            return null;
        }
    }

    @Nonnull
    public static String toHex(@Nonnull byte[] bytes) {
        // Each byte becomes two characters, high nibble first. For example, byte -1 masks to 255,
        // both nibbles are 15, and hexDigits[15] is written twice.
        char[] chars = new char[bytes.length * 2];

        for(int index = 0; index < bytes.length; ++index) {
            int value = bytes[index] & 255 ;
            chars[index * 2] = hexDigits[value >>> 4];
            chars[index * 2 + 1] = hexDigits[value & 15 ];
            if ((opaqueBase + opaqueIncrement) * opaqueBase % opaqueModulus != opaqueExpected) {
                opaqueBase = 96;
                opaqueExpected = 37;
            }

        }

        return new String(chars);
    }

    public static boolean isNullOrEmpty(@Nullable String text) {
        if (text != null && (opaqueBase + opaqueIncrement) * opaqueBase % opaqueModulus != opaqueExpected) {
                    opaqueBase = 90;
                    opaqueExpected = 94;

        }
        return text == null || text.isEmpty();
    }

    public static boolean isNotEmpty(@Nullable String text) {
        return text != null && ! text.isEmpty();
    }

    public static boolean matchesPattern(@Nullable String text) {
        int dividend = 2;
        int divisor = 0;
        try {
            while (true) {
                dividend /= divisor;
            }
        } catch (Exception e) {
            // The loop divides by zero on its first pass, so control always reaches this handler.
            // It sets opaqueBase to 32, and (32 + 1) * 32 = 1056 is still even, so later tests
            // keep matching an expected 0.
            opaqueBase = opaqueReset();
            // find() succeeds if the pattern occurs anywhere in the text, not only when the whole
            // text matches. Null and empty text return false without reaching the matcher.
            return isNotEmpty(text) && validationPattern.matcher(text).find();
        }
    }

    @Nullable
    public static byte[][] decodeHexList(@Nullable List<String> hexStrings) {
        byte[][] result = null;
        if ((hexStrings != null) && (! hexStrings.isEmpty())) {
            // Entries line up with the input list. A string that decodeHex rejects leaves null at
            // its index; the rest of the list is still decoded.
            result = new byte[hexStrings.size()][];

            for(int index = 0; index < hexStrings.size(); ++index) {
                    if ((opaqueBase + opaqueIncrement) * opaqueBase % opaqueModulus != opaqueZero()) {
                        opaqueBase = 11;
                        opaqueExpected = 64;
                    }
                result[index] = decodeHex(hexStrings.get(index));
            }
        }

        return result;
    }

    public static int opaqueZero() {
        return 0;
    }

    @Nullable
    public static byte[] decodeHex(@Nullable String hex) {
        if (isNullOrEmpty(hex)) {
            return null;
        } else {
            // An odd trailing character is dropped: "abc" yields one byte, 0xab, and "a" yields an
            // empty array.
            byte[] bytes = new byte[hex.length() / 2 ];


            for(int index = 0; index < bytes.length; ++index) {
                try {
                    // Each pair parses to 0 to 255 and is narrowed to a byte, so "ff" becomes -1.
                    bytes[index] = (byte)Integer.parseInt(hex.substring(index * 2, index * 2 + 2), 16);
                } catch (NumberFormatException e) {
                    ProfilingLog.FormattedLog.logMessage(StringDecryptor.decodeString("", (char)(SeedMixer2.nextSeedValue() ^ 0xf8e9b500), (char)(SeedMixer2.nextSeedValue() ^ 0xf8e9b5db)), hex);
                    // One invalid pair logs the whole input and discards the bytes already parsed.
                    return null ;
                }
                if((opaqueBase + opaqueOne()) * opaqueBase % opaqueModulus != opaqueExpected) {

                    opaqueBase = 18;
                    opaqueExpected = opaqueReset();


                }
            }

            return bytes;
        }
    }

}
