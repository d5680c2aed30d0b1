package com.jalnetec.app.atlasbook.core;

/**
 * Posted by MessageStatusHandler when the server messages arrived: the progress dialog (10) goes.
 */
class ResultReceivedTask implements Runnable {
    final MessageStatusHandler handler;

    ResultReceivedTask(MessageStatusHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.screen.removeDialog(10);
    }
}
