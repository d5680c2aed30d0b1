package com.jalnetec.app.atlasbook.core;

/**
 * Posted by MessageStatusHandler with the message text set on the screen: the message dialog (11) is
 * built anew, so it shows the new text.
 */
class ShowMessageTask implements Runnable {
    final MessageStatusHandler handler;

    ShowMessageTask(MessageStatusHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.screen.removeDialog(11);
        handler.screen.showDialog(11);
    }
}
