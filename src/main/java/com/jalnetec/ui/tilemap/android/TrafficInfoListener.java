/*
 * Keeps a traffic text view in step with the map, set up by TileMapControl.setTrafficInfoView: it
 * is hidden while traffic shows or a cached incident lies in view, and otherwise shows a
 * no-traffic message.
 */
package com.jalnetec.ui.tilemap.android;

import android.view.View;
import android.widget.TextView;

class TrafficInfoListener implements TrafficVisibilityListener {
        final TileMapControl control;
        final TextView trafficView;

        TrafficInfoListener(TileMapControl control, TextView trafficView) {
            this.control = control;
            this.trafficView = trafficView;
        }

        @Override
        public void onTrafficVisibilityChanged(boolean trafficVisible) {
            // With the traffic layer off nothing is posted, so the text view keeps its current
            // state.
            if (control.mapView.isTrafficEnabled()) {
                if (trafficVisible || control.hasTrafficIncidentInView()) {
                    // A task is posted only when the current visibility differs, so unchanged
                    // states post nothing.
                    if (trafficView.getVisibility() == View.VISIBLE) {
                        control.mapView.post(new HideTrafficViewTask(this));
                    }
                } else {
                    if (trafficView.getVisibility() == View.GONE) {
                        control.mapView.post(new ShowNoTrafficTask(this));
                    }
                }
            }
        }
    }
