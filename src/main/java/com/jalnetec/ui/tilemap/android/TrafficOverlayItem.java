package com.jalnetec.ui.tilemap.android;

import android.content.Intent;

import com.jalnetec.nb.data.TrafficIncidentPlace;

/**
 * A traffic incident shown while the traffic layer is on. The intent carries the cache key and
 * index of the incident.
 */
public class TrafficOverlayItem extends IncidentOverlay {

    public TrafficOverlayItem(TrafficIncidentPlace place, Intent intent) {
        super(place, intent);
    }
}
