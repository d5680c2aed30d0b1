package com.jalnetec.app.atlasbook.core.state;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.LocationStateController;

/**
 * The tips card: the tips of the moment (see AppContext.getTipList); skipped when there are none.
 */
public class TipsState extends CarouselState {

    public TipsState(LocationStateController controller, String key) {
        super(controller, key);
    }

    @Override
    protected void request(Location location) {
        String[] tips = AppContext.getInstance().getTipList();
        if (tips.length == 0) {
            skip();
        } else {
            publish(tips);
        }
    }
}
