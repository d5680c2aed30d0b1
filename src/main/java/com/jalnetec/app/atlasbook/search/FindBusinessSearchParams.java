package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.config.CategoryNode;
import com.jalnetec.app.atlasbook.core.message.SearchOptions;
import com.jalnetec.app.atlasbook.singlesearch.SearchParamsProvider;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;

/**
 * Builds search parameters from the current state of the business view.
 */
class FindBusinessSearchParams implements SearchParamsProvider {
	final FindBusinessView view;
	FindBusinessSearchParams(FindBusinessView businessView) {
		view=businessView;
	}
	@Override
	public CategoryNode getCategory() {
		return view.categoryList.getSelectedCategory();
	}
	@Override
	public Place getPlace() {
		return view.locationPicker.getPlace();
	}
	@Override
	public SearchOptions getSearchOptions() {
		SearchOptions options=new SearchOptions();
		// Mode 2 searches around the place in the picker. Its location must not be null.
		if(view.locationPicker.getLocationMode()==2) {
			options.setLocationType(2);
			Location location=view.locationPicker.getPlace().getLocation();
			options.setLatitude(location.getLatitude());
			options.setLongitude(location.getLongitude());
			options.setUseCurrentLocation(false);
		} else {
			options.setLocationType(view.locationPicker.getLocationMode());
			options.setUseCurrentLocation(true);
		}
		options.setSearchText(view.searchBox.getSearchText());
		return options;
	}
	@Override
	public void onSearchFinished() {
		// Category search is turned off once a search finishes.
		view.categoryActive=false;
	}
}
