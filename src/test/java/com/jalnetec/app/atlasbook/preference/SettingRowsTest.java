/*
 * Checks the lock on ChildPreference using a bare PreferenceActivity. A row built in the test
 * carries an intent for the language screen, and clicking it starts that screen only while the row
 * is changeable. Started activities are read from the Robolectric shadow, which gives null when
 * nothing was started.
 */
package com.jalnetec.app.atlasbook.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * A settings row that opens a child screen opens nothing while it is locked.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingRowsTest {

	/**
	 * Held as a string so it can serve both to build the intent and to compare with the component
	 * of the intent that was started.
	 */
	private static final String LANGUAGE_SETTING = "com.jalnetec.app.atlasbook.preference.LanguageSetting";

	/** A settings screen to hold the rows. */
	public static class Screen extends PreferenceActivity {
	}

	private PreferenceActivity activity;

	private PreferenceScreen screen;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Screen.class).setup().get();
		screen = activity.getPreferenceManager().createPreferenceScreen(activity);
		activity.setPreferenceScreen(screen);
	}

	@Test
	public void lockedChildRowOpensNothingUntilUnlocked() {
		ChildPreference language = new ChildPreference(activity);
		language.setKey("preference_language");
		language.setTitle("Language");
		language.setIntent(new Intent().setClassName(activity, LANGUAGE_SETTING));
		screen.addPreference(language);
		// Idling the main looper lets the list view pick up the row just added before it is
		// clicked.
		ShadowLooper.idleMainLooper();
		ListView list = activity.getListView();

		language.setChangeable(false);
		// Position 0 is the only row on the screen, and a locked row must start no activity.
		list.performItemClick(null, 0, 0);
		assertNull(shadowOf(activity).getNextStartedActivity());

		language.setChangeable(true);
		list.performItemClick(null, 0, 0);
		assertEquals(LANGUAGE_SETTING, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
