/*
 * Opens the details of a tapped gas station. The row becomes the list's selection and the cache
 * entry's current page, and the detail activity is then started on the same cache key.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalnetec.app.atlasbook.core.AppContext;

/**
 * Opens the details of the clicked station (detail type 1), starting at its row.
 */
class GasItemClickListener implements AdapterView.OnItemClickListener {
    final GasResultList list;

    GasItemClickListener(GasResultList list) {
        this.list = list;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        list.selectedIndex = position;
        // Set before the activity starts, so the detail screen finds the station by the key alone.
        AppContext.getInstance(list).getSearchCacheManager().setCurrentPage(list.cacheKey, position);
        Intent intent = new Intent(list, DetailViewActivity.class);
        intent.putExtra("SEARCH_DETAIL_TYPE", DetailViewActivity.TYPE_GAS);
        intent.putExtra("KEY_OF_CACHE", list.cacheKey);
        list.startActivity(intent);
    }
}
