/*
 * Reads the cache entry for the controller's cache key and clears showPending. If the entry's page
 * index is not 0, it shows the toast; without keepDialog it also sets showPending and disables the
 * next-POI button.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.CacheEntry;

class SearchResultRunnable implements Runnable
{
	final SearchCallback callback;

	SearchResultRunnable(SearchCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void run()
	{
		CacheEntry entry = AppContext.getInstance().getSearchCache().getEntry(this.callback.controller.cacheKey);
		this.callback.controller.showPending = false;

		// A page index of 0 leaves showPending false and the toast hidden, so SearchCallback then
		// skips reporting errors.
		if(entry.getPageIndex() != 0)
		{
			this.callback.controller.toast.show();

			if(!this.callback.keepDialog)
			{
				this.callback.controller.showPending = true;
				this.callback.controller.nextPoiButton.setEnabled(false);
			}
		}
	}
}
