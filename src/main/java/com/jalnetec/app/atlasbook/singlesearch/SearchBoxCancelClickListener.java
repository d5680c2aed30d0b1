package com.jalnetec.app.atlasbook.singlesearch;

import android.view.View;

/**
 * Empties the box, drops its criteria and tells the box's listeners to clear their search state.
 */
class SearchBoxCancelClickListener implements View.OnClickListener
{
    final SingleSearchBox box;

    SearchBoxCancelClickListener(SingleSearchBox box)
    {
        this.box = box;
    }

    public void onClick(View v)
    {
        box.clearText();
        box.clearSearching();
        for (int i = 0; i < box.listeners.size(); i++) {
            ((SearchBoxListener) box.listeners.get(i)).clearSearchState();
        }
        box.updateButtons();
    }
}
