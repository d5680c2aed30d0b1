/*
 * Builds the long-press menu with edit, delete and feedback items, but only when
 * AppGlobalState.selectedIndex is 1; for any other value the menu gets no items.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.view.ContextMenu;
import android.view.View;

import com.jalnetec.app.atlasbook.AppGlobalState;
import com.alvedor.SCHI535.R;

/**
 * Context menu listener providing edit, delete and feedback options.
 */
class ListContextMenuListener implements View.OnCreateContextMenuListener {

    final LocWizardChooseListActivity activity;

    ListContextMenuListener(LocWizardChooseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        if (AppGlobalState.selectedIndex == 1) {
            // Item ids 0, 1 and 5 identify the choice when selected; order values 0 to 2 set the
            // display order.
            menu.add(0, 0, 0, R.string.IDS_EDIT);
            menu.add(0, 1, 1, R.string.IDS_DELETE);
            menu.add(0, 5, 2, R.string.IDS_GIVE_FEEDBACK);
        }
    }
}
