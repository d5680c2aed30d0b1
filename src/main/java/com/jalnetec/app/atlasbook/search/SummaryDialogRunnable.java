package com.jalnetec.app.atlasbook.search;

/**
 * Shows dialog 3927450 on the summary result list when run.
 */
class SummaryDialogRunnable implements Runnable
{
    final EventSummaryResultList  list;

    SummaryDialogRunnable(EventSummaryResultList eventsummaryresultlist)
    {
        list = eventsummaryresultlist;
    }

    @Override
    public void run()
    {
        list.showDialog(3927450);
    }
}
