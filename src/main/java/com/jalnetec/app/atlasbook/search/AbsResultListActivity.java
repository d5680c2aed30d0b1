/*
 * Adds paged loading to the cache-reading screen. onCreate registers a CacheListenerImpl with the
 * shared cache manager and onDestroy removes it; subclasses attach a ScrollListener.
 * requestMoreIfNeeded starts at most one fetch at a time, guarded by requestInProgress.
 * onCacheChanged clears that flag and, while the screen is resumed, refreshes the footer and shows
 * the next page if one was waiting. The footer row shows either a loading message or a
 * connection-lost error with a retry button, depending on footerState.
 */
package com.jalnetec.app.atlasbook.search;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.commonui.CustomListView;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.CacheListener;
import com.jalnetec.app.atlasbook.core.SearchCacheManager;
import com.jalnetec.app.util.LogHelper.Logger;
import com.alvedor.SCHI535.R;

public abstract class AbsResultListActivity extends AbsCacheReaderActivity {
	/**
	 * Static, so the value is shared by every instance of every subclass.
	 */
	protected static String lastQuery;

	/**
	 * Shown in brackets after the connection-lost text in the error footer.
	 */
	protected static int lastErrorCode;

	protected ResultAdapter resultAdapter;

	protected CacheListener cacheListener;

	protected CustomListView resultListView;

	FooterHelper footerHelper;

	/**
	 * Set by onFetchStateChanged when a fetch starts for a page that was not yet fetched.
	 * onCacheChanged then moves to the next page once data arrives.
	 */
	protected volatile boolean requestToShow = false;

	volatile boolean requestInProgress = false;

	/**
	 * The value 1 selects the error footer and any other value the loading footer. It is 0 while a
	 * request runs and -1 after the cache changes.
	 */
	protected volatile int footerState = 0;

	protected boolean resumed = false;

	View getFooterView() {
		return createFooterView(footerState);
	}

	private void setResumed(boolean enabled) {
		this.resumed = enabled;
	}

	private View createFooterView(int state) {
		View root = null;
		switch (state) {
		case 1:
			root = getLayoutInflater().inflate(R.layout.error_item_list, null);
			TextView errView = (TextView) root
					.findViewById(R.id.getting_more_result_text);
			errView.setText(getResources().getString(
					R.string.IDS_CONNECTION_LOST)
					+ " (" + lastErrorCode + ")");
			Button btn = (Button) root.findViewById(R.id.button1);
			btn.setOnClickListener(new ErrorRetryListener(this));
			break;
		default:
			root = getLayoutInflater().inflate(R.layout.getting_more_results,
					null);
			TextView moreView = (TextView) root
					.findViewById(R.id.getting_more_result_text);
			moreView.setText(R.string.IDS_GETTING_MORE_RESULTS);
		}
		return root;
	}

	protected void attachScrollListener(ListView listView) {
		listView.setOnScrollListener(new ScrollListener(this));
	}

	@Override
	protected void onFetchStateChanged(boolean fetched) {
		Logger.debug(this, "performRequestForMore: inProgress ="
				+ this.requestInProgress);
		boolean isRequesting = requestMoreIfNeeded();
		if (isRequesting)
			this.requestToShow = (!fetched);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.footerHelper = new FooterHelper(this);
		SearchCacheManager cacheMgr = AppContext
				.getInstance(this).getSearchCacheManager();
		cacheMgr.addCacheListener(this.cacheListener = new CacheListenerImpl(
				this));
		// On a fresh open that is neither a detail view nor from the map, the entry's position is
		// reset to -1 and the next page is prefetched at once.
		if ((!(this instanceof DetailViewActivity))
				&& (!this.openedFromMap) && (getCacheEntry() != null)) {
			getCacheEntry().setPosition(-1);
			requestMoreIfNeeded();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SearchCacheManager cacheMgr = AppContext
				.getInstance(this).getSearchCacheManager();
		// The same listener instance registered in onCreate is removed, after the superclass
		// teardown.
		cacheMgr.removeCacheListener(this.cacheListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		setResumed(false);
		this.footerHelper.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		setResumed(true);
		this.footerHelper.resume();
		// The footer is refreshed only once an adapter exists and the cache entry is still
		// present.
		if ((this.resultAdapter != null) && (getCacheEntry() != null))
			this.footerHelper.refresh(true);
		if ((this.resultListView != null) && (getCacheEntry() != null))
			this.resultListView.setHeaderViewEnabled(true);
	}

	protected boolean isRequestInProgress() {
		return this.requestInProgress;
	}

	public boolean isViewResumed() {
		return this.resumed;
	}

	/**
	 * Starts a request only if none is in progress and the entry has more available, and returns
	 * true only in that case. getCacheEntry() must be non-null. The footer is set to loading before
	 * the request.
	 */
	protected boolean requestMoreIfNeeded() {
		boolean ret = true;
		// Both getCacheEntry() and its more-available flag are read here, so a missing entry fails
		// rather than returning false.
		if ((!this.requestInProgress) && (getCacheEntry().getMoreAvailable())) {
			this.requestInProgress = true;
			this.footerState = 0;
			requestCacheData();
		} else {
			ret = false;
		}
		return ret;
	}

	protected void onCacheChanged() {
		// Clearing requestInProgress, paused or not, lets the next requestMoreIfNeeded start a
		// fetch. The rest is ignored unless resumed.
		this.requestInProgress = false;
		if (isViewResumed()) {
			// Marks the footer as neither loading nor in error before it is refreshed.
			this.footerState = -1;
			Logger.debug(this, "notifyViewCacheChanged: bRequestToShow ="
					+ this.requestToShow);
			if (this.requestToShow) {
				if (getCacheEntry() != null) {
					this.footerHelper.refresh(true);
					this.footerHelper.showNextPage();
				}
			} else
				this.footerHelper.refresh(true);
		}
	}
}
