/*
 * When search criteria are set, asks the business view to perform the start action, requesting GPS
 * only when the location wizard's icon type is 1.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.singlesearch.SearchCriteriaHandler;

class FindBusinessStartListener implements SearchCriteriaHandler {
	final FindBusinessView view;
	FindBusinessStartListener(FindBusinessView businessView) {
		view=businessView;
	}
	@Override
	public void onCriteriaSet() {
		boolean useGps;
		if(view.locWizard.getIconType()==1) {
			useGps=true;
		} else {
			useGps=false;
		}
		view.performAction(useGps, new FindBusinessStartRunnable(this));
	}
}
