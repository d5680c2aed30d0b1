/*
 * Sends an event search for the list's selected summary from its own named thread, with
 * list.dialogHelper receiving the reply.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.message.SearchRecord;
import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.search.event.EventSearchParameters;

class SummaryRequestThread extends Thread
{
    final EventSummaryResultList  list;

    SummaryRequestThread(EventSummaryResultList list, String name)
    {
        super(name);
        this.list = list;
    }

    @Override
    public void run()
    {
        // The search point is fixed at 0,0; only the filter and the category code come from the
        // summary.
        GPSPoint searchPoint = new GPSPoint(0.0D, 0.0D);
        EventSearchParameters parameters = new EventSearchParameters(searchPoint);
        // list.summary must not be null when run starts, or this line throws NullPointerException.
        parameters.addFilter(list.summary.getSearchFilter());
        parameters.addSearchCategory(list.summary.getCategory().getCode());
        SearchRecord record = new SearchRecord();
        record.setSearchType(3);
        record.setSearchParameters(parameters);
        record.setFlags((byte)3);
        record.setForced(list.useCurrentGps);
        AppContext.from(list).sendRequest(8006, new Object[] {record, Boolean.valueOf(true), Boolean.valueOf(false)}, list.dialogHelper);
    }
}
