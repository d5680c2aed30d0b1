package com.jalnetec.app.atlasbook.singlesearch;

import android.view.View;

/**
 * The find button opens the single search screen, as a tap on the box does.
 */
class SearchBoxFindClickListener implements View.OnClickListener
{
    final SingleSearchBox box;

    SearchBoxFindClickListener(SingleSearchBox box)
    {
        this.box = box;
    }

    public void onClick(View v)
    {
        SearchBoxTouchListener.openSingleSearch(box);
    }
}
