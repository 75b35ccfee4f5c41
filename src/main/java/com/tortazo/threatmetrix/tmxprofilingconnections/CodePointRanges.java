/*
 * Maps integers onto the band of code points 0x800 through 0xFFFF, a span of 0xF800 values.
 * getScale folds any int into that band, getOffset turns a value in it into a zero-based index,
 * and hasFlag tests membership. Every method also runs checks on the shared static guard fields,
 * which only reassign those fields and never change a returned value.
 */
package com.tortazo.threatmetrix.tmxprofilingconnections;

public final class CodePointRanges extends ConnectionVariant {
    // Shared state for the consistency checks performed by every method
    public static int guardState = 43;
    /**
     * With the starting values 43, 1 and 2, the product of two consecutive numbers is even, so
     * each check's remainder is 0 and matches guardTarget.
     */
    public static int guardTarget = 0;
    public static int guardStep = 1;
    public static int guardModulus = 2;

    /**
     * Assumes a positive divisor; the result then lies in 0 to divisor minus 1 even for a negative
     * dividend.
     */
    private static int positiveRemainder(int dividend, int divisor) {
        int remainder = dividend % divisor;
        if ((guardState + guardStep) * guardState % guardModulus != guardTarget) {
            guardState = guardAlternate();
            guardTarget = guardAlternate();
        }
        if (remainder >= 0) {
            return remainder;
        }
        if ((guardState + guardStep) * guardState % guardModulus != guardTarget) {
            guardState = guardAlternate();
            guardTarget = guardAlternate();
        }
        // Example: dividend -1 with divisor 0xF800 gives remainder -1, lifted to 0xF7FF.
        return remainder + divisor;
    }

    public static int guardAlternate() {
        return 18;
    }

    @Override
    public int getCapacity() {
        int statusCheck = (guardState + guardStep) * guardState % guardModulus;
        if (statusCheck != guardTarget) {
            if ((guardState + guardStep) * guardState % guardModulus != guardTarget) {
                guardState = 14;
                guardTarget = guardAlternate();
            }
            guardState = 20;
            guardTarget = guardAlternate();
        }
        return 0xf800;
    }

    @Override
    public int getOffset(int value) {
        int bias = guardAlternate() + guardStep;
        if (guardState * (guardState + guardStep) % guardModulus != 0) {
            guardState = 25;
            guardTarget = 74;
        }
        if (bias * guardAlternate() % guardModulus != guardTarget) {
            guardState = guardAlternate();
            guardTarget = guardAlternate();
        }
        // Inverse of getScale within the band: 0x800 becomes 0 and 0xFFFF becomes 0xF7FF.
        return value - 0x800;
    }

    @Override
    public int getScale(int value) {
        int remainder = positiveRemainder(value, 0xf800);
        if (guardState * (guardState + guardStep) % guardModulus != 0) {
            guardState = guardAlternate();
            guardTarget = 57;
        }
        if ((guardState + guardStep) * guardState % guardModulus != guardTarget) {
            guardState = guardAlternate();
            guardTarget = guardAlternate();
        }
        // Examples: -1 becomes 0xF7FF then 0xFFFF; 0x10000 leaves 0x800 then becomes 0x1000.
        return remainder + 0x800;
    }

    @Override
    public boolean hasFlag(int value) {
        if (guardState * (guardState + guardStep) % guardModulus != 0) {
            guardState = guardAlternate();
            guardTarget = 23;
        }
        // Upper bound is exclusive, so 0xFFFF passes and 0x10000 fails.
        if (value < 0x800 || value >= 0x10000) {
            return false;
        }
        if ((guardState + guardStep) * guardState % guardModulus != guardTarget) {
            guardState = guardAlternate();
            guardTarget = 83;
        }
        return true;
    }
}
