/*
 * Installs each filtered adapter on the activity's list view, stores the matching position map,
 * and shows the empty view only while the adapter has no rows.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.view.View;
import android.widget.BaseAdapter;

/**
 * Applies a filtered adapter result to the list view and updates state.
 */
class AdapterResultHandler implements ArrayUpdateListener {

    final LocWizardChooseListActivity activity;

    AdapterResultHandler(LocWizardChooseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void update(BaseAdapter adapter, Integer[] map) {
        activity.listView.setAdapter(adapter);
        // Kept on the activity so click and selection listeners can turn a filtered row back into
        // its source index.
        activity.positionMap = map;
        if (adapter.isEmpty()) {
            activity.emptyView.setVisibility(View.VISIBLE);
        } else {
            activity.emptyView.setVisibility(View.GONE);
        }
    }
}
