package com.jalnetec.app.atlasbook.core;

/**
 * The owner the app-to-app dialog callbacks report to: its request handler hides the busy
 * indicator once a dialog is answered.
 */
class ParentController {

    App2AppRequestHandler requestHandler;

    ParentController(App2AppRequestHandler requestHandler) {
        this.requestHandler = requestHandler;
    }
}
