/*
 * Passes a click on any view it is attached to straight to the route-option activity's
 * selectButton, along with the clicked view.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
    final RouteOptionActivity activity;

    ButtonClickListener(RouteOptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectButton(v);
    }
}
