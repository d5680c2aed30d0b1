/*
 * Keeps the in-navigation save button in step with option clicks while it is visible. A disabled
 * button is enabled; an enabled one is disabled again when the activity reports no unsaved
 * changes.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.view.View;

class OptionToggleClickListener implements View.OnClickListener {
    final RouteOptionActivity activity;

    OptionToggleClickListener(RouteOptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.inNavSaveButton.getVisibility() == View.VISIBLE) {
            if (!activity.inNavSaveButton.isEnabled()) {
                activity.inNavSaveButton.setEnabled(true);
            } else if (activity.inNavSaveButton.isEnabled() && !activity.hasUnsavedChanges()) {
                activity.inNavSaveButton.setEnabled(false);
            }
        }
    }
}
