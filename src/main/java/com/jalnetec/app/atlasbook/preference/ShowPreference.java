/*
 * Edits the show-option flags of one route option through a single dialog on an untitled window.
 * onCreate loads the route option whose id arrives in the intent extra "nav_route_option_key". It
 * copies the option's flags into savedOptions and showOptions and shows the dialog. The dialog
 * rows work on a clone of showOptions that is handed to ShowOptionsListener. onPrepareDialog sets
 * which rows are enabled each time the dialog is shown. saveRouteOptions writes showOptions back
 * into the route option and passes it to the route option manager as the default.
 */
package com.jalnetec.app.atlasbook.preference;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.navigation.util.RouteOptionMutiChoiceList;
import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder;
import com.jalnetec.app.atlasbook.theme.dialog.ManagedDialog;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.LogHelper.Logger;
import com.alvedor.SCHI535.R;

public class ShowPreference extends Activity {

    private static final int DIALOG_SHOW_OPTIONS = 0;
    private static final int DIALOG_SECOND = 1;
    private static final int DIALOG_THIRD = 2;
    private static final int DIALOG_FOURTH = 3;

    private NavPreference routeOption;
    boolean[] showOptions;
    /**
     * Flags as loaded in onCreate, kept apart from showOptions.
     */
    private boolean[] savedOptions;
    RouteOptionMutiChoiceList choiceList;
    private int vehicleType;


    private void loadRouteOption(int routeOptionId) {
        Logger.log(this, "[generateRouteOptionKey]");
        routeOption = AppContext.getInstance(this).getRouteOptionManager()
                .getRouteOption(routeOptionId);
    }

    private ManagedDialog createShowOptionsDialog() {
        Logger.log(this, "[getShowOptions]");

        // The rows and the listener share this clone, so toggling a row does not touch showOptions
        // itself.
        boolean[] selectOptions = showOptions.clone();
        ShowOptionsListener clickListener = new ShowOptionsListener(
                this, selectOptions);

        choiceList = new RouteOptionMutiChoiceList(this, getResources().getStringArray(
                R.array.route_options_show_items),
                R.layout.navigation_route_option_multichoice_item, R.id.text1,
                selectOptions);

        DialogBuilder builder = DialogFactory.createBuilder(this, true);
        // The rows check themselves from selectOptions; a list in multi-choice mode would show its
        // own check states over them, all clear, and a tap would seem to do nothing.
        builder.setTitleVisible(true).setTitle(R.string.IDS_SHOW).setAdapter(choiceList).setMultiChoice(false)
                .setPositiveButton(R.string.IDS_OK, clickListener)
                .setOnCancelListener(new ShowOptionsCancelListener(this));
        return builder.create();
    }

    private boolean[] buildEnableStates() {
        // Five entries, but only indexes 0 to 3 are changed below, so row 4 is always enabled.
        boolean[] enableStates = new boolean[]{true, true, true, true, true};
        // Vehicle types 2 and 3 disable all show options
        boolean enabled = vehicleType != 3 && vehicleType != 2;
        enableStates[0] = enabled;
        enableStates[1] = enabled;
        enableStates[2] = enabled;
        enableStates[3] = enabled;
        // With the SCCP feature off, the first three rows are disabled whatever the vehicle type.
        // For example, vehicle type 1 with SCCP off and B3D on gives {false, false, false, true,
        // true}.
        if (!AppContext.getInstance(this).getFeatureManager().isEnabled("SCCP")) {
            enableStates[0] = false;
            enableStates[1] = false;
            enableStates[2] = false;
        }
        // Row 3 stays enabled only if B3D or LM3D is on; if both are off it is disabled.
        if (!AppContext.getInstance().getFeatureManager().isEnabled("B3D")
                && !AppContext.getInstance().getFeatureManager().isEnabled("LM3D")) {
            enableStates[3] = false;
        }
        return enableStates;
    }


    final void saveRouteOptions() {
        // Writes showOptions, not the dialog's clone, so any selection must already be copied into
        // showOptions before this runs.
        NavPreference.setOptions(routeOption, NavPreference.OPTIONS_FLAGS, showOptions);

        AppContext.getInstance(this).getRouteOptionManager()
                .updateDefaultNavPreference(routeOption);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.log(this, "[onCreate]");
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadRouteOption(getIntent().getIntExtra("nav_route_option_key", -1));
        savedOptions = NavPreference.getOptions(routeOption, NavPreference.OPTIONS_FLAGS);
        showOptions = savedOptions.clone();
        // Read once here; buildEnableStates uses this cached value every time the dialog is
        // prepared.
        vehicleType = routeOption.getVehicleType();
        showDialog(DIALOG_SHOW_OPTIONS);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Logger.log(this, "[onCreateDialog]");
        // The id is ignored, so every dialog id gets the show-options dialog.
        return createShowOptionsDialog();
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        // Runs before each display, so vehicle type and feature flags are applied again whenever
        // the dialog reappears.
        choiceList.setEnableItems(buildEnableStates());
    }
}
