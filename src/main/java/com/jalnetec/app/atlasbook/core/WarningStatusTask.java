package com.jalnetec.app.atlasbook.core;

/**
 * Posted by MessageStatusHandler when the request failed: the progress goes and the failure
 * dialog (12) shows.
 */
class WarningStatusTask implements Runnable {
    final MessageStatusHandler handler;

    WarningStatusTask(MessageStatusHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.screen.removeDialog(10);
        handler.screen.showDialog(12);
    }
}
