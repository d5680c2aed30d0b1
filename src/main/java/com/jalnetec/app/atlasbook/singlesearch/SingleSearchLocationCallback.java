/*
 * Search handler that calls the activity's performAction with true and a SingleSearchCountryTask
 * to run.
 */
package com.jalnetec.app.atlasbook.singlesearch;

class SingleSearchLocationCallback implements SearchHandler
{
    final SingleSearchActivity activity;

    SingleSearchLocationCallback(SingleSearchActivity owner)
    {
        activity = owner;
    }

    @Override
    public void startSearch()
    {
        activity.performAction(true, new SingleSearchCountryTask(this));
    }
}
