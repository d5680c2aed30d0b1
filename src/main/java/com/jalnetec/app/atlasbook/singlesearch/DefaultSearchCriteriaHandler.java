package com.jalnetec.app.atlasbook.singlesearch;

import com.jalnetec.app.atlasbook.core.message.SearchOptions;

/**
 * Searches with the box's text, around the current location unless the box's search listener
 * gives the settings.
 */
class DefaultSearchCriteriaHandler implements SearchCriteriaHandler
{
    final SingleSearchBox box;

    DefaultSearchCriteriaHandler(SingleSearchBox box)
    {
        this.box = box;
    }

    public void onCriteriaSet()
    {
        SearchOptions options = box.searchListener != null
                ? box.searchListener.getSearchOptions() : null;
        if (options == null) {
            options = new SearchOptions();
            options.setUseCurrentLocation(true);
        }
        options.setKeyword(box.getText());
        box.search(options);
    }
}
