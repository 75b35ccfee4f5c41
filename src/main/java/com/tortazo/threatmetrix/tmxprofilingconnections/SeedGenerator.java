/*
 * Produces one cached int from a two-word generator built on addition, shifts and XOR. The static
 * block replaces the starting words, advanceSeed returns the sum of the words and then mixes them,
 * and nextValue runs ten advances on its first call and keeps the last sum. Every field is public
 * static, so all callers share one state and one cached result.
 */
package com.tortazo.threatmetrix.tmxprofilingconnections;

/**
 * Pseudo-random generator based on two 64-bit state values, performing
 * an addition, shifts and exclusive-or operations on each advancement.
 */
public class SeedGenerator {

    public static long seedLow = 0;
    public static long seedHigh = 1;
    
    public static volatile boolean seeded = false;
    public static long cachedValue = 2;
    public static Object lock = new Object();

    public static int multiplierA = 21;
    public static int remainderA = 0;
    public static int stepA = 1;
    public static int divisorA = 2;

    static
    {
        // n*(n+1) is a product of consecutive integers and so is even, so while divisorA is 2 this
        // test is false and the guard values stay as they are.
        if (((multiplierA*(multiplierA + stepA)) % divisorA) !=0)
        {
            multiplierA = guardAlternate();
            remainderA = 20;
        }

        // These assignments run after the field initializers, so they replace the 0 and 1 defaults
        // as the starting state.
        seedLow = 8324955910830703750L;
        seedHigh = 7708452440952419882L;
    }

    public static int guardAlternate()
    {
        return 22;
    }

    public static int getStepOne()
    {
        return 1;
    }

    public static long advanceSeed() 
    {
        // The result is the sum of the words as they were before this call, wrapping on overflow.
        long result = seedHigh + seedLow;
        
        long m = seedLow;
        
        // The old low word is kept in m before seedLow takes the old high word, since both old
        // words feed the new high word.
        seedLow = seedHigh;
        
        m ^= m << (23);
        
        if (((multiplierA*(multiplierA + getStepOne())) % divisorA) != remainderA)
        {
            multiplierA  = guardAlternate();
            remainderA = 54;
        }
        
        // The >> shifts are signed, so a negative word fills its top bits with ones.
        seedHigh  = m ^ seedHigh^(m >> (18)) ^ (seedHigh >> (5));
        
        return result;
    }
    
    public static int nextValue()
    {
        if (SeedGenerator.seeded == false)
        {
            synchronized(SeedGenerator.lock)
            {
                if (SeedGenerator.seeded == false)
                {
                    // The ten advances run only once; every later call skips this block and
                    // returns the same value.
                    for(int i = 0; i < 10; i++)
                    {
                        SeedGenerator.cachedValue = advanceSeed();
                    }
                    
                    // seeded is volatile and is set after cachedValue is written, so a thread that
                    // reads it as true also sees the cached value.
                    SeedGenerator.seeded = true;
                }
            }
        }
        
        // Only the low 32 bits of the cached sum are returned.
        return (int)SeedGenerator.cachedValue;
    }
}
