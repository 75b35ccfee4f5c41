/*
 * Tests DigestUtil's hex decoding and its digest helper, chiefly that each returns null, without
 * throwing, on missing, empty or non-hex input.
 */
package com.tortazo.threatmetrix.tmxprofilingconnections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DigestUtilTest {

    @Test
    public void decodeHexListTurnsHexPinsIntoBytes() {
        byte[][] pins = DigestUtil.decodeHexList(Arrays.asList("00ff7f80", "0aB1"));
        // Bytes above 0x7f come out as negative Java bytes, hence the casts, and mixed-case hex
        // such as 0aB1 is accepted.
        assertArrayEquals(new byte[] {0, (byte) 0xff, 0x7f, (byte) 0x80}, pins[0]);
        assertArrayEquals(new byte[] {0x0a, (byte) 0xb1}, pins[1]);
    }

    @Test
    public void decodeGivesNullForMissingOrBadInput() {
        assertNull(DigestUtil.decodeHexList(null));
        assertNull(DigestUtil.decodeHexList(Collections.emptyList()));
        assertNull(DigestUtil.decodeHex(null));
        assertNull(DigestUtil.decodeHex(""));
        // A bad entry makes only its own slot null. The list call still returns an array.
        assertNull(DigestUtil.decodeHexList(Arrays.asList("00ff", "zz00"))[1]);
    }

    @Test
    public void digestBytesGivesNullWithoutInputOrDigest() {
        assertNull(DigestUtil.digestBytes(null));
        assertNull(DigestUtil.digestBytes(new byte[0]));
        // The digest algorithm's name is hidden, so no digest is made.
        assertNull(DigestUtil.digestBytes(new byte[] {1, 2, 3}));
    }
}
