/*
 * Gives the single-search component the business view's selected category, wizard place and search
 * options, and turns category mode off when a search finishes.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.config.CategoryNode;
import com.jalnetec.app.atlasbook.core.message.SearchOptions;
import com.jalnetec.app.atlasbook.singlesearch.OnSearchListener;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;

class FindBusinessSearchParams implements OnSearchListener {
	final FindBusinessView view;
	FindBusinessSearchParams(FindBusinessView businessView) {
		view=businessView;
	}
	@Override
	public CategoryNode getCategory() {
		return view.categoryBoard.getSelectedCategory();
	}
	@Override
	public Place getPlace() {
		return view.locWizard.getPlace();
	}
	@Override
	public SearchOptions getSearchOptions() {
		SearchOptions options=new SearchOptions();
		// Icon type 2 sends the wizard place's own latitude and longitude and turns current
		// location off. Any other icon type is copied as the location type, with current location
		// on.
		if(view.locWizard.getIconType()==2) {
			options.setLocationType(2);
			Location location=view.locWizard.getPlace().getLocation();
			options.setLatitude(location.getLatitude());
			options.setLongitude(location.getLongitude());
			options.setUseCurrentLocation(false);
		} else {
			options.setLocationType(view.locWizard.getIconType());
			options.setUseCurrentLocation(true);
		}
		options.setSearchText(view.searchBox.getText());
		return options;
	}
	@Override
	public void onSearchFinished() {
		view.categoryActive=false;
	}
}
