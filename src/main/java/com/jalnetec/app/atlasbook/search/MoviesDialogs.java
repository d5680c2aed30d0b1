/*
 * A search task bound to the movie screen and its handler. Starting it runs the screen's movie
 * request, and cancelling sends a stop request. Each result is read as a cache event, whose key
 * chooses between a no-results dialog and the request that opens the list.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.callback.CallbackResult;
import com.jalnetec.app.atlasbook.core.message.TypedLocationRequest;
import com.jalnetec.app.atlasbook.core.result.CacheEvent;
import com.jalnetec.app.util.UiUtils;
import com.alvedor.SCHI535.R;

/**
 * Receives the movie search: its progress, error and retry dialogs. Films found open the movie
 * list (request 8035).
 */
class MoviesDialogs extends AsyncSearchTask {
    final FindMoviesView view;

    MoviesDialogs(FindMoviesView view) {
        super(view, view.handler);
        this.view = view;
    }

    @Override
    protected void startSearch() {
        view.requestMovies();
    }

    /**
     * A typed location request with result count 6 (request 8040) stops the search.
     */
    @Override
    protected void cancelRequest() {
        TypedLocationRequest request = new TypedLocationRequest(1009);
        request.setResultCount(6);
        AppContext.getInstance(view).sendRequest(8040, new Object[] { request }, this);
    }

    @Override
    protected void handleResult(int requestId, CallbackResult result) {
        // The cast assumes every result reaching here is a CacheEvent; a result of any other type
        // would throw.
        int key = ((CacheEvent) result).getKey();
        // A key of -999 marks an empty search; any other key is passed on unchanged.
        if (key == -999) {
            UiUtils.showConfirmDialog(view, R.string.IDS_NO_RESULTS_FOUND, 0, R.string.IDS_OK);
        } else {
            // The screen's fromMap flag goes with the key, and the null callback means no answer
            // comes back to this task.
            AppContext.getInstance(view).sendRequest(8035,
                    new Object[] { Integer.valueOf(key), Boolean.valueOf(view.fromMap) }, null);
        }
    }
}
