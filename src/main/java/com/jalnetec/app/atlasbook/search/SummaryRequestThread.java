package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.message.SearchRecord;
import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.search.event.EventSearchParameters;

/**
 * Sends the event summary search for list.summary as request 8006, reporting to the list's
 * dialogHelper.
 */
class SummaryRequestThread extends Thread
{
    final EventSummaryResultList  list;

    SummaryRequestThread(EventSummaryResultList eventsummaryresultlist, String s)
    {
        super(s);
        list = eventsummaryresultlist;
    }

    @Override
    public void run()
    {
        // The search point is fixed at 0,0. Filter and category come from list.summary, so it must
        // be set before the thread starts.
        GPSPoint gpspoint = new GPSPoint(0.0D, 0.0D);
        EventSearchParameters eventsearchparameters = new EventSearchParameters(gpspoint);
        eventsearchparameters.addFilter(list.summary.getSearchFilter());
        eventsearchparameters.addSearchCategory(list.summary.getCategory().getCode());
        SearchRecord searchrecord = new SearchRecord();
        searchrecord.setSearchType(3);
        searchrecord.setSearchParameters(eventsearchparameters);
        searchrecord.setFlags((byte)3);
        // Forced follows the list's useCurrentGps flag.
        searchrecord.setForced(list.useCurrentGps);
        AppContext.from(list).sendRequest(8006, new Object[] {searchrecord, Boolean.valueOf(true), Boolean.valueOf(false)}, list.dialogHelper);
    }
}
