package com.jalnetec.app.atlasbook.core;

/**
 * Posted by MessageStatusHandler when the request timed out: the progress goes and the failure
 * dialog (12) shows.
 */
class ErrorStatusTask implements Runnable {
    final MessageStatusHandler handler;

    ErrorStatusTask(MessageStatusHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.screen.removeDialog(10);
        handler.screen.showDialog(12);
    }
}
