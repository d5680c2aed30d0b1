package com.jalnetec.app.atlasbook.core.state;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.LocationStateController;

/**
 * The roadside assistance card: the number to call, from the admin fileset. Picking it asks for
 * the roadside help (8058), without the position.
 */
public class RsaState extends CarouselState {

    public RsaState(LocationStateController controller, String key) {
        super(controller, key);
    }

    @Override
    protected void request(Location location) {
        String number = AppContext.getInstance().getConfigStore().getRoadsidePhoneNumber();
        if (number == null || number.length() == 0) {
            skip();
        } else {
            publish(number);
        }
    }

    @Override
    public void execute(com.jalnetec.app.atlasbook.core.ResultCallback2 callback, String region) {
        // Action 1 asks for the help without sending the position.
        AppContext.getInstance().sendRequest(8058, new Object[] { Integer.valueOf(1) }, callback);
    }
}
