/*
 * Shows dialog 3 through showDialogSafe; CoreCallbackHandler runs it on the UI thread for status 4
 * outside mode 3.
 */
package com.jalnetec.app.atlasbook.mainmenu;

class ShowDialogRunnable implements Runnable
{
	final CoreCallbackHandler handler;

	ShowDialogRunnable(CoreCallbackHandler handler)
	{
		this.handler = handler;
	}

	@Override
	public void run()
	{
		this.handler.controller.showDialogSafe(3);
	}
}
