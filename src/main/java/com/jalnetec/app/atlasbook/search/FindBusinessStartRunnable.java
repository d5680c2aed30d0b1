/*
 * Runs the business search once the view's start action goes ahead. A favorite place chosen with
 * icon type 2 first has its usage recorded. Without category mode or a selected category, the
 * view's location search runs. With a category, airports open the location chooser and the
 * roadside category opens its own screen; each of these then leaves category mode and clears the
 * search text. Every other category falls back to the location search.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.Intent;

import com.jalnetec.app.atlasbook.DebugFlags;
import com.jalnetec.app.atlasbook.commonui.LocWizardChooseListActivity;
import com.jalnetec.app.atlasbook.core.messages.FavoritePlace;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.alvedor.SCHI535.R;

class FindBusinessStartRunnable implements Runnable {
	final FindBusinessStartListener parent;
	FindBusinessStartRunnable(FindBusinessStartListener listener) {
		parent=listener;
	}
	public void run() {
		if(parent.view.locWizard.getIconType()==2) {
			Place place=parent.view.locWizard.getPlace();
			if(place instanceof FavoritePlace) {
				AddressFormatter.updateFavoriteUsage(parent.view, (FavoritePlace)place);
			}
		}
		if(!parent.view.categoryActive||parent.view.categoryBoard.getSelectedCategory()==null) {
			parent.view.searchLocations();
		} else {
			String categoryCode=parent.view.categoryBoard.getSelectedCategory().getCode();
			String searchText=parent.view.searchBox.getText();
			// Airports go to the location chooser instead, unless poiExtensionEnabled is set.
			if(categoryCode.equals("AIRPORTS")&&!DebugFlags.poiExtensionEnabled) {
				Intent intent=new Intent(parent.view, LocWizardChooseListActivity.class);
				// Extras put the chooser in place-search mode at position 6, carry any non-empty
				// search text and say whether the view came from the map.
				intent.putExtra("SEARCH_ADDRESS_PLACE_MODE", true);
				intent.putExtra("LOC_WIZARD_SELECTED_POSITION", 6);
				if(searchText!=null&&searchText.length()>0) {
					intent.putExtra("SEARCH_CONDITION_SEARCHTEXT", searchText);
				}
				intent.putExtra("from_map", parent.view.fromMap);
				// With icon type 2, the wizard place's latitude, longitude and country go to the
				// chooser as a special location.
				if(parent.view.locWizard.getIconType()==2) {
					Location location=parent.view.locWizard.getPlace().getLocation();
					Logger.debug(this, "Get special location from drop down,lat"+location.getLatitude()+",lon:"+location.getLongitude()+",country:"+location.getCountry());
					intent.putExtra("LOC_WIZARD_SPECIAL_LOCATION", true);
					intent.putExtra("LOC_WIZARD_SPECIAL_LOCATION_LAT", location.getLatitude());
					intent.putExtra("LOC_WIZARD_SPECIAL_LOCATION_LON", location.getLongitude());
					intent.putExtra("LOC_WIZARD_SPECIAL_LOCATION_COUNTRY", location.getCountry());
				}
				parent.view.startActivity(intent);
				parent.view.categoryActive=false;
				parent.view.searchBox.clearText();
			} else if(categoryCode.equals(parent.view.getString(R.string.IDS_ROADSIDE_ASSISTANCE))) {
				Intent roadsideIntent=new Intent(parent.view, RoadsideAssistanceActivity.class);
				parent.view.startActivity(roadsideIntent);
				parent.view.categoryActive=false;
				parent.view.searchBox.clearText();
			} else {
				parent.view.searchLocations();
			}
		}
	}
}
