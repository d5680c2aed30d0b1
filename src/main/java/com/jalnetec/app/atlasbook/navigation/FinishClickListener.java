/*
 * Click listener that closes the route-option activity without calling prepareResult first, unlike
 * the save paths.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final RouteOptionActivity activity;

    FinishClickListener(RouteOptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
