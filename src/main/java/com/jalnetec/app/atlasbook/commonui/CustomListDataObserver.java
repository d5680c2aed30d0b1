package com.jalnetec.app.atlasbook.commonui;

import android.database.DataSetObserver;

/**
 * Refreshes the list's border each time the adapter data changes.
 */
class CustomListDataObserver extends DataSetObserver {
    
    final CustomListView view;
    
    CustomListDataObserver(CustomListView view) {
        this.view = view;
    }

    @Override
    public void onChanged() {
        view.updateHeaderVisibility();
    }
}
