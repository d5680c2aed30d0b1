/*
 * Checks the tags LogHelper logs under and its Analytics usage log, with the output read back
 * through Robolectric's ShadowLog. A tag is given by name, taken from a class's simple name, or
 * taken from an object's class. Analytics ignores events until start is called and then keeps them
 * until a report writes them out under the given tag.
 */
package com.jalnetec.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalnetec.app.util.LogHelper.Analytics;
import com.jalnetec.app.util.LogHelper.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * The log's tags and the QA usage log, which records nothing until it is started.
 */
@RunWith(RobolectricTestRunner.class)
public class LogHelperTest {

    /**
     * The message of the newest entry for the tag, or null when nothing was logged under it.
     */
    private static String lastOf(String tag) {
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag(tag);
        return items.isEmpty() ? null : items.get(items.size() - 1).msg;
    }

    @Test
    public void theTagComesFromTheCaller() {
        Logger.debug("Startup", "by name");
        Logger.info(DialogFactory.class, "by class");
        // The tag comes from the object's class, so a StringBuilder logs as StringBuilder.
        LogHelper.error(new StringBuilder(), "by object");
        assertEquals("by name", lastOf("Startup"));
        assertEquals("by class", lastOf("DialogFactory"));
        assertEquals("by object", lastOf("StringBuilder"));
    }

    @Test
    public void usageEventsAreKeptOnlyOnceStartedAndReportedOnce() {
        Analytics.logEvent("before start");
        Analytics.start();
        Analytics.logEvent("REC ADD 7");
        Analytics.report("QA", "upload");
        String report = lastOf("QA");
        assertTrue(report, report.startsWith("report: upload") && report.contains("REC ADD 7")
                && !report.contains("before start"));
        Analytics.report("QA", "again");
        // The second report shows the header alone, so reporting empties the kept events.
        assertEquals("report: again", lastOf("QA"));
    }
}
