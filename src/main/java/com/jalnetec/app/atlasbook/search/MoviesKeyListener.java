/*
 * A key listener that consumes Enter on both down and up but searches only on up, so one press
 * searches once.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.KeyEvent;
import android.view.View;

/**
 * Enter in the title field searches for movies.
 */
class MoviesKeyListener implements View.OnKeyListener {
    final FindMoviesView view;

    MoviesKeyListener(FindMoviesView view) {
        this.view = view;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Other keys return false and keep their normal handling.
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            view.searchMovies();
        }
        return true;
    }
}
