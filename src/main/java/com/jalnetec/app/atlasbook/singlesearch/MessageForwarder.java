/*
 * Runs once per thread start: marks the screen's current handler active, then sends the stored
 * options so that this handler gets the answers.
 */
package com.jalnetec.app.atlasbook.singlesearch;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.message.SearchOptions;

/**
 * Sends the screen's search (request 8063) off the UI thread to its current handler.
 */
class MessageForwarder extends Thread
{
    final SingleSearchActivity activity;
    final SearchOptions options;

    MessageForwarder(SingleSearchActivity activity, String name, SearchOptions options)
    {
        super(name);
        this.activity = activity;
        this.options = options;
    }

    public void run()
    {
        // Read at run time, not at construction, so a handler set after the thread was built is
        // the one used.
        SingleSearchDialogHandler handler = activity.currentHandler;
        handler.setActive(true);
        AppContext.forContext(activity).sendRequest(8063, new Object[] { options }, handler);
    }
}
