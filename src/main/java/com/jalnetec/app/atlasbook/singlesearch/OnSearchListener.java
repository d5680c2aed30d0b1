package com.jalnetec.app.atlasbook.singlesearch;

import com.jalnetec.app.atlasbook.config.CategoryNode;
import com.jalnetec.app.atlasbook.core.message.SearchOptions;
import com.jalnetec.nb.data.Place;

/**
 * Supplies the search box with the screen's search settings, and hears when its search is over.
 */
public interface OnSearchListener
{
    CategoryNode getCategory();

    Place getPlace();

    SearchOptions getSearchOptions();

    void onSearchFinished();
}
