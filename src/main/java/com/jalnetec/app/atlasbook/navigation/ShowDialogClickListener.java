/*
 * Opens the route-option dialog whose id equals the clicked view's id, so the view id also serves
 * as the dialog id.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.view.View;

class ShowDialogClickListener implements View.OnClickListener {
    final RouteOptionActivity activity;

    ShowDialogClickListener(RouteOptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDialog(v.getId());
    }
}
