/*
 * A click listener that starts the movie search on the screen it was built with, whatever view was
 * clicked.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;

/**
 * The more button searches for movies.
 */
class MoviesClickListener implements View.OnClickListener {
    final FindMoviesView view;

    MoviesClickListener(FindMoviesView view) {
        this.view = view;
    }

    public void onClick(View v) {
        view.searchMovies();
    }
}
