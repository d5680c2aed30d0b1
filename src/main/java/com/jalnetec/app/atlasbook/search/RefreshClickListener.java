/*
 * Click listener that asks the detail activity to refresh its detail content.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final DetailViewActivity activity;

    RefreshClickListener(DetailViewActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.refreshDetail();
    }
}
