/*
 * Keeps the result list's selected position in step with the adapter view's selection. When the
 * selection is cleared, the last stored position stays.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;
import android.widget.AdapterView;

class EventItemSelectListener implements AdapterView.OnItemSelectedListener {
    final EventPOIResultList list;

    EventItemSelectListener(EventPOIResultList list) {
        this.list = list;
    }

    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        list.selectedPosition = position;
    }

    public void onNothingSelected(AdapterView<?> adapter) {
    }
}
