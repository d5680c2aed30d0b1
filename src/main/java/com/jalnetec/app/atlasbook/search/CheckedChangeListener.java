/*
 * Copies a checkbox state into the detail activity: the new value goes into the activity's
 * checkedState and, when a current entry exists, is saved as that entry's flag for the current
 * screen.
 */
package com.jalnetec.app.atlasbook.search;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final DetailViewActivity activity;

    CheckedChangeListener(DetailViewActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.checkedState = isChecked;
        if (activity.getCurrentEntry() != null)
            activity.getCurrentEntry().putFlag(activity.currentScreen, Boolean.valueOf(isChecked));
    }
}
