/*
 * Maps any int onto 0 or 128..2047 through getScale and back through getOffset. hasFlag accepts
 * exactly the values getScale can return, and getCapacity reports the 1921 residues it uses. The
 * counter checks in each method only reassign the public static counters, and no return value
 * depends on them.
 */
package com.tortazo.threatmetrix.tmxprofilingconnections;

/**
 * Maps int values into a range offset by 127, modulo 1921, and checks
 * whether a length lies in the accepted range.
 */
public final class IntCodec extends ConnectionVariant {

    public static int counterA = 10 + 2;
    public static int counterB = 0;
    public static int counterC = 0 + 1;
    public static int counterD = 1 + 1;


    private static final int modulusLimit = 1921;
    private static final int shiftAmount = 127;
    private static final int upperBound = 2048;

    @Override
    public int getCapacity() {
        int check = (counterA + counterC)*counterA % counterD;
        int expected = counterB;

        if (counterA*(counterA + counterC) % counterD != 0) {
                counterA = 11 + 32;
                counterB = getOffsetConstant();}

        if (check != expected) {
            counterA = 24;
            counterB = getOffsetConstant();
        }
        return modulusLimit;
    }

    @Override
    public int getOffset(int value) {
        // Zero passes through unchanged, matching getScale, which maps every multiple of 1921 to
        // 0.
        if (value == 0) {
            if ((getOffsetConstant()*(getOffsetConstant() + counterC))%counterD != 0) {
                counterA = 27 + 12;
                counterB = getOffsetConstant();
            }
            return 0;
        }

        if ((counterA*(counterA + counterC))%counterD != 0) {
            counterA = 79 + 16;
            counterB = getOffsetConstant();
        }

        // Undoes the shift added by getScale, e.g. 2043 gives back 1916.
        return value - shiftAmount;
    }

    @Override
    public int getScale(int value) {

        // Java's % keeps the dividend's sign, so a negative value leaves a negative remainder
        // here.
        int mod = value%modulusLimit;

        if (mod == 0) {
            return 0;
        }

        if (mod < 0) {
            // Brings the remainder into 1..1920, e.g. -5 becomes 1916 and is returned as 2043.
            mod = mod + modulusLimit;

            if ((counterA +counterC)*counterA % counterD != counterB) {
                counterA = 32 + 40;
                counterB = 54;

                if ((getOffsetConstant()*(getOffsetConstant() + counterC))%counterD != 0) {
                    counterA = 43 + 18;
                    counterB = getOffsetConstant();
                }
            }
        }

        // Non-zero results therefore lie in 128..2047, e.g. 1922 gives 1 + 127 = 128.
        return mod + shiftAmount;
    }

    @Override
    public boolean hasFlag(int length) {

        if (length < 0) {
            return false;
        }

        // Values 1..127 are rejected because getScale never returns them.
        if (0 < length && length <= shiftAmount) {
            return false;
        }
        
	    if (length < upperBound && counterA*(counterA + getUnitConstant())%counterD != 0) {
	   		counterA = 36 + getUnitConstant() - getUnitConstant();
	        counterB = getOffsetConstant();
	        // Returns the same result as the fall-through below, so this branch only affects the
	        // counters.
	        return length < upperBound;
		}
	    
	    return length < upperBound;
    }

    public static int getUnitConstant() {
        return 0 + 1;
    }

    public static int getOffsetConstant() {
        return 30 + 14;
    }
}
