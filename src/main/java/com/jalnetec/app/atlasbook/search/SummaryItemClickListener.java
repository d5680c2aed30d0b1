package com.jalnetec.app.atlasbook.search;

import android.view.View;
import android.widget.AdapterView;

import com.jalnetec.nb.data.EventSummary;

import java.util.Hashtable;

/**
 * Click handler for one summary group. groupIndex picks which Hashtable in list.groups holds that
 * group's rows.
 */
class SummaryItemClickListener implements AdapterView.OnItemClickListener
{
    final int   groupIndex;
    final EventSummaryResultList  list;

    SummaryItemClickListener(EventSummaryResultList list, int groupIndex)
    {
        this.list = list;
        this.groupIndex = groupIndex;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // Position 0 is the header row, so the item at {@code position}
        // is stored at {@code position - 1}
        if (position == 0)
            return;
        // The table is keyed by row minus one. A missing key leaves summary null, and the summary
        // search is still started.
        list.summary = (EventSummary)((Hashtable)list.groups.get(groupIndex)).get(position - 1);
        list.startSummarySearch();
    }
}
