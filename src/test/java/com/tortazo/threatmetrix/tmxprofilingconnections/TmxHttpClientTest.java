/*
 * Tests TmxHttpClient's failure codes without a server: -1 for a URL Java cannot open, and -2 when
 * no attempt is made. It also tests that PinnedSocketFactory logs an error when it cannot get its
 * TLS context.
 */
package com.tortazo.threatmetrix.tmxprofilingconnections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TmxHttpClientTest {

    @Test
    public void errorCodesForUrlsThatCannotBeRequested() {
        TmxHttpClient malformed = new TmxHttpClient(null, null, 1000);
        // An unknown scheme makes the URL fail to open, which is reported as -1.
        assertEquals(-1, malformed.sendGet("nosuchscheme://localhost/"));

        // A plain-http connection is passed over without an attempt, so the code stays -2.
        TmxHttpClient plain = new TmxHttpClient(null, null, 1000);
        assertEquals(-2, plain.sendGet("http://localhost/"));
        assertEquals(1, ShadowLog.getLogsForTag("TmxHttpClient").stream().filter(item -> item.type == Log.WARN).count());
        // No URL string is kept when no attempt was made.
        assertNull(plain.getUrlString());
    }

    @Test
    public void legacySocketFactoryLogsAnErrorWithoutItsTlsContext() {
        // The TLS protocol name is hidden, so the context is not had.
        new PinnedSocketFactory();

        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("PinnedSocketFactory").get(0).type);
    }
}
