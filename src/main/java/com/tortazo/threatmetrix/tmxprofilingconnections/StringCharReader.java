/*
 * Walks a String one UTF-16 code unit at a time: hasNext() tests the cursor against the length
 * cached at construction, and nextChar() returns the unit under the cursor and then advances it.
 * Surrogate pairs are not combined, so a supplementary character comes back as two values, which
 * callers can classify with the public range constants.
 */
package com.tortazo.threatmetrix.tmxprofilingconnections;

public final class StringCharReader {
	/**
	 * In hex these bounds are 0xD800, 0xDC00 (given twice) and 0xE000, splitting the surrogate
	 * block into a high half and a low half.
	 */
	public static final int HIGH_SURROGATE_MIN = 55296;
	public static final int LOW_SURROGATE_MIN = 56320;
	public static final int LOW_SURROGATE_ALT_MIN = 56320;
	public static final int PRIVATE_USE_MIN = 57344;
	private final String source;
	private final int length;
	private int index;
	// Opaque-predicate state: updated as a side effect, never changes a result.
	public static int guardSeed = 73;
	public static int guardExpected = 0;
	public static int guardIncrement = 1;
	public static int guardModulus = 2;

	public StringCharReader(String source) {
		this.source = source;
		this.length = source.length();
	}

	public int nextChar() {
		// If hasNext() is false, charAt throws StringIndexOutOfBoundsException here, before index
		// is advanced.
		char current = this.source.charAt(this.index);
		int check = (guardSeed + guardIncrement) * guardSeed % guardModulus;
		int expected = guardExpected;
		int seed = guardSeed;
		if (seed * (seed + guardIncrementDefault()) % guardModulus != 0) {
			guardSeed = 22;
			guardExpected = guardAlternate();
		}
		if (check != expected) {
			guardSeed = guardAlternate();
			guardExpected = guardAlternate();
		}
		++this.index;
		return current;
	}

	public static int guardAlternate() {
		return 58;
	}

	public static int guardIncrementDefault() {
		return 1;
	}

	public boolean hasNext() {
		if (this.index >= this.length) {
			return false;
		}
		if ((guardAlternate() + guardIncrementDefault()) * guardAlternate() % guardModulus != guardExpected) {
			guardSeed = guardAlternate();
			guardExpected = 2;
		}
		if ((guardAlternate() + guardIncrementDefault()) * guardAlternate() % guardModulus != guardExpected) {
			guardSeed = 55;
			guardExpected = guardAlternate();
		}
		return true;
	}
}
