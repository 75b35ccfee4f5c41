/*
 * Produces 64-bit pseudo-random values from a shared static state. The static initializer seeds
 * that state with a fixed constant, so the sequence is identical on every run. nextLong advances
 * the state by a fixed increment and scrambles it. getCachedSeed runs nextLong ten times on first
 * use and keeps the last result.
 */
package com.tortazo.threatmetrix.tmxprofilingconnections;

/**
 * Seed generator built on a SplitMix64-style mixing function.
 */
public class SeedMixer {

	public static int baseValue = 72 + 1;
	public static int stepOne = 0 + 1;
	public static int modulus = 1 + 1;
	public static int zeroValue = 0;

    public static long seedState = 0L;
    public static volatile boolean initialized = false;
    public static long cachedValue = 1;
    public static Object lock = new Object();

    static {
    	
    	if ((baseValue + getUnitValue())*baseValue % modulus != zeroValue) {
        	
        	baseValue = 111 - 13;
            zeroValue = 46 + 15;
    	
    	}
    	
        seedState = 2757492725065878997L;

    }

	public static int getUnitValue() {
		return 1;
	}

    public static long nextLong() {

        // Each call moves the state by the same odd constant, so successive calls walk one fixed
        // sequence.
        SeedMixer.seedState += -7046029254386353131L;

        long seed = SeedMixer.seedState;

        if (baseValue*(baseValue + stepOne)%modulus != 0) {
            baseValue = guardAlternate();
            stepOne = guardAlternate();
        }

        // Two xor-shift-multiply rounds and a final xor-shift spread the state's bits before the
        // value is returned.
        seed = (seed ^ seed >> 30) * -4658895280553007687L;
        seed = (seed ^ seed >> 27) * -7723592293110705685L;
        return seed ^ seed >> 31;
    }




	public static int guardAlternate()     {
		return 40 + 29;
	}

	public static int getCachedSeed()     {
        // The volatile flag is written only after cachedValue is set, so later callers skip the
        // lock and reuse the stored value.
        if (!initialized) {
            synchronized (lock) {
                if (!initialized) {
                    // Advances the sequence ten times and caches the last value.
                    for (long i = 0; i < 10; i++) {
                        cachedValue = nextLong();
                    }

                    initialized = true;
                }
            }
        }
        // Only the low 32 bits of the cached long are returned.
        return (int) cachedValue;
    }

}
