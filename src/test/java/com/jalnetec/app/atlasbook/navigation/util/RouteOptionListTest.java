/*
 * Tests two small helpers. The first is the multiple-choice list adapter, which writes ticks
 * straight into the boolean array its owner passed in and ignores clicks on disabled rows. The
 * second is the screen history stack, which answers -1 when empty and, when given a limit, drops
 * its oldest entry.
 */
package com.jalnetec.app.atlasbook.navigation.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckedTextView;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The route option show list (the Show setting of the route options) and the navigation screens'
 * back history.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteOptionListTest {

	@Test
	public void aTapTogglesTheSharedChoiceUnlessTheItemIsDisabled() {
		// The adapter writes into this array itself, so the test reads the result from here and
		// not from the adapter.
		boolean[] choice = new boolean[] { false, true, false };
		RouteOptionMutiChoiceList list = new RouteOptionMutiChoiceList(RuntimeEnvironment.getApplication(),
				new String[] { "a", "b", "c" }, android.R.layout.simple_list_item_multiple_choice, android.R.id.text1, choice);
		list.setEnableItems(new boolean[] { true, true, false });
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

		CheckedTextView first = (CheckedTextView) list.getView(0, null, parent);
		assertFalse(first.isChecked());
		first.performClick();
		CheckedTextView second = (CheckedTextView) list.getView(1, null, parent);
		// Row 0 goes from false to true and row 1 from true to false, leaving only "a" ticked.
		second.performClick();
		// the owner reads the choice from the array it handed in
		assertArrayEquals(new boolean[] { true, false, false }, choice);
		assertTrue(((CheckedTextView) list.getView(0, null, parent)).isChecked());

		CheckedTextView disabled = (CheckedTextView) list.getView(2, null, parent);
		assertFalse(list.isEnabled(2));
		assertFalse(disabled.isEnabled());
		// A click on the disabled row must leave choice[2] false.
		disabled.performClick();
		assertFalse(choice[2]);
	}

	@Test
	public void theScreenHistoryAnswersMinusOneWhenEmpty() {
		ScreenHistory history = new ScreenHistory((byte) 0);
		assertEquals(-1, history.peek());
		assertEquals(-1, history.pop());
		history.push((short) 11);
		history.push((short) 1);
		assertEquals(1, history.pop());
		assertEquals(11, history.peek());
		// a limited history drops its oldest screen
		ScreenHistory limited = new ScreenHistory((byte) 2);
		limited.push((short) 1);
		limited.push((short) 5);
		// The third push into a history limited to 2 drops 1, so two pops empty it.
		limited.push((short) 1003);
		assertEquals(1003, limited.pop());
		assertEquals(5, limited.pop());
		assertTrue(limited.isEmpty());
	}
}
