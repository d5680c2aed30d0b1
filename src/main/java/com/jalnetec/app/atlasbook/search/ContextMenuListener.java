package com.jalnetec.app.atlasbook.search;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.alvedor.SCHI535.R;

/**
 * The long-press menu of a gas station row. The pressed row becomes the selected one, so the
 * menu's actions and the call key act on it. The ids are the ones GasResultList handles.
 */
class ContextMenuListener implements View.OnCreateContextMenuListener {
    final GasResultList list;

    ContextMenuListener(GasResultList list) {
        this.list = list;
    }

    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
        list.selectedIndex = ((AdapterView.AdapterContextMenuInfo) info).position;
        if (list.resultAdapter.getItem(list.selectedIndex) == null) {
            return;
        }
        menu.add(0, 1, 0, R.string.IDS_GO_EXCL);
        menu.add(0, 0, 1, R.string.IDS_MAP);
        menu.add(0, 2, 2, R.string.IDS_PLAN_TRIP);
        menu.add(0, 3, 3, R.string.IDS_SHARE);
        menu.add(0, 4, 4, R.string.IDS_ADD_TO_FAVORITES);
        menu.add(0, 5, 5, R.string.IDS_GIVE_FEEDBACK);
    }
}
