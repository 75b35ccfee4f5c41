/*
 * Holds three shared variant instances and picks one for a char value: select() tests the value
 * against bit masks and returns an instance, on which callers then use the abstract per-variant
 * queries. The guard fields are read and written by the static block and by select(), but they
 * never change which instance is returned.
 */
package com.tortazo.threatmetrix.tmxprofilingconnections;

public abstract class ConnectionVariant {

    public static final ConnectionVariant defaultInstance = new SevenBitCodeRange();
    public static final ConnectionVariant fullInstance;
    public static final ConnectionVariant partialInstance;
    // Opaque-predicate state: updated as a side effect, never changes a result.
    public static int guardSeed = 1;
    public static int guardIncrement = 1;
    public static int guardModulus = 2;
    public static int guardExpected = 0;

    static {
        // defaultInstance is already set by its field initialiser, which runs first in textual
        // order. With the initial values, (1 + 1) * 1 % 2 is 0 and matches guardExpected, so
        // neither guard branch runs and partialInstance is set next.
        fullInstance = new IntCodec();
        int sum = guardSeed + guardIncrement;
        int seed = guardSeed;
        if ((guardSeed + guardIncrement) * guardSeed % guardModulus != guardExpected) {
            guardSeed = guardAlternate();
            guardExpected = 93;
        }
        if (sum * seed % guardModulus != guardExpected) {
            guardSeed = guardAlternate();
            guardExpected = 13;
        }
        partialInstance = new CodePointRanges();
    }

    // Picks the variant by the encoded length of the char; zero shares the variant of 0x80..0x7FF.
    public static ConnectionVariant select(int value) {
        // Zero is tested first because it matches neither mask and would otherwise fall through to
        // defaultInstance.
        if (value == 0) {
            int seed = guardSeed;
            if (seed * (seed + guardIncrement) % guardModulus != 0) {
                guardSeed = guardAlternate();
                guardIncrement = 48;
            }
            return fullInstance;
        }
        // Any bit from 0x800 upward marks a 16-bit value of at least 0x800. For example, 0x4E2D &
        // 0xF800 = 0x4800, which gives partialInstance.
        if ((value & 0xf800) != 0) {
            return partialInstance;
        }
        // This is reached only for values below 0x800. The 0x780 bits cover 0x80..0x7FF, so 0x3B1
        // & 0x780 = 0x380 gives fullInstance, while 0x41 matches neither mask and gets
        // defaultInstance.
        if ((value & 0x780) != 0) {
            return fullInstance;
        }
        int seed = guardSeed;
        if (seed * (seed + guardIncrement) % guardModulus != 0) {
            guardSeed = 41;
            guardIncrement = guardAlternate();
        }
        return defaultInstance;
    }

    public static int guardAlternate() {
        return 46;
    }

    public abstract int getCapacity();
    public abstract int getOffset(int value);
    public abstract int getScale(int value);
    public abstract boolean hasFlag(int value);
}
