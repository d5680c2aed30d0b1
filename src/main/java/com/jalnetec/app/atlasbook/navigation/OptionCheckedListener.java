package com.jalnetec.app.atlasbook.navigation;

import android.widget.CompoundButton;

import java.util.Arrays;

class OptionCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final RouteOptionActivity activity;

    OptionCheckedListener(RouteOptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The tag must be a decimal string index into avoidChoices. A missing or non-numeric tag
        // throws.
        final int i = Integer.valueOf((String) buttonView.getTag());
        activity.avoidChoices[i] = isChecked;
        // compare arrays for change in information
        if (Arrays.equals(activity.initialAvoidChoices, activity.avoidChoices)) {
            // there was no change in route options
            activity.changed = false;
        } else {
            // a change was made to avoid options
            activity.changed = true;
        }
        // changed is true only while the choices differ from the initial ones, so toggling back
        // clears it.
        activity.updateSaveButton();
    }
}
