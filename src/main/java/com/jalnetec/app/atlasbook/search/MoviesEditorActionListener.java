/*
 * An editor action listener: search, go and done all start the movie search and consume the
 * action.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's search or go key searches for movies.
 */
class MoviesEditorActionListener implements TextView.OnEditorActionListener {
    final FindMoviesView view;

    MoviesEditorActionListener(FindMoviesView view) {
        this.view = view;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_GO
                || actionId == EditorInfo.IME_ACTION_DONE) {
            view.searchMovies();
            return true;
        }
        // Other actions return false, so the text view keeps its default handling.
        return false;
    }
}
