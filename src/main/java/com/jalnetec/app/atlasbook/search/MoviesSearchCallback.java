package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.feature.FeatureHandler;

/**
 * Once movie search is available in the region, keeps the typed title for later and searches.
 */
class MoviesSearchCallback extends FeatureHandler {
    final FindMoviesView view;

    MoviesSearchCallback(FindMoviesView view) {
        this.view = view;
    }

    @Override
    public void apply() {
        view.saveSearchText();
        view.requestMovies();
    }
}
