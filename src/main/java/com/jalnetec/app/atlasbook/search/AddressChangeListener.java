/*
 * Responds to a change of the chosen location on the favorite detail screen by logging byte code
 * 29, setting the drop-down button's change flag and setting pendingInit, while ignoring both
 * location arguments.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.commonui.LocationChangeCallback;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.nb.data.Location;

class AddressChangeListener implements LocationChangeCallback
{
    final FavoriteDetailActivity  activity;

    AddressChangeListener(FavoriteDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(Location oldLocation, Location newLocation)
    {
        AppContext.getInstance().getEventLog().log((byte)29);
        activity.dropDownBtn.setChangeFlag(true);
        activity.pendingInit = true;
    }
}
