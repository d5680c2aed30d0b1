/*
 * Base screen that reads search results from the shared SearchCacheManager using an integer
 * cacheKey. onCreate reads the key and the from_map flag from the launching intent. onResume
 * closes the screen unless the entry has results or a spelling suggestion, and otherwise restores
 * the page info and highlight and calls showResults. The key is saved in onSaveInstanceState and
 * read back in onRestoreInstanceState, which also closes the screen when nothing is cached.
 * Subclasses supply requestCacheData, showResults and onFetchStateChanged; showNext moves to the
 * next page when the entry already holds it.
 */
package com.jalnetec.app.atlasbook.search;

import android.os.Bundle;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.CacheEntry;
import com.jalnetec.app.atlasbook.core.result.CacheEvent;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.app.util.LogHelper.Logger;
import com.alvedor.SCHI535.R;

public abstract class AbsCacheReaderActivity extends BaseActivity {
	protected int cacheKey;
	/**
	 * Overwritten with element 4 of the entry's page info each time results are shown.
	 */
	protected int resultCount = 1;
	protected int highlightIndex;
	protected boolean openedFromMap;
	protected boolean moreAvailable;

	protected void setCacheHighlight(int position, int restoreId) {
		AppContext.getInstance(this)
				.getSearchCacheManager().setCurrentPage(position, restoreId);
	}

	protected void onCacheEvent(CacheEvent cacheEvent) {
		int key = cacheEvent.getKey();
		// Key -999 reports that there are no results, without any cache lookup.
		if (key == -999) {
			showNoResults();
		} else {
			CacheEntry entry = AppContext
					.getInstance(this).getSearchCacheManager().getEntry(key);
			if (entry != null && entry.getResults() != null
					&& entry.getResults().size() > 0) {
				// nextPage advances the entry before the count is read. A missing or empty entry
				// falls to the no-results dialog instead.
				int[] pageInfo = entry.nextPage();
				this.resultCount = pageInfo[4];
				showResults(entry);
			} else {
				showNoResults();
			}
		}
	}

	protected void showNoResults() {
		UiUtils.showConfirmDialog(this, R.string.IDS_NO_RESULTS_FOUND, 0,
				R.string.IDS_OK);
	}

	protected abstract void requestCacheData();

	protected abstract void showResults(CacheEntry entry);

	protected abstract void onFetchStateChanged(boolean fetched);

	protected CacheEntry getCacheEntry() {
		return AppContext.getInstance(this).getSearchCacheManager()
				.getEntry(cacheKey);
	}

	/**
	 * getCacheEntry() must be non-null. When extra results are already cached, the page is posted
	 * to the UI thread and true is returned. Either way onFetchStateChanged receives the outcome;
	 * in AbsResultListActivity, false together with a newly started request sets requestToShow, so
	 * the page is shown once the fetch ends.
	 */
	protected boolean showNext() {
		Logger.debug(this, "show next");
		boolean isFetched = false;
		CacheEntry entry = getCacheEntry();
		if (entry.hasExtraResults()) {
			Logger.debug(this, "cache.isFetched() == true");
			isFetched = true;
			runOnUiThread(new ShowNextRunnable(this, entry));
		}
		Logger.debug(this, "showNext: isFetched =" + isFetched);
		onFetchStateChanged(isFetched);
		return isFetched;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// -1 when the extra is absent. onRestoreInstanceState closes the screen for any negative
		// key.
		this.cacheKey = getIntent().getIntExtra("KEY_OF_CACHE", -1);
		Logger.trace(this, "Get key " + this.cacheKey);
		this.openedFromMap = getIntent().getBooleanExtra("from_map", false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (getCacheEntry() != null)
			Logger.debug(this, "Save key " + this.cacheKey + " highlight "
					+ getCacheEntry().getPosition());
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The saved key wins; the key from the intent is used only when none was saved.
		this.cacheKey = savedInstanceState.getInt("KEY_OF_CACHE", this.cacheKey);
		Logger.trace(this, "Restore key " + this.cacheKey);
		if (this.cacheKey >= 0) {
			CacheEntry entry = getCacheEntry();
			if (entry == null || entry.getResults() == null
					|| entry.getResults().size() == 0) {
				finish();
				Logger.trace(this, "No cache for key " + this.cacheKey
						+ ", finish.");
			} else {
				// Uses getPageInfoOneBased rather than nextPage, so restoring does not move the
				// entry to another page.
				int[] pageInfo = entry.getPageInfoOneBased();
				this.resultCount = pageInfo[4];
				showResults(entry);
			}
		} else {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		CacheEntry entry = getCacheEntry();
		// keep the screen only when there are results or a spelling suggestion
		if ((entry == null)
				|| ((entry.getResults() == null || entry.getResults().size() == 0)
						&& (entry.getInformation() == null
								|| entry.getInformation()
										.getSpellingSuggesion() == null || entry
								.getInformation().getSpellingSuggesion()
								.getSuggestionName().length() == 0))) {
			finish();
			Logger.trace(this, "No cache for key when resume " + this.cacheKey
					+ ", finish.");
		} else {
			// A null page info is reset by setting position 0 before it is read again, since
			// element 4 is read on the next line.
			if (entry.getPageInfoOneBased() == null) {
				entry.setPosition(0);
			}
			int[] pageInfo = entry.getPageInfoOneBased();
			this.resultCount = pageInfo[4];
			int position = entry.getPosition();
			// The highlight is the start of the page that holds the entry's saved position.
			this.highlightIndex = entry.getPageStart(position);
			showResults(entry);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Written under the same KEY_OF_CACHE name that onRestoreInstanceState reads back.
		outState.putInt("KEY_OF_CACHE", this.cacheKey);
		if (getCacheEntry() != null)
			Logger.debug(this, "Save key " + this.cacheKey + " highlight "
					+ getCacheEntry().getPosition());
	}
}
