/*
 * Runnable that, when run, starts the service manager obtained from the application context.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.app.atlasbook.core.AppContext;

class HostRunnable implements Runnable
{
	final MainViewActivity host;

	HostRunnable(MainViewActivity host)
	{
		this.host = host;
	}

	@Override
	public void run()
	{
		AppContext.getInstance().getServiceManager().start();
	}
}
