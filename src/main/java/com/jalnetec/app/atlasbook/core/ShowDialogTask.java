/*
 * Posted to the preferences screen's UI thread for status 4; it shows dialog id 10 there.
 */
package com.jalnetec.app.atlasbook.core;

class ShowDialogTask implements Runnable {
	final MessageStatusHandler handler;
	
	ShowDialogTask(MessageStatusHandler messagestatushandler) {
        super();
        handler = messagestatushandler;
    }

    @Override
    public void run()
    {
        handler.screen.showDialog(10);
    }
}
