/*
 * Tests ProfilingLog through Robolectric's captured log. Tags are cut to 23 characters, and the
 * disable switch mutes info and warnings but not errors. Formatting null input gives empty text.
 */
package com.tortazo.threatmetrix.tmxprofilingconnections;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ProfilingLogTest {

    /**
     * The switch is static, so it is turned back on after each test. Otherwise a later test would
     * lose its info and warning logs.
     */
    @After
    public void enableLogging() {
        ProfilingLog.setLoggingDisabled(false);
    }

    @Test
    public void logTagIsCutTo23Characters() {
        assertEquals("SupplementaryCodePointV", ProfilingLog.getLogTag(SupplementaryCodePointVariant.class));
        assertEquals("IntCodec", ProfilingLog.getLogTag(IntCodec.class));
    }

    @Test
    public void disablingLoggingSilencesInfoAndWarningButNotErrors() {
        ProfilingLog.logInfo("tag", "info on");
        ProfilingLog.setLoggingDisabled(true);
        ProfilingLog.logInfo("tag", "info off");
        ProfilingLog.logWarning("tag", "warning off");
        ProfilingLog.logError("tag", "error off");
        ProfilingLog.logErrorWithCause("tag", "cause off", new Exception());

        ShadowLog.LogItem[] items = ShadowLog.getLogsForTag("tag").toArray(new ShadowLog.LogItem[0]);
        assertEquals(Arrays.asList("info on", "error off", "cause off"),
                Arrays.stream(items).map(item -> item.msg).collect(java.util.stream.Collectors.toList()));
        // Index 2 is the message logged with a cause, so an error with a throwable also goes out
        // at ERROR level.
        assertEquals(Log.ERROR, items[2].type);
    }

    @Test
    public void formatMessageGivesEmptyTextForNullInput() {
        assertEquals("", ProfilingLog.formatMessage(null, "a"));
        assertEquals("", ProfilingLog.formatMessage("a", (Object[]) null));
    }
}
