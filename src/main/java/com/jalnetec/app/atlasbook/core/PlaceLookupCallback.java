/*
 * Handles the place lookup that LocationRequestListener starts, passing failures on to the
 * original update callback and turning a found location into a share message.
 */
package com.jalnetec.app.atlasbook.core;


import com.jalnetec.app.atlasbook.core.message.ErrorRequest;
import com.jalnetec.app.atlasbook.core.message.LocationItem;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;

class PlaceLookupCallback implements ResultCallback2 {

    final LocationRequestListener parent;
    
    PlaceLookupCallback(LocationRequestListener parent) {
        this.parent = parent;
    }
    
    @Override
    public void onResult(int requestCode, int status, Object[] data) {
        // Statuses other than 3, 5 and 6 are ignored, so progress and lifecycle events of the
        // lookup never reach the original caller.
        switch (status) {
        case 3:
            parent.callback.onResult(requestCode, 3, data);
            break;

        case 5: {
            NBException ex = new NBException(
                    2002);
            ErrorRequest err = new ErrorRequest(ex);
            parent.callback.onResult(requestCode, 5, new Object[] {
                    0, err
                });
            break;
        }

        case 6: {
            // The lookup result must be a LocationItem in data[1]; the place built from it has an
            // empty name and is saved as a recent place before the message is sent.
            LocationItem li = (LocationItem) data[1];
            Location loc = li.getLocation();
            String name = "";
            Place place = new Place(name, loc);

            AppNavigator.saveRecentPlace(parent.owner.host.getContext(), place);
            parent.owner.sendShareMessage(requestCode, new Object[] {
                    place, parent.args[1].toString(), (String)parent.args[2]
                }, parent.callback);

            break;
        }
        default:
            break;
        }
    }

}
