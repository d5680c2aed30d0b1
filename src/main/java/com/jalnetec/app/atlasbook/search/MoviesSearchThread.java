package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.message.SearchRecord;

/**
 * Sends the movie search (request 8017) off the UI thread; the screen's dialogs get the answers.
 */
class MoviesSearchThread extends Thread {
    final FindMoviesView view;
    final SearchRecord record;

    MoviesSearchThread(FindMoviesView view, String name, SearchRecord record) {
        super(name);
        this.view = view;
        this.record = record;
    }

    public void run() {
        view.dialogs.setActive(true);
        AppContext.getInstance(view).sendRequest(8017, new Object[] { record }, view.dialogs);
    }
}
