/*
 * Records the selected position into lastRequestCode, and -1 when the selection is lost; the
 * delete dialogs read that index to find the chosen entry.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Tracks the currently selected index within the list.
 */
class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    final LocWizardChooseListActivity activity;

    SpinnerSelectionListener(LocWizardChooseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position,
            long id) {
        activity.lastRequestCode = position;
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
        activity.lastRequestCode = -1;
    }
}
