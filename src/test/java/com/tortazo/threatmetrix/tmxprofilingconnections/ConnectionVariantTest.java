/*
 * Tests the four ConnectionVariant classes as value ranges. select chooses one by the size of a
 * value, and hasFlag accepts each range's ends and rejects their neighbours. getOffset and
 * getScale undo each other inside the range, and getScale folds any int back into it. It also pins
 * the four seed values, by their top 16 bits and by repeat calls agreeing.
 */
package com.tortazo.threatmetrix.tmxprofilingconnections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ConnectionVariantTest {

    @Test
    public void selectPicksTheVariantByEncodedLength() {
        assertTrue(ConnectionVariant.select(1) instanceof SevenBitCodeRange);
        assertTrue(ConnectionVariant.select(0x7f) instanceof SevenBitCodeRange);
        // Zero goes to IntCodec, not SevenBitCodeRange, whose range starts at 1. The last assert
        // shows that select(0) returns the shared fullInstance, not a new object.
        assertTrue(ConnectionVariant.select(0) instanceof IntCodec);
        assertTrue(ConnectionVariant.select(0x80) instanceof IntCodec);
        assertTrue(ConnectionVariant.select(0x7ff) instanceof IntCodec);
        assertTrue(ConnectionVariant.select(0x800) instanceof CodePointRanges);
        assertTrue(ConnectionVariant.select(0xffff) instanceof CodePointRanges);
        assertSame(ConnectionVariant.fullInstance, ConnectionVariant.select(0));
    }

    /** Each variant with its first and last accepted values and one value on each side. */
    private static void checkRange(ConnectionVariant variant, int first, int last) {
        // For IntCodec this checks 0x80, 0x81, 0x7fe and 0x7ff, and getScale(getOffset(v)) must
        // give back v for each.
        for (int value : new int[] {first, first + 1, last - 1, last}) {
            assertTrue(variant.hasFlag(value));
            assertEquals(value, variant.getScale(variant.getOffset(value)));
        }
        assertFalse(variant.hasFlag(first - 1));
        assertFalse(variant.hasFlag(last + 1));
        // Integer.MIN_VALUE and MAX_VALUE test getScale's folding at the overflow edges, and every
        // result must land in range.
        for (int outside : new int[] {-1, -12345, last + 1, last + 77, Integer.MIN_VALUE, Integer.MAX_VALUE}) {
            int wrapped = variant.getScale(outside);
            assertTrue(outside + " -> " + wrapped, variant.hasFlag(wrapped));
        }
    }

    @Test
    public void eachVariantRoundTripsAndWrapsIntoItsRange() {
        checkRange(new SevenBitCodeRange(), 1, 0x7f);
        checkRange(new IntCodec(), 0x80, 0x7ff);
        checkRange(new CodePointRanges(), 0x800, 0xffff);
        checkRange(new SupplementaryCodePointVariant(), 0x10000, 0x10ffff);
    }

    @Test
    public void intCodecAlsoTakesZero() {
        IntCodec codec = new IntCodec();
        assertTrue(codec.hasFlag(0));
        assertEquals(0, codec.getScale(codec.getOffset(0)));
        assertEquals(0, codec.getScale(codec.getCapacity()));
        assertFalse(codec.hasFlag(-1));
    }

    @Test
    public void seedsMatchTheKeysTheCallSitesWereBuiltFor() {
        // Only the upper 16 bits of each seed are fixed. The lower half is checked only for giving
        // the same value on a second call.
        assertEquals(0xd6c3, SeedGenerator.nextValue() >>> 16);
        assertEquals(0x65da, SeedMixer.getCachedSeed() >>> 16);
        assertEquals(0x727f, SeedProvider.getSeedValue() >>> 16);
        assertEquals(0xf8e9, SeedMixer2.nextSeedValue() >>> 16);
        assertEquals(SeedGenerator.nextValue(), SeedGenerator.nextValue());
        assertEquals(SeedMixer.getCachedSeed(), SeedMixer.getCachedSeed());
        assertEquals(SeedProvider.getSeedValue(), SeedProvider.getSeedValue());
        assertEquals(SeedMixer2.nextSeedValue(), SeedMixer2.nextSeedValue());
    }
}
