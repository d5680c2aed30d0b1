package com.jalnetec.app.atlasbook.mainmenu;

/**
 * Posted after the results message, so the progress dialog closes once the results are shown.
 */
class ClearSearchRunnable implements Runnable
{
	final CoreCallbackHandler handler;

	ClearSearchRunnable(CoreCallbackHandler handler)
	{
		this.handler = handler;
	}

	@Override
	public void run()
	{
		this.handler.controller.removeDialogSafe(3);
	}
}
