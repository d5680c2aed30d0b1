/*
 * Runnable that TrafficInfoListener posts through the map view to hide the traffic message text
 * view.
 */
package com.jalnetec.ui.tilemap.android;

import android.view.View;

class HideTrafficViewTask implements Runnable {
        final TrafficInfoListener listener;

        HideTrafficViewTask(TrafficInfoListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            listener.trafficView.setVisibility(View.GONE);
        }
    }
