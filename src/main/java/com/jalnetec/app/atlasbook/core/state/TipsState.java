package com.jalnetec.app.atlasbook.core.state;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.LocationStateController;

/**
 * The tips card: the device's status texts where it has some (roaming), else the app's tips.
 */
public class TipsState extends CarouselState {

    public TipsState(LocationStateController controller, String key) {
        super(controller, key);
    }

    @Override
    protected void request(Location location) {
        String[] tips = AppContext.getInstance().getDeviceInfo().getStatusValues();
        if (tips == null) {
            tips = AppContext.getInstance().getConfig().getStringArrayFor("tips");
        }
        if (tips == null || tips.length == 0) {
            skip();
        } else {
            publish(tips);
        }
    }
}
