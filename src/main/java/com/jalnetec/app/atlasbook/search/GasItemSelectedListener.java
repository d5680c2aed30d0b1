package com.jalnetec.app.atlasbook.search;

import android.view.View;
import android.widget.AdapterView;

/**
 * Records the selected station for the call key; -1 when none is selected.
 */
class GasItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final GasResultList list;

    GasItemSelectedListener(GasResultList list) {
        this.list = list;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        list.selectedIndex = position;
    }

    public void onNothingSelected(AdapterView<?> parent) {
        list.selectedIndex = -1;
    }
}
