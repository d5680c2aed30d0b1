package com.jalnetec.app.atlasbook.singlesearch;

import android.view.View;

/**
 * The box's listeners pause their own search while the box has the focus.
 */
class SearchBoxFocusListener implements View.OnFocusChangeListener
{
    final SingleSearchBox box;

    SearchBoxFocusListener(SingleSearchBox box)
    {
        this.box = box;
    }

    public void onFocusChange(View v, boolean hasFocus)
    {
        for (int i = 0; i < box.listeners.size(); i++) {
            SearchBoxListener listener = (SearchBoxListener) box.listeners.get(i);
            if (hasFocus) {
                listener.onPauseSearch();
            } else {
                listener.onResumeSearch();
            }
        }
    }
}
