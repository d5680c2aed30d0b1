/*
 * Shows dialog 3 through showDialogSafe; SearchErrorCallback runs it on the UI thread for status
 * 4.
 */
package com.jalnetec.app.atlasbook.mainmenu;

class ShowDialogOnNoResultRunnable implements Runnable
{
	final SearchErrorCallback callback;

	ShowDialogOnNoResultRunnable(SearchErrorCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void run()
	{
		this.callback.controller.showDialogSafe(3);
	}
}
