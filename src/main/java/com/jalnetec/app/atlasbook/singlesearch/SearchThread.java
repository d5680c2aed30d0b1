package com.jalnetec.app.atlasbook.singlesearch;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.message.SearchOptions;

/**
 * Sends the box's search (request 8063) off the UI thread; the box's handler gets the answers.
 */
class SearchThread extends Thread
{
    final SingleSearchBox box;
    final SearchOptions options;

    SearchThread(SingleSearchBox box, String name, SearchOptions options)
    {
        super(name);
        this.box = box;
        this.options = options;
    }

    public void run()
    {
        box.lastSearchOptions = options;
        box.searchHandler.setActive(true);
        AppContext.getInstance().sendRequest(8063, new Object[] { options }, box.searchHandler);
    }
}
