package com.jalnetec.app.atlasbook.search;

import android.view.View;
import android.widget.AdapterView;

/**
 * Records the selected row, so the call key and the detail and map actions use it. Losing the
 * selection sets -1, which the call key ignores.
 */
class SelectionListener implements AdapterView.OnItemSelectedListener {
    final AbsBusinessResultList list;

    SelectionListener(AbsBusinessResultList list) {
        this.list = list;
    }

    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        list.selectedPosition = position;
    }

    public void onNothingSelected(AdapterView<?> adapterView) {
        list.selectedPosition = -1;
    }
}
