/*
 * Runnable that finds the country code, stores it as the LOCSRCH feature value and asks
 * FeatureManager to show that feature with a SingleSearchCountrySearchCallback, which then runs
 * the search.
 */
package com.jalnetec.app.atlasbook.singlesearch;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.feature.FeatureManager;
import com.jalnetec.app.atlasbook.feature.FeatureState;

class SingleSearchCountryTask implements Runnable
{
    final SingleSearchLocationCallback callback;

    SingleSearchCountryTask(SingleSearchLocationCallback owner)
    {
        callback = owner;
    }

    @Override
    public void run()
    {
        android.location.Location location = AppContext.getInstance().getLocationManager().getLastLocation();
        String country = "";
        // Without a last known location, the region controller is not asked, and an empty country
        // is stored and passed on.
        if(null != location)
            country = AppContext.getInstance().getRegionController().getCountryCode();
        FeatureState.putValues("LOCSRCH", country);
        FeatureManager.getInstance().showFeature("LOCSRCH", new SingleSearchCountrySearchCallback(this), new String[] {
            country
        });
    }
}
