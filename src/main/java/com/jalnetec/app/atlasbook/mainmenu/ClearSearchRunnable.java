package com.jalnetec.app.atlasbook.mainmenu;

/**
 * Posted after the results message, so the search state clears after the results are handled.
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
		this.handler.controller.clearSearchState();
	}
}
