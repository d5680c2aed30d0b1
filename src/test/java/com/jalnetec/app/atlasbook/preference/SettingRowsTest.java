package com.jalnetec.app.atlasbook.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.ListView;

import com.jalnetec.app.atlasbook.theme.dialog.ManagedDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The settings rows as a settings screen holds them: a list setting stores the choice made in its
 * dialog under its key, and a row that opens a child screen opens nothing while it is locked.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingRowsTest {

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

	private CustomListPreference addAutoDim() {
		CustomListPreference pref = new CustomListPreference(activity);
		pref.setKey("autodim_settings");
		pref.setEntries(new CharSequence[] { "Automatic", "Day", "Night" });
		pref.setEntryValues(new CharSequence[] { "0", "1", "2" });
		screen.addPreference(pref);
		return pref;
	}

	private ManagedDialog openChoices(CustomListPreference pref) {
		pref.onClick();
		ShadowLooper.idleMainLooper();
		return (ManagedDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void choiceIsStoredAndCancelKeepsIt() {
		CustomListPreference pref = addAutoDim();

		ManagedDialog dialog = openChoices(pref);
		ListView list = dialog.getListView();
		list.performItemClick(null, 2, 2);
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertEquals("2", PreferenceManager.getDefaultSharedPreferences(activity).getString("autodim_settings", null));
		assertEquals("Night", pref.getEntry());

		dialog = openChoices(pref);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertEquals("2", PreferenceManager.getDefaultSharedPreferences(activity).getString("autodim_settings", null));
	}

	@Test
	public void lockedChildRowOpensNothingUntilUnlocked() {
		ChildPreference language = new ChildPreference(activity);
		language.setKey("preference_language");
		language.setTitle("Language");
		language.setIntent(new Intent().setClassName(activity, LANGUAGE_SETTING));
		screen.addPreference(language);
		ShadowLooper.idleMainLooper();
		ListView list = activity.getListView();

		language.setChangeable(false);
		list.performItemClick(null, 0, 0);
		assertNull(shadowOf(activity).getNextStartedActivity());

		language.setChangeable(true);
		list.performItemClick(null, 0, 0);
		assertEquals(LANGUAGE_SETTING, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
