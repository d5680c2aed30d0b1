/*
 * The tests add text and parameter pairs to TertiaryStore under a number type on the Robolectric
 * application context and read them back. They show that a text added again under the same type
 * keeps one entry, with its latest parameters, at the front; the same text under another type is
 * separate; quotes are stored and matched as typed; and blank or null text is skipped. The query
 * over several types returns pairs of type as a string and parameters, newest first, cut at the
 * limit.
 */
package com.jalnetec.app.atlasbook.core.messages;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The search history (TertiaryStore): what the search screens offer again, by type, newest
 * first, each text once.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryStoreTest {

    private Context context;
    private TertiaryStore history;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        history = new TertiaryStore(context);
    }

    @After
    public void tearDown() {
        BaseTable.destroy(context);
    }

    @Test
    public void sameTextOfSameTypeIsKeptOnceWithItsLatestParameters() {
        history.add(1, "pizza", "p1");
        history.add(1, "coffee", "c1");
        history.add(2, "pizza", "other type");
        // Adding pizza again with p2 puts it before coffee, so the order follows the latest add:
        // p2, then c1.
        history.add(1, "pizza", "p2");

        assertArrayEquals(new String[] { "p2", "c1" }, history.getEntries(1));
        assertArrayEquals(new String[] { "other type" }, history.getEntries(2));
        assertEquals("pizza", history.getLastText());
    }

    @Test
    public void textWithQuotesIsStoredAndReplacedAsTyped() {
        history.add(3, "Joe's \"Diner\"", "first");
        history.add(3, "Joe's \"Diner\"", "second");

        assertArrayEquals(new String[] { "second" }, history.getEntries(3));
        assertArrayEquals(new String[] { "Joe's \"Diner\"" }, history.getLatestPhrases(5));
    }

    @Test
    public void blankTextIsNotRecorded() {
        history.add(1, "   ", "x");
        history.add(1, null, "x");

        assertEquals(0, history.getEntries(1).length);
        assertEquals("", history.getLastText());
    }

    @Test
    public void entriesOfSeveralTypesAreNewestFirstUpToTheLimit() {
        history.add(1, "a", "pa");
        history.add(2, "b", "pb");
        history.add(3, "c", "pc");
        history.add(1, "d", "pd");

        // Traced: newest first over types 1 and 3 gives d, then c; b is type 2 and left out, and a
        // falls past the limit of 2.
        ArrayList entries = history.getEntries(new int[] { 1, 3 }, 2);

        assertEquals(2, entries.size());
        assertArrayEquals(new String[] { "1", "pd" }, (String[]) entries.get(0));
        assertArrayEquals(new String[] { "3", "pc" }, (String[]) entries.get(1));
    }
}
