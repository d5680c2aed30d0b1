/*
 * Item click listener for the traffic incident list: tapping a row opens the detail screen at that
 * row's position; the view and row id are not used.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.view.View;
import android.widget.AdapterView;

class IncidentItemClickListener implements AdapterView.OnItemClickListener {
    final TrafficIncidentActivity activity;

    IncidentItemClickListener(TrafficIncidentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.showDetailScreen(position);
    }
}
