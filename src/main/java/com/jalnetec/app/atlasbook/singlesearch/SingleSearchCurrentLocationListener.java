/*
 * Search handler that starts each search from fresh SearchOptions: a copy of
 * activity.searchOptions when it is set, otherwise options that use the current location. It then
 * passes them to requestSearch.
 */
package com.jalnetec.app.atlasbook.singlesearch;

import com.jalnetec.app.atlasbook.core.message.SearchOptions;

class SingleSearchCurrentLocationListener implements SearchHandler
{
    final SingleSearchActivity activity;

    SingleSearchCurrentLocationListener(SingleSearchActivity owner)
    {
        activity = owner;
    }

    @Override
    public void startSearch()
    {
        SearchOptions options = new SearchOptions();
        if (activity.searchOptions == null) {
            options.setUseCurrentLocation(true);
        }
        else {
            activity.searchOptions.copyTo(options);
        }
        activity.requestSearch(options);
    }
}
