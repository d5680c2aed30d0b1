package com.jalnetec.app.atlasbook.core;

/**
 * The answer to cancelling the location request of a request from another app: whatever it is,
 * the busy indicator goes.
 */
class CancelCallback implements ResultCallback2 {
    final App2AppRequestHandler controller;

    CancelCallback(App2AppRequestHandler controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(int requestId, int status, Object[] data) {
        controller.hideBusyIndicator();
    }
}
