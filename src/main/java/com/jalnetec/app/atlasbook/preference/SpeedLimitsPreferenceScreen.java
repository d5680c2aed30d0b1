/*
 * A preference screen for speed-limit settings, inflated from the speed_limits XML, with an action
 * bar, a home/exit options menu and an exit confirmation dialog. On each resume, the warning-level
 * preference gets its current entry as its summary and a change listener. That preference is
 * stored under either the kph or the mph key. The home menu item is hidden when the stored home
 * screen is "map".
 */
package com.jalnetec.app.atlasbook.preference;

import android.app.Dialog;
import android.os.Bundle;
import android.preference.Preference;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.jalnetec.app.atlasbook.commonui.ActionBarHelper;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.UiUtils;
import com.alvedor.SCHI535.R;

public class SpeedLimitsPreferenceScreen extends BasePreferenceActivity
{

    private TitleAdapter fakeTitleHelper;


    public SpeedLimitsPreferenceScreen()
    {
        fakeTitleHelper = new TitleAdapter(this, R.layout.pref_fake_title);
    }


    private void updateWarningLevelSummary() {
        WarningLevelPreference warningLevelPreference = findWarningLevelPreference();
        if (warningLevelPreference != null) {
            // getEntry is the label for the current value, so the summary shows the chosen level
            // rather than its raw value.
            warningLevelPreference.setSummary(warningLevelPreference.getEntry());
            warningLevelPreference.setOnPreferenceChangeListener(
					new WarningLevelChangeListener(this));
        }
    }

    private WarningLevelPreference findWarningLevelPreference() {
        // The XML holds one of the two keys; kph is tried first. A missing key gives null, and
        // casting null does not throw.
        WarningLevelPreference ret = (WarningLevelPreference)
                findPreference("warning_level_kph");
        if (ret == null) {
            ret = (WarningLevelPreference)
                    findPreference("warning_level_mph");
        }
        return ret;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.speed_limits);
        ActionBarHelper.getInstance().setupActionBar(this, 11, getString(R.string.IDS_SPEED_LIMITS));

        Preference alertEnabledPerf = findPreference("audible_speed_alert");
        // The default comes from the stored speed-alert flag in AppPreferences2, read through the
        // application context.
        alertEnabledPerf.setDefaultValue(AppPreferences2.getInstance(this.getApplicationContext()).isSpeedAlertEnabled());
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog ret = null;
        switch (id) {
            // exit confirmation dialog
            case 3927450:
                ret = UiUtils.buildExitDialog(this);
                break;
            default:
                ret = super.onCreateDialog(id);
        }
        return ret;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.basic_option_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_home:
                AppNavigator.openMainView(this);
                break;
            case R.id.menu_exit:
                UiUtils.runIfConnected(this, new ExitConfirmListener(this));
                break;
        }
        // The superclass is still called after home or exit is handled, and for every other item.
        return super.onMenuItemSelected(featureId, item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        AppPreferences2 appPrefs = AppPreferences2.getInstance(this);
        // The home item is hidden only when the stored home screen is exactly "map"; any other
        // value leaves it visible.
        if (appPrefs.getHome().equals("map")) {
            MenuItem item = menu.findItem(R.id.menu_home);
            item.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Done on each resume, so the summary reflects a level changed while this screen was in
        // the background.
        updateWarningLevelSummary();
    }
}
