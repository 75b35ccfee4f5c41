/*
 * Describes the codes from 1 to 127 for the ConnectionVariant methods: getCapacity gives the top
 * code, getOffset shifts a code to start at zero, getScale folds any int back into 1..127, and
 * hasFlag tests membership. The counters currentValue, stepC, divisorC and remainderC are public
 * static and shared. The checks on them only reassign the counters and do not change any value a
 * method returns.
 */
package com.tortazo.threatmetrix.tmxprofilingconnections;

//class encapsulating minimum and maximum valid bounds
final public class SevenBitCodeRange extends ConnectionVariant
{
    private static final int MIN_CODE =  0x0000001;
    private static final int MAX_CODE  = 0x00007f;
    
    /**
     * RANGE_LIMIT is one past MAX_CODE and serves as an exclusive upper bound.
     */
    private static final int RANGE_LIMIT  = 0x00080;

    public static int currentValue = 13;
    public static int stepC = 1;
    public static int divisorC = 2;
    public static int remainderC = 0;
    
    // return the upper seven-bit limit
    
    @Override
    public int getCapacity()
    {
        // the leading constant check is always false, so this block never runs
        if ((4*(4 + 1) % 2 != 0) && ((currentValue*(currentValue + stepC)) % divisorC) !=0)
        {
            if (((currentValue*(currentValue + stepC)) % divisorC) !=0)
            {
                currentValue = getCodeSixtyThree();
                stepC = 43;
            }            
            currentValue = 57;
            stepC = 3;
        }
        
        // Returns 127 whatever the counters hold.
        return SevenBitCodeRange.MAX_CODE;
    }    

    public static int getCodeSixtyThree() {
        return 0x3f;
    }
    
    // return the adjusted offset of a value within this range
    
    @Override
    public int getOffset(int value)
    {
        // 13*14 is even, so with divisorC at 2 and remainderC at 0 this block is skipped; if it is
        // entered, the inner test holds because 4*5 is even, so the loop ends on its first pass.
        if (((currentValue*(currentValue + getCodeOne())) % divisorC) != remainderC)
        {
            while (true)
            {
                if (((3 + 3*3) % 2 + 1 == 1) || (4*(4 + 1) % 2 == 0)) 
                {
                    currentValue = getCodeSixtyThree();
                    
                    if (((currentValue * (currentValue + stepC)) % divisorC) != 0)
                    {
                        currentValue = 46;
                        remainderC = getCodeSixtyThree();
                    }
                    
                    remainderC = getCodeSixtyThree();
                    
                    break;
                }
            }
        }
        
        // Shifts a code so that MIN_CODE maps to 0, for example 5 gives 4; there is no range
        // check, so 0 gives -1.
        return value - MIN_CODE;
    }

    public static int getCodeOne() {
        return 0x1;
    }
    
    // return the adjusted value based on a computed offset

    @Override
    public int getScale(int value) 
    {
        // Java's % keeps the sign of the dividend, so a negative input gives a remainder from -126
        // to 0.
        int workingOffset = value % SevenBitCodeRange.MAX_CODE;
        
        if (((currentValue*(currentValue + stepC)) % divisorC) != 0)
        {
            while (true)
            {
                if ((4*(4 + 1) % 2 == 0) || ((3 + 3*3) % 2 + 1 == 1))
                {
                    currentValue = getCodeSixtyThree();
                    remainderC = getCodeSixtyThree();
                    break;
                }
            }
        }
        
        // A negative remainder is raised by MAX_CODE, so -1 becomes 126.
        if (workingOffset >= 0)
        {
           // no adjustment required
        }
        else
        {
           // increment into positive range

           workingOffset += SevenBitCodeRange.MAX_CODE;
        }
        
        // This check does not touch workingOffset, so the result is always in 1..127: 0 gives 1,
        // 126 gives 127, 127 wraps to 1 and -1 gives 127; for any code c from 1 to 127,
        // getScale(getOffset(c)) returns c.
        if ((((currentValue + getCodeOne()) * currentValue) % divisorC) != remainderC)
        {
            currentValue = getCodeSixtyThree();
            remainderC = 38;
        }
        
        //return the computed value

        return (workingOffset + MIN_CODE);
        
    }
             
    // check to see if an offset falls within the seven-bit bounds
    
    @Override
    public boolean hasFlag(int value)
    {
        //perform comparison with the cutoff
        if (value >= SevenBitCodeRange.MIN_CODE && value < SevenBitCodeRange.RANGE_LIMIT)
        {
            // The counter block runs only when the product is odd, and either way the method
            // returns true here.
            if (((currentValue*(currentValue + stepC)) % divisorC) != 0)
            {
                if ((((currentValue + getCodeOne()) * currentValue) % divisorC) != remainderC)
                {
                    currentValue = getCodeSixtyThree();
                    remainderC = 36;
                }
                currentValue = 56;
                remainderC = 81;
            }
            return true;
        }
        // 0, negative values and 128 or above reach this line, while 1 and 127 both return true.
        return false;
    }
    
}
