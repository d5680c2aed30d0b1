/*
 * Location change callback that only marks the activity's location button as changed; it does not
 * read the old or new location.
 */
package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.atlasbook.commonui.LocationChangeCallback;
import com.jalnetec.nb.data.Location;

class FacebookUpdateLocationListener
    implements LocationChangeCallback
{

    final FacebookUpdateActivity activity;

    FacebookUpdateLocationListener(FacebookUpdateActivity owner)
    {
        activity = owner;
    }

    @Override
    public void onLocationChanged(Location oldLocation, Location newLocation)
    {
        activity.locationButton.setChangeFlag(true);
    }
}
