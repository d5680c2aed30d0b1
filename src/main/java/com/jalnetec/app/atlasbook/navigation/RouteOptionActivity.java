/*
 * Lets the user edit one route option (vehicle mode, speed camera flag and four avoid features)
 * held in the app's route preferences. onCreate reads the intent extras, loads the option and
 * registers it under routeKey, then runs initViews, bindListeners and initState in that order. In
 * update mode the screen shows in-navigation save and cancel buttons, and the back key gets
 * default handling. Otherwise a single save button is shown, and the back key asks whether to save
 * when something changed. Edits live in vehicleMode, avoidChoices and the checkboxes until
 * saveRouteOption or saveAndShowRoute writes them, and finish returns the result and may remove
 * the registered option.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.AppGlobalState;
import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.core.CacheEntry;
import com.jalnetec.app.atlasbook.core.NavigationSessionManager;
import com.jalnetec.app.atlasbook.preference.NavPreference;
import com.jalnetec.app.atlasbook.search.DetailViewActivity;
import com.jalnetec.app.atlasbook.share.MsgDetailActivity;
import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.LogHelper;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.nb.data.Place;
import com.alvedor.SCHI535.R;

import java.util.Hashtable;

public class RouteOptionActivity extends BaseActivity {

    /**
     * Ids passed to showDialog and built in onCreateDialog.
     */
    private static final int DIALOG_CHANGES_SAVED = 1000;
    private static final int DIALOG_SAVE_PROMPT = 1001;

    /**
     * Minimum length the avoid-choice array must have before bindAvoidControls wires the four
     * avoid rows.
     */
    private static final int COMPLIMENTARY_FEATURE_COUNT = 4;

    boolean changed = false;
    private CheckBox cameraCheckBox;
    /**
     * Values follow selectButton: 0 car, 1 bus, 2 bike, 3 pedestrian. Compared with the stored
     * vehicle type to detect an edit.
     */
    private int vehicleMode;
    private ImageButton carButton, busButton, bikeButton, pedButton, selectedModeButton;

    private View.OnFocusChangeListener vehicleFocusListener;
    private View.OnClickListener vehicleClickListener;

    private LinearLayout avoidLayout;
    private LinearLayout tollRoadsLayout, ferriesLayout, hovLayout;
    private LinearLayout highwaysLayout;

    private CheckBox highwaysCheckBox, tollRoadsCheckBox, ferriesCheckBox, hovCheckBox;
    private Button saveButton;

    /**
     * With resultCode, this is what finish hands back. It stays null and RESULT_CANCELED unless
     * prepareResult found changes.
     */
    private Intent resultIntent = null;
    private int resultCode = Activity.RESULT_CANCELED;
    private CheckBox saveForAllCheckBox;
    private LinearLayout saveParentLayout;

    private LinearLayout inNavSaveParentLayout;

    Button inNavSaveButton;
    private Button inNavCancelButton;

    private NavPreference routeOption;

    /**
     * Key under which routeOption is registered in the route preferences. It is -1 until
     * loadRouteOption runs, is returned to the caller and is removed in finish.
     */
    private int routeKey = -1;

    private boolean isUpdateMode = false;
    /**
     * True only after onResume in update mode. It gates updateSaveButton so the in-navigation save
     * button is toggled only then.
     */
    private boolean canSaveInNav = false;

    Place destPlace = null;

    boolean isTracking = false;
    private boolean routeTypeSelectorEnabled = false;

    /**
     * Set when saveAndShowRoute starts routing, so that disableLocationUpdates drops the last
     * navigation session once.
     */
    private boolean routeLaunchPending = false;

    /**
     * Indexed by the avoid checkbox tags. initialAvoidChoices holds the stored values and
     * avoidChoices is the working copy.
     */
    boolean[] avoidChoices;
    boolean[] initialAvoidChoices;


    // --- --- --- --- Construction and Initialization of Activity State --- --- --- --- //

    public RouteOptionActivity () {

        // Built here so they exist before bindListeners attaches them to all four mode buttons.
        vehicleFocusListener = new ButtonFocusListener(this);

        vehicleClickListener = new ButtonClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtils.hideWindowTitle(this);
        setContentView(R.layout.navigation_route_option);
        TextView tv = (TextView) findViewById(R.id.route_option_title);
        UiUtils.showStatusMessage(this, tv, R.string.IDS_ROUTE_OPTIONS, 11);
        if (getIntent().getExtras() != null) {
            isUpdateMode = getIntent().getExtras().getBoolean("nav_update_route_options", false);
            isTracking = getIntent().getExtras().getBoolean("nav_is_tracking_navigation", false);
            routeTypeSelectorEnabled = getIntent().getExtras().getBoolean("nav_is_route_type_selector_enable", false);
            // cancel() resolves destPlace from the result cache, and it runs only when the intent
            // carries extras.
            cancel();
        } else {
            // get defaut value
            routeTypeSelectorEnabled = AppPreferences2.getInstance(this).isRouteTypeDefault();
        }

        // Example: with key 5 known to the route preferences, preference 5 is loaded. A missing
        // extra or an unknown key loads preference -1.
        int idx = getIntent().getIntExtra("nav_route_option_key", -1);
        // fall back to -1 when the passed key is not known
        loadRouteOption(!AppContext.getInstance(this).getRoutePreferences().containsPreference(idx) ? -1 : idx);

        // The order matters. initState reads the views found in initViews, and its performClick
        // relies on the click listeners set in bindListeners.
        initViews();
        bindListeners();
        initState();
    }

    private void cancel() {
        int destKey = getIntent().getIntExtra("nav_route_option_destKey", 0);
        // destKey defaults to 0. If there is no entry or its results are empty, destPlace stays
        // null and is passed on as null to startRouting.
        CacheEntry ce = AppContext.getInstance().getResultCache().getEntry(destKey);
        if (null != ce) {
            Hashtable displayItems = ce.getResults();
            if (null != displayItems && displayItems.size() > 0) {
                // get(0) autoboxes to Integer 0, so this reads the value stored under key 0, not
                // the first entry in iteration order.
                destPlace = (Place) displayItems.get(0);
            }
        }
    }

    private void initViews() {
        carButton = (ImageButton) findViewById(R.id.nav_option_car);
        busButton = (ImageButton) findViewById(R.id.nav_option_bus);
        bikeButton = (ImageButton) findViewById(R.id.nav_option_bike);
        pedButton = (ImageButton) findViewById(R.id.nav_option_ped);

        cameraCheckBox = (CheckBox) findViewById(R.id.nav_option_camera);

        avoidLayout = (LinearLayout) findViewById(R.id.avoid_linear_layout);

        saveButton = (Button) findViewById(R.id.route_option_save);
        inNavSaveButton = (Button) findViewById(R.id.innav_route_option_save);
        inNavCancelButton = (Button) findViewById(R.id.innav_route_option_cancel);

        saveForAllCheckBox = (CheckBox) findViewById(R.id.route_option_save_for_all);

        // The save-for-all checkbox is shown only when one of these activities is once on the stack,
        // and it is hidden again below when the caller passes global_option.
        if (!((AppGlobalState.sharedHelper.countOf(DetailViewActivity.class) == 1)
                || (AppGlobalState.sharedHelper.countOf(NavigationMainActivity.class) == 1)
                || (AppGlobalState.sharedHelper.countOf(MsgDetailActivity.class) == 1)
                || (AppGlobalState.sharedHelper.countOf(PlanTripActivity.class) == 1)
                || (AppGlobalState.sharedHelper.countOf(ViewRouteActivity.class) == 1))) {
            saveForAllCheckBox.setVisibility(View.GONE);
        }

        // global_option hides the checkbox even when the activity-count check above would show it.
        if (getIntent().getBooleanExtra("global_option", false)) {
            saveForAllCheckBox.setVisibility(View.GONE);
        }

        saveParentLayout = (LinearLayout) findViewById(R.id.route_option_save_parent);
        inNavSaveParentLayout = (LinearLayout) findViewById(R.id.innav_route_option_save_parent);

        // Only update mode gets a click listener on the save-for-all checkbox and the
        // in-navigation save/cancel handlers.
        if (isUpdateMode) {
            saveParentLayout.setVisibility(View.GONE);
            inNavSaveParentLayout.setVisibility(View.VISIBLE);

            saveForAllCheckBox.setOnClickListener(new OptionToggleClickListener(this));

            inNavSaveButton.setOnClickListener(new DoneClickListener(this));
            inNavCancelButton.setOnClickListener(new FinishClickListener(this));
        } else {
            saveParentLayout.setVisibility(View.VISIBLE);
            inNavSaveParentLayout.setVisibility(View.GONE);
            saveButton.setOnClickListener(new SaveClickListener(this));
        }

        // Runs the configuration handling once for the current configuration at creation.
        onConfigurationChanged(getResources().getConfiguration());
    }

    private void bindListeners() {

        ShowDialogClickListener avoidListener = new ShowDialogClickListener(this);
        avoidLayout.setOnClickListener(avoidListener);

        avoidLayout.setOnFocusChangeListener(new NoOpFocusListener(this));

        carButton.setOnClickListener(vehicleClickListener);
        busButton.setOnClickListener(vehicleClickListener);
        bikeButton.setOnClickListener(vehicleClickListener);
        pedButton.setOnClickListener(vehicleClickListener);

        // Being focusable in touch mode lets a tap also give focus, so vehicleFocusListener reacts
        // to touches as well as to key navigation.
        carButton.setFocusable(true);
        busButton.setFocusable(true);
        bikeButton.setFocusable(true);
        pedButton.setFocusable(true);

        carButton.setFocusableInTouchMode(true);
        busButton.setFocusableInTouchMode(true);
        bikeButton.setFocusableInTouchMode(true);
        pedButton.setFocusableInTouchMode(true);

        carButton.setOnFocusChangeListener(vehicleFocusListener);
        busButton.setOnFocusChangeListener(vehicleFocusListener);
        bikeButton.setOnFocusChangeListener(vehicleFocusListener);
        pedButton.setOnFocusChangeListener(vehicleFocusListener);
    }

    private void loadRouteOption(int idx) {
        routeOption = AppContext.getInstance(this).getRoutePreferences().getPreference(idx);
        // When an existing, non-tracking navigation is edited, the work is done on a copy
        // registered as retained, so the original is untouched until saved. finish keeps that copy
        // registered in exactly this case.
        if( isUpdateMode && !isTracking ){
            routeOption = routeOption.copy();
            routeKey = AppContext.getInstance(this).getRoutePreferences().addRetainedPreference(routeOption, false);
        }else{
            routeKey = AppContext.getInstance(this).getRoutePreferences().addPreference(routeOption, false);
        }
    }

    /**
     * Shows the route option again as it is stored now, for instance after a navigation screen
     * started.
     */
    public void reload() {
        initState();
    }

    private void initState() {
        vehicleMode = routeOption.getVehicleType();
        cameraCheckBox.setChecked(routeOption.getCameraType() == 1);
        // Turns the stored avoid features into one boolean per entry of AVOID_FEATURES.
        initialAvoidChoices = NavPreference.toAvoidChoices(routeOption, NavPreference.AVOID_FEATURES);

        // This must run before the performClick below, because the mode change reaches
        // updateAvoidEnabled, which enables or disables these checkboxes.
        bindAvoidControls();

        // A clone, so edits to avoidChoices leave initialAvoidChoices as the baseline.
        avoidChoices = initialAvoidChoices.clone();

        // Set default vehicle mode
        switch (vehicleMode) {
            case 0:
                // performClick fires vehicleClickListener just as a tap would. requestFocus then
                // puts focus on the same button.
                carButton.performClick();
                carButton.requestFocus();
                break;
            case 1:
                busButton.performClick();
                busButton.requestFocus();
                break;
            case 2:
                bikeButton.performClick();
                bikeButton.requestFocus();
                break;
            case 3:
                pedButton.performClick();
                pedButton.requestFocus();
                break;
            // With an unknown mode no button is selected, vehicleMode keeps the stored value, and
            // updateAvoidEnabled still runs below.
            default:
                LogHelper.Logger.e(this, "Unknown mode .");
                break;
        }

        updateAvoidEnabled();
    }

    private void bindAvoidControls() {
        // Wire options.
        if (initialAvoidChoices.length < COMPLIMENTARY_FEATURE_COUNT) {
            return;
        }

        OptionCheckedListener checkListener = new OptionCheckedListener(this);
        RowToggleClickListener rowListener = new RowToggleClickListener(this);

        highwaysCheckBox = (CheckBox) findViewById(R.id.avoid_list_highways);
        // The checkbox tag string is an index into the choices array. For example, tag "2" reads
        // initialAvoidChoices[2], and a non-numeric tag throws NumberFormatException.
        highwaysCheckBox.setChecked(initialAvoidChoices[Integer.valueOf((String) highwaysCheckBox.getTag())]);

        tollRoadsCheckBox = (CheckBox) findViewById(R.id.avoid_list_tollroads);
        tollRoadsCheckBox.setChecked(initialAvoidChoices[Integer.valueOf((String) tollRoadsCheckBox.getTag())]);

        ferriesCheckBox = (CheckBox) findViewById(R.id.avoid_list_ferries);
        ferriesCheckBox.setChecked(initialAvoidChoices[Integer.valueOf((String) ferriesCheckBox.getTag())]);

        hovCheckBox = (CheckBox) findViewById(R.id.avoid_list_hov);
        hovCheckBox.setChecked(initialAvoidChoices[Integer.valueOf((String) hovCheckBox.getTag())]);

        // The listeners are attached after setChecked, so setting the initial values does not fire
        // them.
        highwaysCheckBox.setOnCheckedChangeListener(checkListener);
        tollRoadsCheckBox.setOnCheckedChangeListener(checkListener);
        ferriesCheckBox.setOnCheckedChangeListener(checkListener);
        hovCheckBox.setOnCheckedChangeListener(checkListener);

        highwaysLayout = (LinearLayout) findViewById(R.id.avoid_list_highways_linear_layout);
        highwaysLayout.setOnClickListener(rowListener);

        tollRoadsLayout = (LinearLayout) findViewById(R.id.avoid_list_tollroads_linear_layout);
        tollRoadsLayout.setOnClickListener(rowListener);

        ferriesLayout = (LinearLayout) findViewById(R.id.avoid_list_ferries_linear_layout);
        ferriesLayout.setOnClickListener(rowListener);

        hovLayout = (LinearLayout) findViewById(R.id.avoid_list_hov_linear_layout);
        hovLayout.setOnClickListener(rowListener);
    }

    /**
     * True when the selected mode differs from the stored vehicle type.
     */
    final boolean vehicleTypeChanged() {
        return routeOption.getVehicleType() != vehicleMode;
    }

    /**
     * The checks run in order and the first true returns. Example: stored type 0 and the user
     * picks bike (2) gives true at once. A checked save-for-all box alone also counts as a change.
     */
    final boolean hasUnsavedChanges() {
        if (routeOption.getVehicleType() != vehicleMode) {
            return true;
        } else if (saveForAllCheckBox.isChecked()) {
            return true;
        } else if (changed) {
            return true;
        } else {
            // Stored camera type 1 means on. Any other value counts as off when compared with the
            // checkbox.
            boolean prevCamera = routeOption.getCameraType() == 1;
            if ((cameraCheckBox.isChecked() != prevCamera) || (!isUpdateMode && saveForAllCheckBox.isChecked())) {
                return true;
            }
        }
        return false;
    }

    private void updateAvoidEnabled() {
        // avoid options and camera only apply to car and bus
        boolean avoidEnabled = vehicleMode != 3 && vehicleMode != 2;
        setAvoidOptionsEnabled(avoidEnabled);
        setCameraEnabled(avoidEnabled);

        // Runs after every mode change, so the in-navigation save button follows
        // hasUnsavedChanges.
        updateSaveButton();
    }

    private void setCameraEnabled(boolean enabled) {
        cameraCheckBox.setEnabled(enabled);
        cameraCheckBox.setFocusable(enabled);
    }

    private void setAvoidTextEnabled(LinearLayout ll, boolean enabled) {
        // Expects the row's text layout to have a TextView as its first child, or the cast throws
        // ClassCastException.
        TextView tv = (TextView) ll.getChildAt(0);
        tv.setEnabled(enabled);
    }

    private void setAvoidOptionsEnabled(boolean enabled) {
        // checkboxes
        highwaysCheckBox.setEnabled(enabled);
        tollRoadsCheckBox.setEnabled(enabled);
        ferriesCheckBox.setEnabled(enabled);
        hovCheckBox.setEnabled(enabled);

        // Rows
        highwaysLayout.setEnabled(enabled);
        tollRoadsLayout.setEnabled(enabled);
        ferriesLayout.setEnabled(enabled);
        hovLayout.setEnabled(enabled);

        // Row text
        LinearLayout avoidHighwayTextLayout = (LinearLayout) findViewById(R.id.avoid_list_highways_text);
        LinearLayout avoidTollTextLayout = (LinearLayout) findViewById(R.id.avoid_list_tollroads_text);
        LinearLayout avoidFerryTextLayout = (LinearLayout) findViewById(R.id.avoid_list_ferries_text);
        LinearLayout avoidHovTextLayout = (LinearLayout) findViewById(R.id.avoid_list_hov_text);

        setAvoidTextEnabled(avoidHighwayTextLayout, enabled);
        setAvoidTextEnabled(avoidTollTextLayout, enabled);
        setAvoidTextEnabled(avoidFerryTextLayout, enabled);
        setAvoidTextEnabled(avoidHovTextLayout, enabled);
    }

    final void updateSaveButton() {
        // Outside update mode this does nothing, and the button keeps the state onResume gave it.
        if (canSaveInNav) {
            if (hasUnsavedChanges()) {
                inNavSaveButton.setEnabled(true);
            } else {
                inNavSaveButton.setEnabled(false);
            }
        }
    }

    private void saveRouteOption() {
        // The action "from_preference" saves the option as the default even when the checkbox is
        // unchecked.
        boolean saveForAll = getIntent().getAction() != null && getIntent().getAction().equals("from_preference");

        routeOption.setVehicleType(vehicleMode);
        // Uses the same AVOID_FEATURES list as toAvoidChoices, so the array indices line up with
        // the features.
        routeOption.setAvoidFeatures(NavPreference.toAvoidFeatures(NavPreference.AVOID_FEATURES, avoidChoices));
        routeOption.setCameraType(cameraCheckBox.isChecked() ? 1 : 0);
        // The enable-avoid flag follows the same bike/pedestrian rule as updateAvoidEnabled.
        if (vehicleMode != 2 && vehicleMode != 3) {
            routeOption.enableAvoid(true);
        } else {
            routeOption.enableAvoid(false);
        }

        if (saveForAllCheckBox.isChecked() || saveForAll) {
            // routeOption has already been changed in place above; it is the instance registered
            // under routeKey.
            AppContext.getInstance(this).getRoutePreferences().saveDefault(routeOption);

        }
    }

    final void prepareResult() {
        // With no changes nothing is written, and the result stays canceled.
        if (hasUnsavedChanges()) {
            saveRouteOption();
            resultIntent = new Intent();
            // The caller reads the edited option through this key.
            resultIntent.putExtra("nav_route_option_key", routeKey);
            resultCode = Activity.RESULT_OK;
        }
    }

    final void saveAndShowRoute() {
        boolean saveForAll = getIntent().getAction() != null && getIntent().getAction().equals("from_preference");

        // Builds a new NavPreference instead of changing routeOption. The route type comes from
        // the loaded option and the other fields come from the current controls.
        NavPreference prefToSave = new NavPreference(routeOption.getRouteType(), vehicleMode,
                NavPreference.toAvoidFeatures(NavPreference.AVOID_FEATURES, avoidChoices),
                (cameraCheckBox.isChecked() ? 1 : 0));
        if (saveForAllCheckBox.isChecked() || saveForAll) {
            AppContext.getInstance(this).getRoutePreferences().saveDefault(prefToSave);
        }

        // routeKey now refers to this new registration, and that key is the one finish later
        // considers for removal.
        routeKey = AppContext.getInstance(this).getRoutePreferences().addPreference(prefToSave, false);
        // Set before routing starts, so that disableLocationUpdates removes the last navigation
        // session one time.
        routeLaunchPending = true;
        AddressFormatter.startRouting(this, destPlace, routeKey, false, false, routeTypeSelectorEnabled);

    }

    // --- --- --- --- Menu Construction and Handling of Menu Actions --- --- --- --- //

    @Override
    public void populateMenu(Menu menu) {
        MenuInflater mi = getMenuInflater();
        mi.inflate(R.menu.basic_option_menu, menu);
    }

    /**
     * Skips the override below, so no result is set and the registered option is not removed.
     */
    public void finishWithoutResult() {
        super.finish();
    }

    @Override
    public void prepareMenu(Menu menu) {
        AppPreferences2 settings = AppPreferences2.getInstance(this);
        String currentSettings = settings.getHome();
        MenuItem home = menu.findItem(R.id.menu_home);
        // Hides the Home menu item when the home setting is "map".
        if (currentSettings.equals("map")) {
            home.setVisible(false);
        }
    }

    @Override
    public void finish() {

        // Set before super.finish so the caller receives the result.
        setResult(resultCode, resultIntent);

        // This branch covers normal mode and tracking. The retained copy that loadRouteOption made
        // for non-tracking update mode stays registered.
        if (!isUpdateMode || isTracking) {
            //don't remove it if it's being edited for an existing navigation
            AppContext.getInstance(this).getRoutePreferences().removePreference(routeKey);
        }

        super.finish();
    }

    @Override
    protected void disableLocationUpdates() {
        // The flag is cleared first, so a later call does not remove another session.
        if (routeLaunchPending) {
            routeLaunchPending = false;
            NavigationSessionManager.getInstance().removeLastSession();
        }
        super.disableLocationUpdates();
    }

    // --- --- --- Dialog Creation --- --- --- //

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case 3927450:
                // This id returns the shared exit dialog built by UiUtils.
                dialog = UiUtils.buildExitDialog(this);
                break;

            case DIALOG_CHANGES_SAVED:
                DialogBuilder builder = DialogFactory.createDialogBuilder(this, true);
                builder.setMessage(R.string.IDS_CHANGES_SAVED);
                builder.setCancelable(false);
                // The dialog closes by itself, and FinishRunnable runs when it closes.
                builder.setAutoClose(true);
                builder.setOnClose(new FinishRunnable(this));
                return builder.create();

            case DIALOG_SAVE_PROMPT:
                DialogBuilder dialogHelper = DialogFactory.createDialogBuilder(this, true);
                dialogHelper.setMessage(R.string.IDS_DO_YOU_WANT_TO_SAVE_CHANGES);
                // Yes and No both go through listeners that finish the activity, with saving only
                // on Yes.
                dialogHelper.setPositiveButton(R.string.IDS_YES, new SaveAndFinishDialogListener(this));
                dialogHelper.setNegativeButton(R.string.IDS_NO, new FinishDialogListener(this));
                dialogHelper.setCancelable(false);
                return dialogHelper.create();

            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    // --- --- --- --- Input Event Handling --- --- -- //

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // In update mode the back key gets the default handling with no save prompt.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isUpdateMode) {
            if (hasUnsavedChanges()) {
                // Consumes the key, because the dialog's buttons decide how the activity finishes.
                showDialog(DIALOG_SAVE_PROMPT);
                result = true;
            } else {
                result = super.onKeyDown(keyCode, event);
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_home:
                AppNavigator.exitNavigationOrHome(this);
                break;
            case R.id.menu_exit:
                // The exit option only runs through UiUtils.runIfConnected.
                UiUtils.runIfConnected(this, new ShowOptionDialogRunnable(this));
                break;
            default:
                break;
        }
        // super still runs for every item, including the ones handled above.
        return super.onMenuItemSelected(featureId, item);
    }

    @Override
    protected void onResume() {
        // In update mode the save button starts disabled and canSaveInNav lets updateSaveButton
        // enable it after an edit. In normal mode the in-navigation layout is hidden anyway.
        if (isUpdateMode) {
            inNavSaveButton.setEnabled(false);
            canSaveInNav = true;
        } else {
            inNavSaveButton.setEnabled(true);
            canSaveInNav = false;
        }
        // Recomputes the button state right after canSaveInNav is set.
        updateSaveButton();
        super.onResume();
    }

    public void selectButton(View v) {
        // set default state
        if (selectedModeButton != null)
            selectedModeButton.setSelected(false);

        // set new state
        ImageButton clickedBtn = (ImageButton) v;
        clickedBtn.setSelected(true);
        selectedModeButton = clickedBtn;

        // Compares by identity. A view that is none of the four buttons is still marked selected,
        // but vehicleMode keeps its value.
        if (clickedBtn == carButton) {
            vehicleMode = 0;
        } else if (clickedBtn == busButton) {
            vehicleMode = 1;
        } else if (clickedBtn == bikeButton) {
            vehicleMode = 2;
        } else if (clickedBtn == pedButton) {
            vehicleMode = 3;
        }

        updateAvoidEnabled();
    }

}
