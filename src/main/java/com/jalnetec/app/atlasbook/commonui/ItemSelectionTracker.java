/*
 * Keeps lastRequestCode equal to the list's selected position, or -1 when nothing is selected. The
 * raw position is stored without positionMap translation, so under a filter it indexes the visible
 * rows.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Tracks the currently selected index within the list view.
 */
class ItemSelectionTracker implements AdapterView.OnItemSelectedListener {

    final LocWizardChooseListActivity activity;

    ItemSelectionTracker(LocWizardChooseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView parent, View itemView, int position,
            long id) {
        activity.lastRequestCode = position;
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
        activity.lastRequestCode = -1;
    }

};
