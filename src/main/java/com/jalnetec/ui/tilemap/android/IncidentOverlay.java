package com.jalnetec.ui.tilemap.android;

import android.content.Intent;
import android.graphics.BitmapFactory;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.nb.data.TrafficIncidentPlace;

/**
 * Pin of a traffic incident in a result list, drawn with the traffic light icon of its severity
 * and centred on the incident.
 */
public class IncidentOverlay extends PinOverlay {

    public IncidentOverlay(TrafficIncidentPlace place, Intent intent) {
        super(false, place, BitmapFactory.decodeResource(AppContext.getInstance().getContext().getResources(),
                TripUtils.getTrafficLightIcon(place.getSeverity())), PRIORITY_MEDIUM, intent,
                intent != null ? intent.getIntExtra("map_list_raw_index", -1) : -1);
        setOffset(-1, this.pinBitmap.getHeight() / 2);
    }
}
