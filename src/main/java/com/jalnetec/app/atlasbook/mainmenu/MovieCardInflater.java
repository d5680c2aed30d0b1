/*
 * Turns a cached movie search result into a carousel card. It inflates the movie layout, tags it
 * with the cache key, fills its list through addMovieItems, and replaces any existing card for
 * that key. A null cache removes the card for that key instead.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.widget.LinearLayout;

import com.jalnetec.app.atlasbook.core.CacheEntry;
import com.jalnetec.app.util.LogHelper.Logger;
import com.alvedor.SCHI535.R;

import java.util.Hashtable;

class MovieCardInflater implements Runnable {
	final MainViewCarousel owner;
	final Object cache;
	final String cacheKey;

	MovieCardInflater(MainViewCarousel owner, Object cache, String cacheKey) {
		this.owner = owner;
		this.cache = cache;
		this.cacheKey = cacheKey;
	}

	@Override
	public void run() {
		// A missing cache entry leaves no movie card: the old one for this key is removed and
		// nothing is added.
		if (cache == null) {
			Logger.error(this, "cache for movie is null");
			owner.removeCarouselViews(cacheKey, owner.flipper);
		} else {
			CacheEntry cacheEntry = (CacheEntry) cache;
			// Results are handed to addMovieItems as they are; an empty table still gives a card.
			Hashtable resultObjs = cacheEntry.getResults();
			LinearLayout layout = (LinearLayout) owner.inflater.inflate(
					R.layout.mainview_movie_layout, null);
			layout.setTag(new Object[] {cacheKey});
			LinearLayout movieList = (LinearLayout) layout
					.findViewById(R.id.movie_list);

			owner.addMovieItems(movieList, resultObjs);
			// The old card for the key goes before the new one is added, so the rebuilt card takes
			// its place.
			owner.removeCarouselViews(cacheKey, owner.flipper);
			owner.addCarouselView(cacheKey, layout);
		}
	}
}
