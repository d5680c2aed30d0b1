package com.jalnetec.app.atlasbook.search;

import android.view.View;
import android.widget.AdapterView;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.model.EventPlaceEntry;
import com.jalnetec.nb.data.POI;

/**
 * Click handler for event place results.
 */
class EventItemClickListener implements AdapterView.OnItemClickListener {
    final EventPOIResultList list;

    EventItemClickListener(EventPOIResultList list) {
        this.list = list;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is stored even when its item is null. The cache position is set and the
        // details open only for a real item.
        list.selectedPosition = position;
        if (list.resultAdapter.getItem(list.selectedPosition) != null) {
            AppContext ctx = AppContext.from(list);
            ctx.getCache().setCurrentPage(list.cacheKey, list.selectedPosition);
            list.openDetails(position);
            EventPlaceEntry ep = (EventPlaceEntry) list.resultAdapter.getItem(list.selectedPosition);
            new POI(ep.place, ep.distance);
        }
    }

}
