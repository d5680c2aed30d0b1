/*
 * Click listener that clears the activity's pendingRefresh flag if it is set, then reloads the
 * detail content.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    final DetailViewActivity activity;

    ToggleClickListener(DetailViewActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (activity.pendingRefresh) {
            activity.pendingRefresh = false;
        }
        activity.reloadDetails();
    }
}
