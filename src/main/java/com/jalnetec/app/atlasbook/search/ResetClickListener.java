/*
 * Click listener that resets the detail activity's screen view.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;

class ResetClickListener implements View.OnClickListener {
    final DetailViewActivity activity;

    ResetClickListener(DetailViewActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.screenView.resetScreen();
    }
}
