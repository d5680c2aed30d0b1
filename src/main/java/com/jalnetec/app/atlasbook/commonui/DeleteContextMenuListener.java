package com.jalnetec.app.atlasbook.commonui;

import android.view.ContextMenu;
import android.view.View;

import com.alvedor.SCHI535.R;

/**
 * Context menu listener that adds delete and feedback options for the selected entry.
 */
class DeleteContextMenuListener implements View.OnCreateContextMenuListener {

    final LocWizardChooseListActivity activity;

    DeleteContextMenuListener(LocWizardChooseListActivity activity) {
        this.activity = activity;
    }

    /**
     * Delete uses id 2 here, while the edit menu uses id 1 for delete. Feedback keeps id 5 in both
     * menus.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        menu.add(0, 2, 0, R.string.IDS_DELETE);
        menu.add(0, 5, 1, R.string.IDS_GIVE_FEEDBACK);
    }

}
