/*
 * Wraps showDialog(3927450) on EventSummaryResultList in a Runnable, so the dialog appears when it
 * is run.
 */
package com.jalnetec.app.atlasbook.search;

class SummaryDialogRunnable implements Runnable
{
    final EventSummaryResultList  list;

    SummaryDialogRunnable(EventSummaryResultList list)
    {
        this.list = list;
    }

    @Override
    public void run()
    {
        list.showDialog(3927450);
    }
}
