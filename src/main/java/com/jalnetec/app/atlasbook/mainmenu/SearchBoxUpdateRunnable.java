/*
 * UI-thread task that has the controller's search box refresh its text, doing nothing when the
 * controller has no search box.
 */
package com.jalnetec.app.atlasbook.mainmenu;

class SearchBoxUpdateRunnable implements Runnable
{
	final CoreCallbackHandler handler;

	SearchBoxUpdateRunnable(CoreCallbackHandler handler)
	{
		this.handler = handler;
	}

	@Override
	public void run()
	{
		if(this.handler.controller.searchBox != null)
		{
			this.handler.controller.searchBox.refreshText();
		}
	}
}
