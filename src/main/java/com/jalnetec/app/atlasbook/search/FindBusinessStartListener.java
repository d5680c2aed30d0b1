package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.singlesearch.SearchStartListener;

/**
 * Starts a business search after a location is available.
 */
class FindBusinessStartListener implements SearchStartListener {
	final FindBusinessView view;
	FindBusinessStartListener(FindBusinessView businessView) {
		view=businessView;
	}
	@Override
	public void onStartSearch() {
		boolean useGps;
		// GPS is requested only in location mode 1.
		if(view.locationPicker.getLocationMode()==1) {
			useGps=true;
		} else {
			useGps=false;
		}
		view.runWithLocation(useGps, new FindBusinessStartRunnable(this));
	}
}
