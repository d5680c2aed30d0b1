/*
 * Confirms the incident shown on the detail screen and returns it to the caller as a detour
 * request. It reads the current page index, looks up the matching item, and puts the item's start
 * distance into a result intent, along with its length for congestion items, before closing the
 * activity.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jalnetec.app.atlasbook.navigation.util.CongestionItem;
import com.jalnetec.nb.data.TrafficIncidentPOI;

class IncidentSelectClickListener implements View.OnClickListener {
    final TrafficIncidentActivity activity;

    IncidentSelectClickListener(TrafficIncidentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // select one item to finish activity
        // determine the selected item
        int index = activity.detailScreen.getCurrentPage();

        Object incidentObj = activity.items.get(index);

        // A null entry at the current page goes to onEmptySelection, and the activity stays open.
        if (incidentObj == null) {
            activity.onEmptySelection();
        } else {
            final Intent intent = new Intent();
            if (incidentObj instanceof TrafficIncidentPOI) {
                intent.putExtra("incident_detour_start",
                        ((TrafficIncidentPOI) incidentObj).getTrafficIncidentPlace().getDistanceFromStartOfTrip());
            } else if (incidentObj instanceof CongestionItem) {
                // Congestion items carry both a start and a length, while incident POIs give only
                // a distance from the trip start, so only this branch adds incident_detour_length.
                CongestionItem ci = (CongestionItem) incidentObj;
                double start = ci.getStartDistance();
                double length = ci.getLength();
                intent.putExtra("incident_detour_start", start);
                intent.putExtra("incident_detour_length", length);
            }
            // The result intent and RESULT_OK are stored on the activity before finish, so they
            // are set when it closes.
            activity.resultIntent = intent;
            activity.resultCode = Activity.RESULT_OK;
            activity.finish();
        }
    }
}
