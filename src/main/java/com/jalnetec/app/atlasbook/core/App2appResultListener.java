/*
 * Receives parsed app-to-app commands and writes their results into shared fields of the
 * App2AppRequestHandler: a command code, the immediate flag, one or two places with their
 * locations, and extra data such as search terms or message text. processApp2appCommand hands the
 * raw command to App2appHandler with this object as listener. When processCommand returns, it
 * checks whichever locations the callbacks have flagged as ready. onException only sets
 * requestIllegal, so fields written by earlier callbacks stay as they were.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.ab.app2app.App2appHandler;
import com.jalnetec.ab.app2app.App2appListener;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.data.Category;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.alvedor.SCHI535.R;

class App2appResultListener implements App2appListener {
	final App2AppRequestHandler controller;

	App2appResultListener(App2AppRequestHandler controller) {
		this.controller = controller;
	}

	/**
	 * Used when a navigation place arrives without a location, so that location1 and location2 are
	 * still set to a Location of type 1 rather than null.
	 */
	private Location createEmptyLocation() {
		Location loc = new Location();
		loc.setType(1);
		return loc;
	}

	// Airport locations (type 3) get the airports category
	private void addAirportCategory(Place place) {
		// A place whose location is null is left without the category.
		if ((place.getLocation() != null)
				&& (place.getLocation().getType() == Location.TYPE_AIRPORT)) {
			// The category label comes from the controller's context, so it follows the device
			// language.
			place.addCategory(new Category("AIRPORTS", this.controller.context
					.getString(R.string.IDS_AIRPORTS)));
		}
	}

	public void processApp2appCommand(String command) {
		App2appHandler handler = App2appHandler.getHandler(this, null);
		handler.processCommand(command);

		// place1Ready and hasLocation2 are set by the result callbacks below, so this check sees
		// only what those callbacks recorded before processCommand returned.
		if (this.controller.place1Ready) {
			this.controller.checkLocation(this.controller.location1);
		}
		if (this.controller.hasLocation2)
			this.controller.checkLocation(this.controller.location2);
	}

	@Override
	public void onException(Exception e) {
		this.controller.requestIllegal = true;
	}

	@Override
	public void onFacebookResult(boolean immediate, Place place, String cookie) {
		Logger.debug("", "==================================> OnFacebook");
		Logger.debug("", "==================================>" + place);
		Logger.debug("", "==================================>" + cookie);

		// Each callback stores a short code for its command type ("FB", "F", "L", "M", "N", "PM"
		// or "R"), which later dispatch reads from the controller.
		this.controller.command = "FB";
		this.controller.immediate = immediate;
		this.controller.place1 = place;
		this.controller.location1 = this.controller.place1.getLocation();
		addAirportCategory(this.controller.place1);
		// Unlike the navigation case, place1 is marked ready here even if getLocation returned
		// null.
		this.controller.place1Ready = true;
	}

	@Override
	public void onFavoriteResult(boolean immediate, Place place, Category category) {
		Logger.debug("", "==================================> OnFavorite");
		Logger.debug("", "==================================>" + place);

		this.controller.command = "F";
		this.controller.immediate = immediate;
		this.controller.place1 = place;
		this.controller.location1 = this.controller.place1.getLocation();
		addAirportCategory(this.controller.place1);
		this.controller.place1Ready = true;
	}

	@Override
	public void onLocalSearchResult(boolean immediate, Place place, String searchWhat, String searchCatCode) {
		Logger.debug("", "==================================> OnLocalSearch");
		Logger.debug("", "==================================>" + place);
		Logger.debug("", "==================================>" + searchWhat);
		Logger.debug("", "==================================>" + searchCatCode);

		this.controller.command = "L";
		this.controller.immediate = immediate;
		this.controller.searchWhat = searchWhat;
		this.controller.place1 = place;
		this.controller.location1 = this.controller.place1.getLocation();
		addAirportCategory(this.controller.place1);
		this.controller.searchCatCode = searchCatCode;
		this.controller.place1Ready = true;
	}

	@Override
	public void onMapResult(boolean immediate, Place place) {
		Logger.debug("", "==================================> OnMap");
		Logger.debug("", "==================================>" + place);

		this.controller.command = "M";
		this.controller.place1 = place;
		addAirportCategory(this.controller.place1);
		this.controller.location1 = this.controller.place1.getLocation();
		this.controller.place1Ready = true;
	}

	@Override
	public void onNavigationResult(boolean immediate, Place place1, Place place2, int avoid, int vtype, int routetype, int navShow, short navType) {
		// A navigation request fills both slots, and each slot falls back to an empty location
		// when its place has none.
		this.controller.command = "N";
		this.controller.immediate = immediate;
		this.controller.place1 = place1;
		this.controller.navStyle = navType;
		this.controller.location1 = this.controller.place1.getLocation();
		// With no start location, place1Ready stays false, so processApp2appCommand skips
		// checkLocation for the first slot.
		if (this.controller.location1 == null) {
			this.controller.place1Ready = false;
			this.controller.location1 = createEmptyLocation();
		} else {
			this.controller.place1Ready = true;
		}
		addAirportCategory(this.controller.place1);

		this.controller.place2 = place2;
		addAirportCategory(this.controller.place2);

		// A value of -1 keeps the stored setting; for example avoid = -1 and vtype = 4 change only
		// the vehicle type. Route type is set to 0 on every navigation request.
		if (-1 != avoid) this.controller.settings.setAvoidFeatures(avoid);
		if (-1 != vtype) this.controller.settings.setVehicleType(vtype);
		this.controller.settings.setRouteType(0);
		if (-1 != navShow) this.controller.settings.setNavShow(navShow);

		// The avoid options follow the resulting vehicle type: types 2 and 3 turn them off and any
		// other type turns them on.
		if ((this.controller.settings.getVehicleType() == 2) || (this.controller.settings.getVehicleType() == 3))
			this.controller.settings.enableAvoid(false);
		else {
			this.controller.settings.enableAvoid(true);
		}

		// hasLocation2 records whether the second place had its own location, and
		// processApp2appCommand reads it to decide whether to check location2.
		this.controller.location2 = this.controller.place2.getLocation();
		if (this.controller.location2 == null) {
			this.controller.hasLocation2 = false;
			this.controller.location2 = createEmptyLocation();
		} else {
			this.controller.hasLocation2 = true;
		}
	}

	@Override
	public void onPlaceMessageResult(boolean immediate, Place place, String text) {
		Logger.debug("", "==================================> OnPlaceMessage");
		Logger.debug("", "==================================>" + place);
		Logger.debug("", "==================================>" + text);

		this.controller.command = "PM";
		this.controller.immediate = immediate;
		this.controller.place1 = place;
		this.controller.location1 = this.controller.place1.getLocation();
		this.controller.message = text;
		this.controller.place1Ready = true;
	}

	@Override
	public void onRecentResult(boolean immediate, Place place, Category category) {
		System.out.println("==================================> OnRecent");
		System.out.println("==================================>" + place);

		this.controller.command = "R";
		this.controller.immediate = immediate;
		this.controller.place1 = place;
		this.controller.location1 = this.controller.place1.getLocation();
		this.controller.place1Ready = true;
	}
}
