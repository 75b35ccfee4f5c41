/*
 * Maps integers onto the supplementary Unicode range, code points 65536 through 1114111. It
 * reports the range's size, a value's offset from its start, a wrap of any int into the range, and
 * a membership test.
 */
package com.tortazo.threatmetrix.tmxprofilingconnections;

public final class SupplementaryCodePointVariant extends ConnectionVariant {
    private static final int BMP_LIMIT = 65536;
    private static final int MAX_CODE_POINT_LIMIT = 1114112;
    private static final int PLANE_SIZE = 1048576;
    public static int mode = 82;
    public static int lastResult = 0;
    public static int one = 1;
    public static int two = 2;

    @Override
    public int getCapacity() {
        int product = (mode + one) * mode;
        if ((mode + one) * mode % two != lastResult) {
            mode = 2;
            lastResult = currentMode();
        }
        if (product % two != lastResult) {
            mode = currentMode();
            lastResult = 97;
        }
        // 1048576 is 1114112 minus 65536, the number of supplementary code points.
        return PLANE_SIZE;
    }

    public static int currentMode() {
        return 41;
    }

    @Override
    public int getOffset(int cp) {
        int modeLocal = mode;
        int oneLocal = one;
        if (mode * (mode + one) % two != 0) {
            mode = currentMode();
            lastResult = 52;
        }
        if ((modeLocal + oneLocal) * mode % two != lastResult) {
            mode = currentMode();
            lastResult = 21;
        }
        // No range check is made; for example 128512 gives 62976, while any value below 65536
        // gives a negative result.
        return cp - BMP_LIMIT;
    }

    // Wraps the value into the supplementary range starting at BMP_LIMIT.
    @Override
    public int getScale(int cp) {
        // Java's % keeps the sign of the dividend, so a negative input yields a negative
        // remainder, which is corrected below.
        int r = cp % PLANE_SIZE;
        if (mode * (mode + one) % two != 0) {
            mode = 31;
            lastResult = 85;
        }
        if (r < 0) {
            // For example cp = -1 gives r = -1, then 1048575, and the method returns 1114111; cp =
            // 1048576 gives r = 0 and returns 65536.
            r += PLANE_SIZE;
            if ((mode + one) * mode % two != lastResult) {
                mode = currentMode();
                lastResult = 99;
            }
        }
        return r + BMP_LIMIT;
    }

    // True when the value lies in the supplementary code point range.
    @Override
    public boolean hasFlag(int cp) {
        if (mode * (mode + one) % two != lastResult) {
            mode = currentMode();
            lastResult = 74;
        }
        // The lower bound is inclusive and the upper exclusive: 65536 is in range, 1114112 is not.
        if (cp < BMP_LIMIT || cp >= MAX_CODE_POINT_LIMIT) {
            return false;
        }
        if (mode * (mode + one) % two != 0) {
            mode = currentMode();
            lastResult = currentMode();
        }
        return true;
    }
}
