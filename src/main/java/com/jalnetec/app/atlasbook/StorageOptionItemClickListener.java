/*
 * Handles taps on the storage option list. Every tap finishes the dialog activity first; only
 * position 1 then calls launchStorageTarget(), while positions 0, 2 and any other just close it.
 */
package com.jalnetec.app.atlasbook;

import android.view.View;
import android.widget.AdapterView;

class StorageOptionItemClickListener implements AdapterView.OnItemClickListener {
    final StorageOptionDialogActivity activity;

    StorageOptionItemClickListener(StorageOptionDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.finish();
        switch (position) {
            case 0:
            case 2:
            default:
                return;
            case 1:
                this.activity.launchStorageTarget();
                return;
        }
    }
}
