/*
 * Wraps showDialog(3927450) on EventPOIResultList in a Runnable, so the dialog appears when it is
 * run.
 */
package com.jalnetec.app.atlasbook.search;

class PoiResultsDialogRunnable implements Runnable
{
    final EventPOIResultList  list;

    PoiResultsDialogRunnable(EventPOIResultList list)
    {
        this.list = list;
    }

    @Override
    public void run()
    {
        list.showDialog(3927450);
    }
}
