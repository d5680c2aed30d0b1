/*
 * Rebuilds the event card for one cache key. The old views for that key are always removed first.
 * Empty params leave no event card, only a warning; otherwise a new event layout is added with the
 * query and params.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import java.util.HashMap;

import com.jalnetec.app.util.LogHelper.Logger;

class EventSearchRunner implements Runnable {
	final MainViewCarousel owner;
	final String cacheKey;
	final HashMap params;
	final String query;

	EventSearchRunner(MainViewCarousel owner, String cacheKey,
			HashMap params, String query) {
		this.owner = owner;
		this.cacheKey = cacheKey;
		this.params = params;
		this.query = query;
	}

	@Override
	public void run() {
		owner.removeCarouselViews(cacheKey, owner.flipper);
		if (params.size() == 0) {
			Logger.warning(owner.activity, "event search error");
		} else {
			owner.addEventLayout(cacheKey, 0, query,
					params);
		}
	}
}
