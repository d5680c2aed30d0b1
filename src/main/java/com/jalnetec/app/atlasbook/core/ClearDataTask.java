package com.jalnetec.app.atlasbook.core;

/**
 * Forgets the suggestions and the favourites and recents read for them, so the next search reads
 * everything again.
 */
class ClearDataTask implements Runnable {
    final SuggestionSearchController controller;

    ClearDataTask(SuggestionSearchController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.clearResults();
        controller.favorites = null;
        controller.recentResults = null;
    }
}
