/*
 * Feature callback that, when LOCSRCH is applied, builds fresh SearchOptions and runs the
 * activity's search. The options copy activity.searchOptions when it is set; otherwise they use
 * the current location.
 */
package com.jalnetec.app.atlasbook.singlesearch;

import com.jalnetec.app.atlasbook.core.message.SearchOptions;
import com.jalnetec.app.atlasbook.feature.FeatureHandler;

class SingleSearchCountrySearchCallback extends FeatureHandler
{
    final SingleSearchCountryTask task;

    SingleSearchCountrySearchCallback(SingleSearchCountryTask owner)
    {
        task = owner;
    }

    @Override
    public void apply()
    {
        SearchOptions options = new SearchOptions();
        if (task.callback.activity.searchOptions == null) {
            options.setUseCurrentLocation(true);
        }
        else {
            task.callback.activity.searchOptions.copyTo(options);
        }
        task.callback.activity.executeSearch(options);
    }
}
