package com.jalnetec.app.atlasbook.singlesearch;

import android.view.View;

/**
 * Searches with the box's text: the text becomes the box's criteria, whose handler starts the
 * search. Empty text opens the single search screen instead, and text of an unfinished search is
 * ignored.
 */
class SearchBoxMoreClickListener implements View.OnClickListener
{
    final SingleSearchBox box;

    SearchBoxMoreClickListener(SingleSearchBox box)
    {
        this.box = box;
    }

    public void onClick(View v)
    {
        String text = box.getText();
        if (text.length() == 0) {
            SearchBoxTouchListener.openSingleSearch(box);
        } else if (!box.hasLastSearch()) {
            SuggestionItem item = new SuggestionItem();
            item.setType(9);
            item.setTitle(text);
            box.clearSearching();
            box.setSearchCriteria(item);
        }
    }
}
