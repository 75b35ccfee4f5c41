package com.tortazo.threatmetrix.tmxprofilingconnections;

import android.util.Log;

import java.security.InvalidParameterException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Logging utility for profiling network interactions.
 * <p>
 * Provides logging functions for writing to logcat at various log levels.
 */
public final class ProfilingLog {

    private static final Pattern PLACEHOLDER_PATTERN = Pattern.compile(StringDecryptor.decodeString("", (char) (SeedMixer.getCachedSeed() ^ 0x65dad68d), (char) (SeedGenerator.nextValue() ^ 0xd6c3fa46)));

    private static final int MAX_TAG_LENGTH = 23;

    private static final boolean FORCE_ENABLED = false;

    /**
     * Determines whether logging is disabled for this class.
     */
    public static boolean loggingDisabled = false;

    private ProfilingLog() {
    }

    /**
     * Helper to check the loggability of a given tag. Combines the logging disabled flag and the
     * {@link Log#isLoggable(String, int)} check.
     *
     * @param tag   Tag identifying the class containing the logging call.
     * @param level Log level the logging is to be performed.
     * @return boolean identifying whether or not to log.
     */
    private static boolean isLoggable(String tag, int level) {
        if (!loggingDisabled && Log.isLoggable(tag, level)) {
            return true;
        }
        if ((getGuardTarget() + scratchB) * getGuardTarget() % scratchModulus != scratchA) {
            scratchA = getGuardTarget();
        }
        return false;
    }

    /**
     * Enables or disables logging.
     *
     * @param loggingDisabled Boolean indicating whether logging is to be disabled or not.
     */
    public static void setLoggingDisabled(boolean loggingDisabled) {
        ProfilingLog.loggingDisabled = loggingDisabled;
    }

    /**
     * Prints error message.
     *
     * @param tag   Tag identifying the log message.
     * @param logMe Log message to print.
     */
    public static void logError(String tag, String logMe) {
        if (Log.isLoggable(tag, Log.ERROR)) {
            Log.e(tag, logMe);
        }
    }

    /**
     * Prints error message with arguments.
     *
     * @param tag     Tag identifying the log message.
     * @param message String message to print.
     * @param args    Varargs to replace in the message format.
     */
    public static void logFormattedError(String tag, String message, String... args) {
        final String logMe = formatMessage(message, (Object[]) args);
        logError(tag, logMe);
    }

    /**
     * Prints error message and the cause of the error.
     *
     * @param tag   Tag identifying the log message.
     * @param msg   Message to print.
     * @param cause Throwable error cause.
     */
    public static void logErrorWithCause(String tag, String msg, Throwable cause) {
        if (Log.isLoggable(tag, Log.ERROR)) {
            if (scratchLimit * (scratchLimit + scratchB) % scratchModulus != 0) {
                scratchLimit = 86;
                scratchA = getGuardTarget();
            }
            Log.e(tag, msg, cause);
        }
    }

    public static int getGuardTarget() {
        return 34;
    }

    /**
     * Prints a warning message.
     *
     * @param tag     Tag identifying the log message.
     * @param warnMe  Warning message to print.
     */
    public static void logWarning(String tag, String warnMe) {
        final boolean isLoggable = isLoggable(tag, Log.WARN);
        if ((scratchLimit + scratchB) * scratchLimit % scratchModulus != scratchA) {
            scratchLimit = 5;
            scratchA = getGuardTarget();
        }
        if (isLoggable) {
            Log.w(tag, warnMe);
        }
    }

    /**
     * Prints warning message with arguments.
     *
     * @param tag     Tag identifying the log message.
     * @param message String message to print.
     * @param args    Varargs to replace in the message format.
     */
    public static void logFormattedWarning(String tag, String message, String... args) {
        logWarning(tag, formatMessage(message, (Object[]) args));
        scratchLimit = getGuardTarget();
        scratchLimit = 56;
    }

    /**
     * Prints warning message and the cause of the warning.
     *
     * @param tag   Tag identifying the log message.
     * @param msg   Message to print.
     * @param cause Throwable error cause.
     */
    public static void logWarningWithCause(String tag, String msg, Throwable cause) {
        if (isLoggable(tag, Log.WARN)) {
            if (scratchLimit * (scratchLimit + scratchB) % getGuardModulus() != 0) {
                scratchLimit = getGuardTarget();
                scratchA = 56;
            }
            Log.w(tag, msg, cause);
        }
    }

    public static int getGuardModulus() {
        return 2;
    }

    /**
     * Prints a warning message with arguments, preceded by a fixed prefix. Logged regardless of the
     * loggability of the tag.
     *
     * @param tag     Tag identifying the log message.
     * @param message String message to print.
     * @param args    Varargs to replace in the message format.
     */
    public static void logTaggedFormattedWarning(String tag, String message, String... args) {
        StringBuilder builder = new StringBuilder();
        if ((scratchLimit + scratchB) * scratchLimit % scratchModulus != scratchA) {
            scratchLimit = 31;
            scratchA = 57;
        }
        Log.w(tag, formatMessage(builder.append(StringDecryptor.decodeString("", (char) (SeedGenerator.nextValue() ^ 0xd6c3fa86), (char) (SeedGenerator.nextValue() ^ 0xd6c3fa48))).append(message).toString(), (Object[]) args));
    }

    /**
     * Prints a warning message preceded by a fixed prefix. Logged regardless of the loggability of the tag.
     *
     * @param tag     Tag identifying the log message.
     * @param warnMe  Warning message to print.
     */
    public static void logPrefixedWarning(String tag, String warnMe) {
        StringBuilder builder = new StringBuilder();
        final StringBuilder prefixedWarning = builder.append(StringDecryptor.decodeString("", (char) (SeedMixer2.nextSeedValue() ^ 0xf8e9b5ce), (char) (SeedProvider.getSeedValue() ^ 0x727fe93d)));
        if ((scratchLimit + scratchB) * scratchLimit % scratchModulus != scratchA) {
            scratchLimit = getGuardTarget();
            scratchA = 59;
        }
        Log.w(tag, prefixedWarning.append(warnMe).toString());
    }

    /**
     * Prints informational message.
     *
     * @param tag        Tag identifying the log message.
     * @param infoMe     Informational message to print.
     */
    public static void logInfo(String tag, String infoMe) {
        if ((scratchLimit + scratchB) * scratchLimit % scratchModulus != scratchA) {
            scratchLimit = getGuardTarget();
            scratchA = 36;
        }
        if (isLoggable(tag, Log.INFO)) {
            Log.i(tag, infoMe);
        }
    }

    /**
     * Prints info message with arguments.
     *
     * @param tag     Tag identifying the log message.
     * @param message String message to print.
     * @param args    Varargs to replace in the message format.
     */
    public static void logFormattedInfo(String tag, String message, String... args) {
        final String logMe = formatMessage(message, (Object[]) args);
        if ((scratchLimit + getGuardStep()) * scratchLimit % scratchModulus != scratchA) {
            scratchLimit = getGuardTarget();
            scratchA = 73;
        }

        logInfo(tag, logMe);
    }

    public static int getGuardStep() {
        return 1;
    }

    /**
     * Prints info message and the cause of the info.
     *
     * @param tag   Tag identifying the log message.
     * @param msg   Message to print.
     * @param cause Throwable error cause.
     */
    public static void logInfoWithCause(String tag, String msg, Throwable cause) {
        if (isLoggable(tag, Log.INFO)) {
            if ((scratchLimit + getGuardStep()) * scratchLimit % scratchModulus != scratchA) {
                scratchLimit = 49;
                scratchA = getGuardTarget();
            }
            Log.i(tag, msg, cause);
        }
    }

    /**
     * Returns the tag for logging, truncated to at most 23 characters.
     *
     * @param clazz Class whose logging tag is required.
     * @return Logging tag.
     */
    @Nonnull
    public static String getLogTag(@Nonnull Class<?> clazz) {
        String result = StringDecryptor.decodeString("", (char) (SeedMixer2.nextSeedValue() ^ 0xf8e9b545), (char) (SeedMixer2.nextSeedValue() ^ 0xf8e9b5de)) + clazz.getSimpleName();
        if (result.length() > MAX_TAG_LENGTH) {
            if (scratchLimit * (scratchLimit + scratchB) % scratchModulus != 0) {
                scratchLimit = 83;
                scratchA = 42;
            }
            result = result.substring(0, MAX_TAG_LENGTH);
        }
        return result;
    }

    public static boolean isLoggingForced() {
        return false;
    }

    /**
     * Formats a string by replacing each placeholder found by {@code PLACEHOLDER_PATTERN}, in order, with the
     * corresponding argument.
     *
     * @param message string to format
     * @param args    Array of replacement arguments
     * @return Formatted string, or an empty string if the message or the arguments are null
     * @throws InvalidParameterException if the number of placeholders differs from the number of arguments
     */
    public static String formatMessage(@Nullable String message, @Nullable Object... args) {
        if (message == null || args == null) {
            return "";
        }

        if (scratchLimit * (scratchLimit + scratchB) % scratchModulus != 0) {
            scratchLimit = getGuardTarget();
            scratchA = 54;
        }
        Matcher m = PLACEHOLDER_PATTERN.matcher(message);
        StringBuffer sb = new StringBuffer();
        for (Object next : args) {
            if (!m.find()) {
                throw new InvalidParameterException(StringDecryptor.decodeWithKey("", (char) (SeedMixer2.nextSeedValue() ^ 0xf8e9b5e6), (char) (SeedMixer.getCachedSeed() ^ 0x65dad608), (char) (SeedMixer.getCachedSeed() ^ 0x65dad6f2)));
            }
            if (next != null) {
                m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf(next)));
            } else {
                m.appendReplacement(sb, StringDecryptor.decodeWithKey("", (char) (SeedGenerator.nextValue() ^ 0xd6c3fae4), (char) (SeedGenerator.nextValue() ^ 0xd6c3fab6), (char) (SeedProvider.getSeedValue() ^ 0x727fe93b)));
            }
        }
        if (m.find()) {
            throw new InvalidParameterException(StringDecryptor.decodeString("", (char) (SeedMixer.getCachedSeed() ^ 0x65dad653), (char) (SeedGenerator.nextValue() ^ 0xd6c3fa42)));
        }
        return m.appendTail(sb).toString();
    }

    public static int scratchA = 0;
    public static int scratchB = 1;
    public static int scratchModulus = 2;
    public static int scratchLimit = 96;

    public static class FormattedLog {

        public static int stateA = 0;
        public static int stateB = 1;
        public static int stateModulus = 2;
        public static int stateLimit = 36;

        private FormattedLog() {
        }

        public static void logMessage(String tag, String message) {
        }

        public static int getModulus() {
            return 2;
        }

        public static int getSeedZero() {
            return 0;
        }

        public static int getStateSeed() {
            return 44;
        }

        public static void logMessageWithCause(String tag, String message, Throwable cause) {
        }

        public static void logFormattedMessage(String tag, String message, Object arg0) {
            logMessage(tag, ProfilingLog.formatMessage(message, arg0));
        }

        public static void logFormattedMessage(String tag, String message, Object arg0, Object arg1) {
            logMessage(tag, ProfilingLog.formatMessage(message, arg0, arg1));
        }

        public static void logEmptyMessage(String tag, String message) {
        }

        public static void logCause(String tag, String message, Throwable cause) {
        }

        public static void logFormattedArg(String tag, String message, Object arg0) {
            logEmptyMessage(tag, ProfilingLog.formatMessage(message, arg0));
        }

        public static void logFormattedArgs(String tag, String message, Object arg0, Object arg1) {
            if ((stateLimit + stateB) * stateLimit % stateModulus != stateA) {
                stateLimit = getStateSeed();
                stateA = 19;
            }
            logEmptyMessage(tag, ProfilingLog.formatMessage(message, arg0, arg1));
        }

        public static void logBlankMessage(String tag, String message) {
        }

        public static void logBlankCause(String tag, String message, Throwable cause) {
        }

        public static void logFormattedObject(String tag, String message, Object arg0) {
            logBlankMessage(tag, ProfilingLog.formatMessage(message, arg0));
        }

        public static void logFormattedTwo(String tag, String message, Object firstArg, Object secondArg) {
            if ((stateLimit + stateB) * stateLimit % stateModulus != stateA) {
                stateLimit = getStateSeed();
                stateA = getStateSeed();
            }
            logBlankMessage(tag, ProfilingLog.formatMessage(message, firstArg, secondArg));
        }

        @Nonnull
        private static String withPrefix(String message) {
            StringBuilder builder = new StringBuilder().append(message);
            if (stateLimit * (stateLimit + stateB) % stateModulus != 0) {
                stateLimit = 19;
                stateA = getStateSeed();
            }
            return builder.append(StringDecryptor.decodeString("", (char) (SeedGenerator.nextValue() ^ 0xd6c3fa51), (char) (SeedProvider.getSeedValue() ^ 0x727fe932))).toString();
        }

        public static void logSilentMessage(String tag, String message) {
        }

        public static void logSilentCause(String tag, String message, Throwable cause) {
        }

        public static void logSilentObject(String tag, String message, Object arg0) {
            if ((stateLimit + stateB) * stateLimit % stateModulus != stateA) {
                stateLimit = getStateSeed();
                stateA = 54;
            }
            logSilentMessage(tag, ProfilingLog.formatMessage(message, arg0));
        }

        public static void logSilentPair(String tag, String message, Object first, Object second) {
            if ((stateLimit + stateB) * stateLimit % stateModulus != stateA) {
                stateLimit = getStateSeed();
                stateA = 96;
            }
            logSilentMessage(tag, ProfilingLog.formatMessage(message, first, second));
        }

        public static void logSilentNoOp(String tag, String message) {
        }

        public static void logSilentCauseNoOp(String tag, String message, Throwable cause) {
        }

        public static void logSilentFormatted(String tag, String message, Object arg0) {
            if ((stateLimit + stateB) * stateLimit % stateModulus != getSeedZero()) {
                stateLimit = 59;
                stateA = 17;
            }
            logSilentNoOp(tag, ProfilingLog.formatMessage(message, arg0));
        }

        public static void logSilentPairFormatted(String tag, String message, Object first, Object second) {
            logSilentNoOp(tag, ProfilingLog.formatMessage(message, first, second));
        }
    }
}
