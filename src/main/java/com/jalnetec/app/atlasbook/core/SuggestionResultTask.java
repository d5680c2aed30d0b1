package com.jalnetec.app.atlasbook.core;

import com.jalnetec.nb.search.singlesearch.SuggestionSearchInformation;

/**
 * Takes the server's suggestions on the worker thread and answers once the local ones are there
 * too.
 */
class SuggestionResultTask implements Runnable {
    final SuggestionSearchController controller;
    final SuggestionSearchInformation info;

    SuggestionResultTask(SuggestionSearchController controller, SuggestionSearchInformation info) {
        this.controller = controller;
        this.info = info;
    }

    @Override
    public void run() {
        SuggestionSearchController.deliverServerResult(controller, info);
        SuggestionSearchController.deliverSuggestionResponse(controller,
                controller.searchCondition.getSearchName());
    }
}
