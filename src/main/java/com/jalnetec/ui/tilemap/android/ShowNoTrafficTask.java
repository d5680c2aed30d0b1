/*
 * Runnable that TrafficInfoListener posts through the map view to show the traffic text view with
 * the no-traffic-information message.
 */
package com.jalnetec.ui.tilemap.android;

import android.view.View;

import com.alvedor.SCHI535.R;

class ShowNoTrafficTask implements Runnable {
        final TrafficInfoListener listener;

        ShowNoTrafficTask(TrafficInfoListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            listener.trafficView.setVisibility(View.VISIBLE);
            listener.trafficView.setText(R.string.IDS_NO_TRAFFIC_INFO);
        }
    }
