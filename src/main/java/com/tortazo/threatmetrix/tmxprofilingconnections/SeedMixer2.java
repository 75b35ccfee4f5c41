/*
 * Produces one cached int from a two-word generator that mixes its state with XOR, left shifts and
 * rotations. The static block sets the starting words, advanceState returns their sum and then
 * rebuilds both words through rotateLeft, and nextSeedValue runs ten advances on its first call
 * and caches the last sum. Every field is public static, so all callers share one state and one
 * cached result.
 */
package com.tortazo.threatmetrix.tmxprofilingconnections;

public class SeedMixer2 {
    public static long stateHigh = 0;
    public static long stateLow = 1;
    
    public static volatile boolean seeded = false;
    public static long cachedValue = 2;
    public static Object lock = new Object();


    public static int multiplierB = 78;
    public static int remainderB = 0;
    public static int stepB = 1;
    public static int divisorB = 2;

    static
    {
        // (78+1)*78 is even, so while divisorB is 2 this test is false and the guard values stay
        // as they are.
        if (((multiplierB*(multiplierB + stepB)) % divisorB) !=0)
        {
            multiplierB = guardAlternate();
            remainderB = 72;
        }

        // These assignments run after the field initializers and replace the 0 and 1 defaults as
        // the starting words.
        stateHigh = 8479584190354878192L;
        stateLow = -7550367643170522668L;
    }

    public static int guardAlternate()
    {
        return 40;
    }


    // the right shift is arithmetic, so the high bits fill with the sign bit
    public static long rotateLeft(long value, int shift) {
        // For value 3 and shift 62, 3<<62 is 0xC000000000000000 and 3>>2 is 0, so the result is
        // 0xC000000000000000.
        long rotated = (value << shift) | (value >> (64 - shift));

        // While divisorB is 2 and remainderB is 0, the product of consecutive integers leaves no
        // remainder and this block is skipped.
        if ((((multiplierB + stepB) * multiplierB) % divisorB) != remainderB)
        {
            multiplierB = 99;
            remainderB = guardAlternate();
        }

        return rotated;
    }
    
    public static long advanceState() 
    {
        // The sum is taken before either word changes, so the caller gets the old state's output.
        long result = stateHigh + stateLow;
        
        // sumValue holds the XOR of the two words, not their sum; both new words are built from
        // it.
        long sumValue = stateLow^stateHigh;

        // stateHigh is read here before it is overwritten, and stateLow is then rebuilt from
        // sumValue alone, so the old low word is not needed again.
        stateHigh = rotateLeft(stateHigh, 55) ^ sumValue ^ (sumValue << (14));
        
        stateLow = rotateLeft(sumValue, 36);
        
        if (((multiplierB*(multiplierB + stepB)) % divisorB) != remainderB)
        {
            multiplierB = guardAlternate();
            remainderB = 76;
        }
        
        return result;
    }
    
    public static int nextSeedValue()
    {
        if (SeedMixer2.seeded == false)
        {
            synchronized(SeedMixer2.lock)
            {
                if (SeedMixer2.seeded == false)
                {
                    for(int i = 0; i < 10; i++)
                    {
                        // After the ten passes cachedValue holds the tenth result, and later calls
                        // do not advance the state.
                        SeedMixer2.cachedValue = advanceState();
                    }
                    
                    // seeded is volatile and is set after cachedValue, so a thread that reads it
                    // as true sees the cached value.
                    SeedMixer2.seeded = true;
                }
            }
        }
        
        // Only the low 32 bits of the cached sum are returned.
        return (int)SeedMixer2.cachedValue;
    }
}
