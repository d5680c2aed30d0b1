/*
 * Save handler for route options: with unsaved changes it shows dialog 1000, and otherwise it just
 * closes the activity.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
    final RouteOptionActivity activity;

    SaveClickListener(RouteOptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.hasUnsavedChanges()) {
            // Show dialog
            activity.showDialog(1000);
        } else {
            activity.finish();
        }
    }
}
