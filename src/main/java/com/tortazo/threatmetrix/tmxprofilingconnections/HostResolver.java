/*
 * Resolves one host name to an address when run, logging a decoded message before the lookup and
 * another with the resolved address after it. The host is fixed at construction, and the log tag
 * is computed once in the static initialiser, so every instance logs under the same tag. run()
 * blocks its thread for the whole lookup. An unknown host is logged and ends the run early, while
 * any other exception from the lookup or the logging goes to the caller.
 */
package com.tortazo.threatmetrix.tmxprofilingconnections;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class HostResolver implements Runnable {
    private final String host;
    private static final String tag;
    // Opaque-predicate state: updated as a side effect, never changes a result.
    public static int guardSeed = 97;
    public static int guardIncrement = 1;
    public static int guardModulus = 2;

    static {
        // 97 * 98 is even, so with the initial values this branch is skipped and only the tag gets
        // set.
        int seed = guardSeed;
        if (seed * (seed + guardIncrement) % guardModulus != 0) {
            guardSeed = 42;
            guardIncrement = 34;
        }
        tag = ProfilingLog.getLogTag(HostResolver.class);
    }

    public HostResolver(String host) {
        this.host = host;
    }

    @Override
    public void run() {
        int dividend = 3;
        int divisor = 0;
        int negativeSize = -1;
        try {
            ProfilingLog.FormattedLog.logMessage(tag, StringDecryptor.decodeString("", (char) (SeedGenerator.nextValue() ^ 0xd6c3faf3), (char) (SeedMixer.getCachedSeed() ^ 0x65dad6f1)));
            InetAddress address = InetAddress.getByName(this.host);
            // The address's string form, host name and literal address joined by a slash, is
            // placed between a decoded prefix and a decoded suffix.
            ProfilingLog.logInfo(tag, StringDecryptor.decodeString("", (char) (SeedProvider.getSeedValue() ^ 0x727fe9f2), (char) (SeedGenerator.nextValue() ^ 0xd6c3fa43)) + address + StringDecryptor.decodeWithKey("", (char) (SeedMixer.getCachedSeed() ^ 0x65dad629), (char) (SeedProvider.getSeedValue() ^ 0x727fe9b3), (char) (SeedMixer2.nextSeedValue() ^ 0xf8e9b5db)));
        } catch (UnknownHostException e) {
            ProfilingLog.FormattedLog.logMessage(tag, StringDecryptor.decodeString("", (char) (SeedMixer.getCachedSeed() ^ 0x65dad691), (char) (SeedMixer.getCachedSeed() ^ 0x65dad6f6)));
            return;
        }
        // Throws and swallows exceptions on purpose; has no further effect.
        try {
            while (true) {
                int[] unused = new int[negativeSize];
            }
        } catch (Exception e) {
            try {
                while (true) {
                    dividend /= divisor;
                }
            } catch (Exception ignored) {
            }
        }
    }
}
