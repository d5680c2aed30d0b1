/*
 * Checks AutoCompleteFilterHelper by attaching it to a plain EditText and reading what it passes
 * to its result callback after each setText. The helper watches the field, narrows its rows by the
 * typed text and calls the listener with a new adapter and an array of the original row positions.
 * LastUpdate keeps only the latest call, so each assertion sees the outcome of the setText just
 * before it.
 */
package com.jalnetec.app.atlasbook.commonui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Typing in the chooser lists (favorites, recents, contacts, saved searches) narrows the rows to
 * those whose text holds the typed text, ignoring case, and maps each shown row back to its
 * entry.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoCompleteFilterHelperTest {

    /**
     * Keeps the last adapter and row map the helper hands on.
     */
    static class LastUpdate implements ArrayUpdateListener {
        BaseAdapter adapter;
        Integer[] order;

        public void update(BaseAdapter adapter, Integer[] order) {
            this.adapter = adapter;
            this.order = order;
        }
    }

    /**
     * Builds a row as a raw Hashtable under the same two keys the helper is given for display and
     * for matching.
     */
    private static Hashtable row(String name, String address) {
        Hashtable row = new Hashtable();
        row.put("key_name", name);
        row.put("key_add", address);
        return row;
    }

    @Test
    public void typedTextKeepsTheRowsWhoseNameOrAddressHoldsIt() {
        Context context = RuntimeEnvironment.getApplication();
        EditText field = new EditText(context);
        ArrayList rows = new ArrayList();
        rows.add(row("Gym", "1 Main St"));
        rows.add(row("Office", "20 Oak Ave"));
        rows.add(row("Mainland Cafe", "3 Elm Rd"));
        // Both the shown keys and the last array name key_name and key_add, and the test expects a
        // match in either of them to keep a row.
        AutoCompleteFilterHelper helper = new AutoCompleteFilterHelper(context, field,
                android.R.layout.simple_list_item_2, new String[] { "key_name", "key_add" },
                new int[] { android.R.id.text1, android.R.id.text2 }, rows,
                new String[] { "key_name", "key_add" });
        LastUpdate update = new LastUpdate();
        helper.setResultCallback(update);

        // MAIN matches Main St in row 0 and Mainland in row 2 but nothing in Office or Oak Ave, so
        // order is [0, 2] and the adapter's second item is the Mainland Cafe row.
        field.setText("MAIN");
        assertEquals(2, update.adapter.getCount());
        assertArrayEquals(new Integer[] { 0, 2 }, update.order);
        assertEquals("Mainland Cafe", ((Hashtable) update.adapter.getItem(1)).get("key_name"));

        // Empty text matches each row, so all three come back.
        field.setText("");
        assertEquals(3, update.adapter.getCount());
    }

    @Test
    public void typedTextNarrowsAPlainListOfNames() {
        Context context = RuntimeEnvironment.getApplication();
        EditText field = new EditText(context);
        AutoCompleteFilterHelper helper = new AutoCompleteFilterHelper(context, field,
                android.R.layout.simple_list_item_1, new String[] { "Boston", "Dallas", "Austin" });
        LastUpdate update = new LastUpdate();
        helper.setResultCallback(update);

        // ti occurs only in Austin, at original index 2; neither Boston nor Dallas contains it in
        // any case.
        field.setText("ti");
        assertEquals(1, update.adapter.getCount());
        assertEquals("Austin", update.adapter.getItem(0));
        assertArrayEquals(new Integer[] { 2 }, update.order);
    }
}
