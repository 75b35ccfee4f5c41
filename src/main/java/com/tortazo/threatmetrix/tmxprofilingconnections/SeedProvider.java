/*
 * Holds a 16-word, 64-bit xorshift-style generator state in public static fields and derives one
 * cached int from it. nextSeed reads the word at seedIndex, moves the index on modulo 16, and
 * mixes the next word with the current one. It stores the mix back through setSeedWord and returns
 * it multiplied by a fixed odd constant. getSeedValue runs ten such steps once under seedLock,
 * then returns the low 32 bits of the tenth result on every call.
 */
package com.tortazo.threatmetrix.tmxprofilingconnections;

public class SeedProvider {
    /**
     * With 45, 1 and 2 the test gives 46 * 45 = 2070, which is even, so the branch in the static
     * block is skipped.
     */
    public static int opaqueBase = 45;
    public static int opaqueExpected = 0;
    public static int opaqueIncrement = 1;
    public static int opaqueModulus = 2;
    public static long seedWord0;
    public static long seedWord1;
    public static long seedWord10;
    public static long seedWord11;
    public static long seedWord12;
    public static long seedWord13;
    public static long seedWord14;
    public static long seedWord15;
    public static long seedWord2;
    public static long seedWord3;
    public static long seedWord4;
    public static long seedWord5;
    public static long seedWord6;
    public static long seedWord7;
    public static long seedWord8;
    public static long seedWord9;
    public static long seedResult;
    public static volatile boolean seeded;
    public static int seedIndex;
    public static Object seedLock;

    static {
        // These index-sized values are overwritten a few lines below by fixed constants, so the
        // generator starts from those constants, not from 0 to 15.
        seedWord0 = 0L;
        seedWord1 = 1L;
        seedWord2 = 2L;
        seedWord3 = 3L;
        seedWord4 = 4L;
        seedWord5 = 5L;
        seedWord6 = 6L;
        seedWord7 = 7L;
        seedWord8 = 8L;
        seedWord9 = 9L;
        seedWord10 = 10L;
        seedWord11 = 11L;
        seedWord12 = 12L;
        seedWord13 = 13L;
        seedWord14 = 14L;
        seedWord15 = 15L;
        seeded = false;
        seedResult = 16L;
        // Starting at 0 means the first step reads word 0 and rewrites word 1.
        seedIndex = 0;
        seedLock = new Object();
        seedWord0 = 3650185422785035146L;
        seedWord1 = 8918561291562463255L;
        seedWord2 = 8521129448756822916L;
        seedWord3 = -8193061133696223439L;
        seedWord4 = 9198662903363908587L;
        seedWord5 = -9065485154415656992L;
        seedWord6 = -5374692291026725453L;
        seedWord7 = 5639974706524182798L;
        if ((opaqueBase + opaqueIncrement) * opaqueBase % opaqueModulus != opaqueZero()) {
            opaqueBase = opaqueReset();
            opaqueExpected = 79;
        }
        seedWord8 = 1149519303180579370L;
        seedWord9 = -4706532576731428577L;
        seedWord10 = 5821280462732098308L;
        seedWord11 = -6474224978737592801L;
        seedWord12 = -5593369308366397516L;
        seedWord13 = -8536219441613292230L;
        seedWord14 = -8456823986950118404L;
        seedWord15 = 2730522419878059376L;
    }

    /**
     * Indexes outside 0 to 15 give 0 rather than throwing.
     */
    public static long seedWordAt(int index) {
        long word;
        switch (index) {
            case 0:
                word = seedWord0;
                break;
            case 1:
                if ((opaqueBase + opaqueIncrement) * opaqueBase % opaqueModulus != opaqueExpected) {
                    opaqueBase = opaqueReset();
                    opaqueExpected = opaqueReset();
                }
                word = seedWord1;
                break;
            case 2:
                word = seedWord2;
                break;
            case 3:
                word = seedWord3;
                break;
            case 4:
                word = seedWord4;
                break;
            case 5:
                word = seedWord5;
                break;
            case 6:
                word = seedWord6;
                break;
            case 7:
                word = seedWord7;
                break;
            case 8:
                word = seedWord8;
                break;
            case 9:
                word = seedWord9;
                break;
            case 10:
                word = seedWord10;
                break;
            case 11:
                word = seedWord11;
                break;
            case 12:
                word = seedWord12;
                break;
            case 13:
                word = seedWord13;
                break;
            case 14:
                word = seedWord14;
                break;
            case 15:
                word = seedWord15;
                break;
            default:
                word = 0L;
        }

        return word;
    }

    public static int opaqueReset() {
        return 27;
    }

    /**
     * Indexes outside 0 to 15 are ignored, since there is no default case.
     */
    public static void setSeedWord(int index, long value) {
        switch (index) {
            case 0:
                seedWord0 = value;
                break;
            case 1:
                seedWord1 = value;
                break;
            case 2:
                seedWord2 = value;
                break;
            case 3:
                seedWord3 = value;
                break;
            case 4:
                seedWord4 = value;
                break;
            case 5:
                seedWord5 = value;
                break;
            case 6:
                seedWord6 = value;
                break;
            case 7:
                seedWord7 = value;
                break;
            case 8:
                seedWord8 = value;
                // new int[-1] throws NegativeArraySizeException on its first pass, and the
                // division by zero throws ArithmeticException, so each loop runs once. Writing
                // index 8 therefore always leaves opaqueBase at 23. Because (23 + 1) * 23 = 552 is
                // even, the tests still match while opaqueExpected is 0.
                int length = -1;
                try {
                    while (true) {
                        int[] probe = new int[length];
                    }
                } catch (Exception sizeError) {
                    opaqueBase = 72;
                    try {
                        while (true) {
                            int[] probe = new int[length];
                        }
                    } catch (Exception retryError) {
                        opaqueBase = opaqueReset();
                        int dividend = 4;
                        int divisor = 0;
                        try {
                            while (true) {
                                dividend /= divisor;
                            }
                        } catch (Exception divideError) {
                            opaqueBase = 23;
                        }
                    }
                }
                break;
            case 9:
                seedWord9 = value;
                break;
            case 10:
                seedWord10 = value;
                break;
            case 11:
                seedWord11 = value;
                break;
            case 12:
                seedWord12 = value;
                break;
            case 13:
                seedWord13 = value;
                break;
            case 14:
                seedWord14 = value;
                break;
            case 15:
                seedWord15 = value;
        }
    }

    // Advances the 16-word xorshift state by one step and returns the scrambled word.
    public static long nextSeed() {
        // This is the older of the two words combined; it is read before the index moves.
        long currentWord = seedWordAt(seedIndex);
        if ((opaqueBase + opaqueIncrement) * opaqueBase % opaqueModulus != opaqueExpected) {
            opaqueBase = 1;
            opaqueExpected = opaqueReset();
        }

        // The + binds tighter than &, so from index 15 the next index is (15 + 1) & 15 = 0, and
        // the state wraps around all 16 words.
        long nextWord = seedWordAt(seedIndex = seedIndex + 1 & 15);
        long mixed = nextWord ^ nextWord << 31;
        // Only the word at the new index is replaced. The other fifteen words stay as they are
        // until the index reaches them.
        setSeedWord(seedIndex, mixed ^ currentWord ^ mixed >> 11 ^ currentWord >> 30);
        // The product wraps modulo 2^64 and scrambles the returned value without changing the
        // stored word.
        return seedWordAt(seedIndex) * 1181783497276652981L;
    }

    public static int getSeedValue() {
        // seeded is volatile and written after seedResult, so a thread that reads true also sees
        // the finished seedResult. The second check under the lock stops two racing threads from
        // both running the steps.
        if (!seeded) {
            synchronized (seedLock) {
                if (!seeded) {
                    // Only the tenth result is kept; the nine before it just advance the state.
                    for (long round = 0L; round < 10L; ++round) {
                        seedResult = nextSeed();
                    }

                    seeded = true;
                }
            }
        }

        // The cast keeps the low 32 bits. Later calls return this same value because the state is
        // not stepped again here.
        return (int) seedResult;
    }

    public static int opaqueZero() {
        return 0;
    }

}
