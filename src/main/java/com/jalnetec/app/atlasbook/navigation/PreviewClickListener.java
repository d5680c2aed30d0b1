/*
 * Handles the plan-trip preview button: a click on btn_preview starts a route preview tagged
 * plan_trip, and any other view id is only logged as an error.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.view.View;

import com.jalnetec.app.util.LogHelper.Logger;
import com.alvedor.SCHI535.R;

class PreviewClickListener implements View.OnClickListener {
    /**
     * The parent outer class object
     */
    final PlanTripActivity activity;

    PreviewClickListener(PlanTripActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_preview:
                // The button is disabled before the preview starts, so further taps are not
                // delivered until something enables it again.
                activity.previewButton.setEnabled(false);
                activity.previewRoute("plan_trip");
                break;
            default:
                Logger.error(this, "Invaild view id");
                break;
        }        
    }
}
