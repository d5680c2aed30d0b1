package com.jalnetec.app.atlasbook.commonui;

import android.widget.BaseAdapter;

/**
 * Updates the list view adapter and position map when filtering completes.
 */
class AdapterSetListener implements ArrayUpdateListener {

    final LocWizardChooseListActivity activity;

    AdapterSetListener(LocWizardChooseListActivity activity) {
        this.activity = activity;
    }

    /**
     * Unlike AdapterResultHandler, this leaves the empty view alone. The map is replaced together
     * with the adapter so positions stay in step.
     */
    @Override
    public void update(BaseAdapter adapter, Integer[] positionMap) {
        activity.listView.setAdapter(adapter);
        activity.positionMap = positionMap;
    }
}
