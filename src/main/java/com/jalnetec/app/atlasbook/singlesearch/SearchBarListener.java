package com.jalnetec.app.atlasbook.singlesearch;

import android.view.KeyEvent;

import com.jalnetec.app.atlasbook.commonui.KeyHandler;

/**
 * Sees the search box's keys before the keyboard does: back first closes an open suggestion
 * drop-down.
 */
class SearchBarListener implements KeyHandler
{
    final SingleSearchActivity activity;

    SearchBarListener(SingleSearchActivity activity)
    {
        this.activity = activity;
    }

    public boolean onKey(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK && activity.searchText.isPopupShowing()) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                activity.searchText.dismissDropDown();
            }
            return true;
        }
        return false;
    }
}
