package com.jalnetec.app.atlasbook.singlesearch;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.feature.FeatureManager;
import com.jalnetec.app.atlasbook.feature.FeatureState;
import com.jalnetec.nb.data.Location;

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
        Location location = AppContext.getInstance().getLocationManager().getLastPlace();
        // With no last location, country stays as initialised. That same value is still stored in
        // FeatureState and passed to showFeature.
        String country = "";
        if(null != location)
            country = location.getCountry();
        FeatureState.putValues("LOCSRCH", country);
        FeatureManager.getInstance().showFeature("LOCSRCH", new SingleSearchCountrySearchCallback(this), new String[] {
            country
        });
    }
}
