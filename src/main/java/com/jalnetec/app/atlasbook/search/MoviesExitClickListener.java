package com.jalnetec.app.atlasbook.search;

/**
 * Shows the exit dialog of the movie search.
 */
class MoviesExitClickListener implements Runnable {
    final FindMoviesView view;

    MoviesExitClickListener(FindMoviesView view) {
        this.view = view;
    }

    public void run() {
        view.showDialog(3927450);
    }
}
