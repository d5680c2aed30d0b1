/*
 * Builds the advanced settings screen from the advanced preferences XML and wires click handlers
 * for the account, licence agreement and 3D-cities entries. Summaries for the privacy and
 * share-traffic entries are read from AppPreferences2 each time the screen resumes. The
 * custom-category entry is removed or re-added depending on whether any custom POIs are available.
 * Dialogs are built on demand by numeric id in onCreateDialog, and the options menu offers home,
 * exit and a master clear that asks for confirmation unless restricted mode is on. Locale and
 * address-format configuration are refreshed whenever resources are requested.
 */
package com.jalnetec.app.atlasbook.preference;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.Preference;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.commonui.ActionBarHelper;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.feature.BundleListActivity;
import com.jalnetec.app.atlasbook.feature.FeatureHandler;
import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder;
import com.jalnetec.app.atlasbook.theme.dialog.DialogHelper;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedProgressDialog;
import com.jalnetec.app.atlasbook.theme.manager.ThemeManager;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.LocaleUtil;
import com.jalnetec.app.util.UiUtils;
import com.alvedor.SCHI535.R;

public class AdvancedPreferenceScreen extends BasePreferenceActivity
{

    /**
     * Dialog ids passed to showDialog and matched in onCreateDialog.
     */
    public static final int DIALOG_CONFIRM_CLEAR = 13;
    public static final int DIALOG_LICENSE_AGREEMENT = 11;
    public static final int DIALOG_LICENSE_PROGRESS = 10;
    public static final int DIALOG_PLEASE_WAIT = 18;
    public static final int DIALOG_REQUEST_FAILED = 12;
    public static final int DIALOG_RESERVED_14 = 14;
    public static final int DIALOG_RESERVED_15 = 15;
    public static final int DIALOG_RESERVED_16 = 16;
    public static final int DIALOG_VALIDATING_SUBSCRIPTION = 17;
    private Preference cities3dPref;
    private Preference customCategoryPref;
    private Preference eulaPref;
    public CharSequence summaryText;
    private TitleAdapter fakeTitleHelper = new TitleAdapter(this, R.layout.pref_fake_title);
    private ChildListPreference privacyTypePref;
    /**
     * HTML shown by the licence-agreement dialog; it is read only when that dialog is first built.
     */
    public String licenseHtml;
    Preference myAccountPref;
    private ChildListPreference shareTrafficPref;

    /**
     * Wraps the feature id and country codes in a BundleFeatureHandler bound to this activity;
     * onCreate passes null country codes.
     */
    private FeatureHandler createFeatureFilter(String feature_id, String[] country_code) {
        return new BundleFeatureHandler(this, feature_id, country_code);
    }


    /**
     * Needs a preference with the key button_eula in the inflated XML, because the listener is set
     * on the lookup result without a check.
     */
    private void bindEulaButton() {
        eulaPref = findPreference("button_eula");
        eulaPref.setOnPreferenceClickListener(new EulaClickListener(this));
    }

    /**
     * Builds a comma-joined summary. For example, share setting "0" with Wi-Fi collection on gives
     * the traffic label, ", " and the Wi-Fi label, while any other setting with Wi-Fi off gives an
     * empty summary.
     */
    private void updateShareSummary() {
        if (shareTrafficPref != null) {
            String preference_value = AppPreferences2.getInstance(this).getShareTrafficSetting();
            boolean wifi_preference = AppPreferences2.getInstance(this).isWifiCollectEnabled();
            StringBuffer result = new StringBuffer();
            if (preference_value.equals("0")) {
                result.append(getString(R.string.IDS_SHARE_TRAFFIC));
            }
            if (wifi_preference) {
                if (preference_value.equals("0")) {
                    // The separator is added only when the traffic label was added first, so the
                    // summary never starts with a comma.
                    result.append(", ");
                }
                result.append(getString(R.string.IDS_SHARE_WIFI));
            }
            shareTrafficPref.setSummary(result.toString());
        }
    }

    /**
     * Maps the stored privacy type to its localized label, ignoring case; an unrecognized value
     * sets an empty summary.
     */
    public void updatePrivacySummary() {
        if (privacyTypePref != null) {
            String privacyTypeValue = AppPreferences2.getInstance(this).getPrivacyTypeValue();
            String privacyTypeValueStr = "";
            if (privacyTypeValue.equalsIgnoreCase("Ask")) {
                privacyTypeValueStr = getString(R.string.IDS_ASK);
            } else if (privacyTypeValue.equalsIgnoreCase("Allow")) {
                privacyTypeValueStr = getString(R.string.IDS_ALLOW);
            } else if (privacyTypeValue.equalsIgnoreCase("Deny")) {
                privacyTypeValueStr = getString(R.string.IDS_DENY);
            }
            privacyTypePref.setSummary(privacyTypeValueStr);
        }
    }

    /**
     * The extras act as a filter for BundleListActivity, and the launch goes through the app's
     * current activity rather than this one.
     */
    protected void openBundleList(String featureId, String[] countryCodes) {
        Intent intent = new Intent(this, BundleListActivity.class);
        intent.putExtra("filter_featureId", featureId);
        intent.putExtra("filter_countrycode", countryCodes);
        AppContext.getInstance().getCurrentActivity().startActivity(intent);
    }

    /**
     * Refreshes locale and address-format configuration on every resource lookup, so strings read
     * afterwards follow the current locale.
     */
    public Resources getResources() {
        LocaleUtil.refreshLocale(getBaseContext());
        AddressFormatter.refreshConfiguration(getBaseContext());
        return super.getResources();
    }

    /**
     * Reapplies the app's locale after a configuration change so the screen does not switch to the
     * system locale.
     */
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        LocaleUtil.applyLocale(this);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preferences must be inflated before any findPreference call below.
        addPreferencesFromResource(R.xml.advanced);
        ActionBarHelper.getInstance().setupActionBar(this, 11, getString(R.string.IDS_ADVANCED));
        // The keys come from string resources, and the casts require these entries to be
        // ChildListPreference in the XML.
        privacyTypePref = (ChildListPreference) findPreference(getText(R.string.privacy_type));
        shareTrafficPref = (ChildListPreference) findPreference(getText(R.string.share_traffic));
        myAccountPref = findPreference(getResources().getString(R.string.IDS_MY_ACCOUNT));
        Intent intent = new Intent();
        if ("11".equals("5")) {
            intent.setClass(this, MyAccountActivity.class);
        } else {
            intent.setClass(this, MyAccountActivityForGBB.class);
        }
        myAccountPref.setOnPreferenceClickListener(new MyAccountClickListener(this, intent));
        bindEulaButton();
        customCategoryPref = findPreference(getResources().getString(R.string.IDS_CUSTOM_CATEGORY));
        cities3dPref = findPreference(getResources().getString(R.string.preference_3d_cities));
        PaidCitiesListener click_paid_3dcities = new PaidCitiesListener(this);
        // The same SCCP id drives the bundle filter used on click and the visibility check below.
        FeatureHandler filter = createFeatureFilter("SCCP", null);
        cities3dPref.setOnPreferenceClickListener(new CitiesClickListener(this,
                click_paid_3dcities, filter));
        // Hide the 3D cities option when the feature is neither enabled nor available
        if (!AppContext.getInstance().getFeatureManager().isFeatureEnabled("SCCP")
                && !AppContext.getInstance().getFeatureManager().hasBundleFeature("SCCP") && cities3dPref != null) {
            getPreferenceScreen().removePreference(cities3dPref);
        }
    }

    /**
     * With showDialog, the framework calls this only the first time each id is shown and then
     * reuses the dialog. So, for example, the licence dialog keeps the licenseHtml it was first
     * built with.
     */
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DIALOG_CONFIRM_CLEAR:
                // Yes goes to ClearConfirmListener and No to ClearCancelListener; a touch outside
                // the dialog cancels it.
                return DialogFactory.createDialogBuilder(this, false)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(getString(R.string.IDS_WARNING))
                        .setCanceledOnTouchOutside(true)
                        .setMessage(getString(R.string.IDS_THIS_WILL_DELETE_ALL_PRODNAME_D))
                        .setPositiveButton(R.string.IDS_YES, new ClearConfirmListener(this))
                        .setNegativeButton(R.string.IDS_NO, new ClearCancelListener(this))
                        .create();
            case DIALOG_LICENSE_PROGRESS:
                // Cancelling this progress dialog is handed to LicenseCancelListener.
                ThemedProgressDialog dlg = DialogFactory.createProgressDialog(this, null);
                dlg.setMessage(getString(R.string.IDS_GETTING_LICENSE) + getString(R.string.IDS_ELLIPSIS));
                dlg.setOnCancelListener(new LicenseCancelListener(this));
                return dlg.getDialog();
            case DIALOG_LICENSE_AGREEMENT:
                DialogBuilder builder = DialogFactory.createDialogBuilder(this, true);
                builder.setTitle(getString(R.string.IDS_LICENSE_AGREEMENT));
                builder.setPositiveButton(getString(R.string.IDS_OK), new LicenseOkListener(this)).setCancelable(true);
                // The licence HTML goes into a plain TextView with a link movement method so its
                // links can be clicked. It has horizontal padding only and is not focusable.
                TextView textView = new TextView(this);
                textView.setText(Html.fromHtml(licenseHtml));
                textView.setPadding(getResources().getDimensionPixelSize(R.dimen.content_margin), 0, getResources().getDimensionPixelSize(R.dimen.content_margin), 0);
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setFocusable(false);
                builder.setView(textView);
                return builder.create();
            case DIALOG_REQUEST_FAILED:
                return ThemeManager.getInstance().createErrorDialog(this, new RequestFailedListener(this), R.string.IDS_COULD_NOT_PROCESS_YOUR_REQUEST);
            case DIALOG_VALIDATING_SUBSCRIPTION:
                // Cancelling this progress dialog is handed to SubscriptionCancelListener.
                ThemedProgressDialog progress = DialogFactory.createProgressDialog(this, null);
                progress.setMessage(getString(R.string.IDS_VALIDATING_SUBSCRIPTION) + getString(R.string.IDS_ELLIPSIS));
                progress.setOnCancelListener(new SubscriptionCancelListener(this));
                return progress.getDialog();
            case DIALOG_PLEASE_WAIT:
                ThemedProgressDialog pd = DialogFactory.createProgressDialog(this, null);
                pd.setMessage(getString(R.string.IDS_PLEASE_WAIT));
                // Not cancelable, so the back key cannot dismiss it; the code that shows it must
                // dismiss it.
                pd.setCancelable(false);
                return pd.getDialog();
            // This id returns the exit dialog built by UiUtils.
            case 3927450:
                return UiUtils.buildExitDialog(this);
            default:
                // Unknown ids fall back to the superclass, which returns null for ids it does not
                // handle.
                return super.onCreateDialog(id);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.preference_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Every item, handled or not, still reaches the superclass's onMenuItemSelected, and its
     * result is returned.
     */
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_home:
                AppNavigator.goHome(this);
                break;
            case R.id.menu_exit:
                // The exit confirmation listener is passed to UiUtils.runIfConnected rather than
                // run directly.
                UiUtils.runIfConnected(this, new ExitConfirmListener(this));
                break;
            case R.id.master_clear:
                // In restricted mode the confirmation dialog is not shown; it appears only
                // otherwise.
                if (AddressFormatter.isRestrictedMode()) {
                    DialogHelper.showMessage(0, null);
                    break;
                } else {
                    showDialog(DIALOG_CONFIRM_CLEAR);
                    break;
                }
        }
        return super.onMenuItemSelected(featureId, item);
    }

    /**
     * Runs before each display of the menu, so the master-clear state follows the current
     * restricted mode. Home is hidden when "map" is the configured home.
     */
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (AddressFormatter.isRestrictedMode()) {
            menu.findItem(R.id.master_clear).setEnabled(false);
        } else {
            menu.findItem(R.id.master_clear).setEnabled(true);
        }
        menu.findItem(R.id.menu_home).setVisible(!AppPreferences2.getInstance(this).getHome().equals("map"));
        return super.onPrepareOptionsMenu(menu);
    }

    protected void onResume() {
        // The custom-category entry is removed when no custom POIs are available. It is re-added
        // when some are available and the entry is missing from the screen, using the reference
        // kept from onCreate.
        if ((AppPreferences2.getInstance(getApplicationContext())
                .getAvailableCustomPois()).length == 0) {
            if (customCategoryPref != null) {
                getPreferenceScreen().removePreference(customCategoryPref);
            }
        } else if (getPreferenceScreen().findPreference(getResources().getString(R.string.IDS_CUSTOM_CATEGORY)) == null) {
            getPreferenceScreen().addPreference(customCategoryPref);
        }
        super.onResume();
        // Summaries are refreshed on every resume, so values changed in child screens show when
        // the user returns.
        updatePrivacySummary();
        updateShareSummary();
        updateShareSummary();
    }
}
