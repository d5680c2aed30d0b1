/*
 * Carries out a request passed in from another app as a text URI. handleAppRequest clears the
 * previous request's state and picks a parser by the URI's prefix, and the parsers fill location1,
 * place1 and command. handleCommand then works out which of the one or two places still lacks
 * coordinates and sends it through preGeocodeLocation, which either asks for a freeform geocode or
 * goes through startGeocode, resolveLocationInfo and applyCountry. Once the places are ready,
 * dispatchCommand reverse-geocodes each place not yet done and then acts on command: it saves a
 * recent or favorite, plans a trip, opens the map, a business search, a share screen or a detail
 * view. Replies arrive through listener objects that are given this handler and can reach its
 * package-private fields. isBusy comes from mainViewEnabled, and a request that arrives while one
 * is busy first cancels the pending one.
 */
package com.jalnetec.app.atlasbook.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalnetec.app.atlasbook.commonui.CountrySelectActivity;
import com.jalnetec.app.atlasbook.commonui.GeocodeChooseActivity;
import com.jalnetec.app.atlasbook.commonui.LocationCacheManager;
import com.jalnetec.app.atlasbook.core.message.LocationRequest;
import com.jalnetec.app.atlasbook.core.message.ErrorRequest;
import com.jalnetec.app.atlasbook.core.message.SearchOptions;
import com.jalnetec.app.atlasbook.core.message.SearchRecord;
import com.jalnetec.app.atlasbook.core.messages.FavoritePlace;
import com.jalnetec.app.atlasbook.feature.FeatureManager;
import com.jalnetec.app.atlasbook.feature.FeatureState;
import com.jalnetec.app.atlasbook.map.TileMapFeatureActivity;
import com.jalnetec.app.atlasbook.navigation.DownloadDialogActivity;
import com.jalnetec.app.atlasbook.navigation.PlanTripActivity;
import com.jalnetec.app.atlasbook.preference.NavPreference;
import com.jalnetec.app.atlasbook.search.DetailViewActivity;
import com.jalnetec.app.atlasbook.search.FindBusinessView;
import com.jalnetec.app.atlasbook.share.FacebookUpdateActivity;
import com.jalnetec.app.atlasbook.share.PlaceMsgNewActivity;
import com.jalnetec.app.atlasbook.share.PlaceMsgShareActivity;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.app.util.facebook.FacebookSession;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.Category;
import com.jalnetec.nb.data.GPSPositionData;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.navigation.RouteOptions;
import com.alvedor.SCHI535.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One instance holds the state of only the request in progress, and each handleAppRequest call
 * overwrites every field that resetState touches.
 */
public class App2AppRequestHandler {
	/**
	 * Set once a parser has put coordinates or text into location1; while it is false,
	 * isReadyToDispatch fails and handleCommand acts on neither place.
	 */
	boolean place1Ready;
	/**
	 * Marks location2 as part of the request. When set, navigation starts from location2,
	 * isReadyToDispatch needs both places, and handleCommand may geocode both.
	 */
	boolean hasLocation2;
	/**
	 * Set only by launchCountrySelect, where it can switch immediate on.
	 */
	private boolean changeImmediate;
	private boolean addFavorite;
	private boolean addRecent;
	/**
	 * When set, geocodeLocation returns without reporting a result for a lookup with no cache
	 * entry.
	 */
	boolean isHide;
	/**
	 * Set by restartApplication; the next handleCommand clears it and starts a sync instead of
	 * acting on the request.
	 */
	private boolean wantSync;
	/**
	 * While false, dispatchCommand sends location1 for reverse geocoding instead of going on to
	 * the command; resetState clears it, and location2Revgeocoded plays the same part for
	 * location2.
	 */
	boolean location1Revgeocoded;
	boolean location2Revgeocoded;
	/**
	 * False while a request is in progress; isBusy is its negation, and both hide methods set it
	 * back to true. Volatile, so a write is seen by any thread that reads it.
	 */
	private volatile boolean mainViewEnabled;
	/**
	 * Copied into mainViewEnabled near the end of handleAppRequest. resetState sets it false, so a
	 * parsed request leaves the handler busy, while a URI no parser recognises sets it true and
	 * leaves the handler idle.
	 */
	private boolean mainViewDefault;
	/**
	 * When set, handleCommand hides the indicator and shows the no-data message instead of acting.
	 */
	boolean requestIllegal;
	/**
	 * Set by handleCommand when both places need geocoding; resetState does not clear it.
	 */
	boolean isGeocodeFinish;
	/**
	 * The action dispatchCommand takes; the parsers set it and resetState clears it.
	 */
	String command;
	/**
	 * Chooses between acting at once and opening a screen first: for navigation it picks starting
	 * the trip over filling in a destination, and for local search and Facebook it skips the
	 * wizard screen.
	 */
	boolean immediate;
	/**
	 * Passed into the NavPreference that navigation saves; resetState sets it to 0.
	 */
	short navStyle;
	/**
	 * The first place of the request: the destination for navigation and the subject of every
	 * other command.
	 */
	Location location1;
	Place place1;
	private Category category1;
	private GPSPositionData position1;
	/**
	 * Which place, 0 or 1, is being geocoded; applyCountry fills in the country only of the place
	 * this names.
	 */
	int placeIndex;
	/**
	 * Text handed to the share screens and to the Facebook post.
	 */
	String message;
	/**
	 * The second place, used as the start of navigation; dispatchCommand sets it to my GPS when
	 * the request gave none.
	 */
	Location location2;
	Place place2;
	private Category category2;
	private GPSPositionData position2;
	/**
	 * Category for the business search; requestLocationInfo sends it only when searching a given
	 * location's text.
	 */
	String searchCatCode;
	/**
	 * Words for the business search; openLocalSearch passes them only when not null.
	 */
	String searchWhat;
	/**
	 * Route options read from the stored nav preference in resetState and saved again when
	 * navigation starts.
	 */
	RouteOptions settings;
	private boolean exitAfterEvent;
	/**
	 * Set when handleCommand must geocode both places and sends location1 first with
	 * dispatchWhenDone false; reset and cancelSelection drop it.
	 */
	PendingGeocode pendingGeocode;
	Context context;
	public static final long GPS_EPOCH_MILLIS = 315964800000L;
	/**
	 * Every match is read as two comma-separated numbers, latitude first.
	 */
	private final Pattern coordinatePattern;
	/**
	 * The listener of the latest reverse-geocode request, which cancelPendingRequest passes along
	 * with its cancel request.
	 */
	ResultCallback2 geocodeListener;
	/**
	 * Made by initRequest and registered with the menu host; both hide methods hide it and drop
	 * the reference.
	 */
	private com.jalnetec.app.atlasbook.mainmenu.MenuController busyIndicator;
	/**
	 * The pick listener kept while several geocode results are offered; getCallback and
	 * getChoiceHandler return it, and reset and cancelSelection clear it.
	 */
	private AppSession callback;
	/**
	 * Holds the same text as the "GoogleMap" literal that preGeocodeLocation and dispatchCommand
	 * compare command with.
	 */
	private final String GOOGLE_MAP_COMMAND;

	/**
	 * Sets defaults only. Until handleAppRequest runs resetState, location1 and the other places
	 * are null, a case handleCommand checks for.
	 */
	App2AppRequestHandler(Context context)
	{
		GOOGLE_MAP_COMMAND = "GoogleMap";
		exitAfterEvent = true;
		wantSync = false;
		coordinatePattern = Pattern.compile("");
		mainViewEnabled = true;
		mainViewDefault = true;
		this.context = context;
	}

	/**
	 * Builds a fresh result handler tied to this handler and to the place index, 0 or 1, that it
	 * reports for.
	 */
	LocationCallback getCallbackFor(int index) {
		return new LocationResultHandler(this, index);
	}

	/**
	 * Opens the picker for cached geocode results, with the cache key and typed address as extras.
	 * Android refuses startActivity from a context that is not an Activity unless
	 * FLAG_ACTIVITY_NEW_TASK is set, which is why that flag is added only in that case here and in
	 * the other launches.
	 */
	private void launchGeocodeChooser(int cacheKey, String address) {
		Intent intent = new Intent(context, GeocodeChooseActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("geocode_cachekey", cacheKey);
		intent.putExtra("geocode_address", address);
		context.startActivity(intent);
	}

	/**
	 * With no cache entry it reports a location at 0,0 unless the request is hidden. With a cache
	 * entry that has one result, or when location already has both coordinates, it reports the
	 * first result. With several results it shows the chooser and keeps a LocationPickListener for
	 * the pick. An entry with no results reports nothing.
	 */
	final void geocodeLocation(int cacheKey, String address, LocationCallback resultCallback, Location location) {
		// Any open dialog is dismissed before a result or chooser appears.
		com.jalnetec.app.atlasbook.theme.dialog.DialogHelper.dismiss();
		if (cacheKey == SearchCacheManager.NO_CACHE) {
			if (isHide)
				return;
			if (isHide)
				return;
			// A location at exactly 0,0 is the case in which dispatchCommand's map branch ends
			// without opening the map.
			Location origin = new Location();
			origin.setLatLon(0.0D, 0.0D);
			resultCallback.onLocationResult(origin);
		} else {
			CacheEntry entry = AppContext.getServices().getCache().getEntry(cacheKey);
			if (entry.getResults().size() > 0)
				if (entry.getResults().size() == 1 || isValidCoordinate(location))
					resultCallback.onLocationResult((Location)entry.getResults().get(0));
				else {
					launchGeocodeChooser(cacheKey, address);
					// Stored after the chooser is started; reset and cancelSelection clear it.
					setCallback(new LocationPickListener(this, resultCallback, entry));
				}
		}
	}

	private void setCallback(AppSession session) {
		callback = session;
	}

	/**
	 * Latitude and longitude go as Double values in request 8001; createGeocodeListener also
	 * stores the listener for cancelPendingRequest.
	 */
	private void reverseGeocode(Location location, int index) {
		AppContext.getServices().sendRequest(8001, new Object[] {
			Double.valueOf(location.getLatitude()), Double.valueOf(location.getLongitude())
		}, createGeocodeListener(index));
	}

	/**
	 * A coordinate match anywhere in the text sets the coordinates and type 4. Otherwise text
	 * holding @ is split there, and each part that is wholly a coordinate sets the coordinates
	 * while any other part becomes the freeform text, so the last such part wins. Any other text
	 * is kept whole as freeform.
	 */
	private void parseLocationText(Location location, String text) {
		Matcher matcher = coordinatePattern.matcher(text);
		if (matcher.find()) {
			location.setType(4);
			String coords[] = matcher.group().split(",");
			// The match is split at commas and the first two pieces are read; a piece that is not
			// a number throws NumberFormatException to the caller.
			location.setLatLon(Double.valueOf(coords[0].trim()), Double.valueOf(coords[1].trim()));
		} else
			if (text.contains("@")) {
				String segments[] = text.split("@");
				int count = segments.length;
				for (int j = 0; j < count; j++) {
					String segment = segments[j];
					if (coordinatePattern.matcher(segment).matches()) {
						String coords[] = segment.split(",");
						location.setLatLon(Double.valueOf(coords[0].trim()), Double.valueOf(coords[1].trim()));
					} else {
						location.setType(Location.TYPE_FREEFORM);
						location.setFreeform(segment);
					}
				}

			} else {
				location.setType(Location.TYPE_FREEFORM);
				location.setFreeform(text);
			}
	}

	/**
	 * Only with the GoogleMap command and both coordinates unknown does it send a freeform
	 * geocode; every other case goes through startGeocode, the only path that receives
	 * dispatchWhenDone.
	 */
	void preGeocodeLocation(Location location, boolean dispatchWhenDone) {
		String currentCommand = command;
		boolean needsFreeformGeocode = false;
		if (currentCommand == "GoogleMap") {
			double latitude = location.getLatitude();
			needsFreeformGeocode = false;
			if (latitude == Location.UNKNOWN) {
				double longitude = location.getLongitude();
				needsFreeformGeocode = false;
				if (longitude == Location.UNKNOWN)
					needsFreeformGeocode = true;
			}
		}
		if (needsFreeformGeocode) {
			Logger.debug("", "GOOGLECOMMAND preGeocodeLocation");
			sendFreeformGeocode(location);
			return;
		} else {
			startGeocode(location, dispatchWhenDone);
			return;
		}
	}

	/**
	 * Hands the activity class to AlertDialogBuilder, which is built with this handler, and starts
	 * it.
	 */
	void launchWithDelay(Class activityClass) {
		(new AlertDialogBuilder(this, activityClass)).start();
	}

	/**
	 * When the second argument is an ErrorRequest, its exception replaces errorText with the text
	 * from ErrorMessages. Codes 4299 and 4277 go to the app's error handler with the app context;
	 * any other case, including no exception at all, shows an OK dialog whose callback is tied to
	 * this handler. args must not be null.
	 */
	void showRequestError(String errorText, Object args[]) {
		NBException nbexception = null;
		if (args.length > 1 && args[1] instanceof ErrorRequest) {
			nbexception = ((ErrorRequest) args[1]).getException();
			errorText = ErrorMessages.getErrorMessage(nbexception);
		}
		if (isServiceUnavailable(nbexception)) {
			Context appContext = AppContext.getServices().getContext();
			AppContext.getServices().getErrorHandler().showError(appContext, errorText, nbexception);
		} else {
			com.jalnetec.app.atlasbook.theme.dialog.DialogHelper.showDialog(errorText, R.string.IDS_OK, 0, new MainDialogCallback(this));
		}
	}

	private boolean isServiceUnavailable(NBException nbexception) {
		return nbexception != null && (nbexception.getErrorCode() == 4299 || nbexception.getErrorCode() == 4277);
	}

	/**
	 * Java's && binds tighter than ||, so any freeform text makes this true even when coordinates
	 * are set; without text it needs both coordinates unknown and a type other than my GPS.
	 */
	private boolean isLocationUnresolved(Location location) {
		return location.getLatitude() == Location.UNKNOWN && location.getLongitude() == Location.UNKNOWN && location.getType() != Location.TYPE_MY_GPS || location.getFreeform().length() > 0;
	}

	/**
	 * True when neither city contains the other, or when location's city is empty. "San Jose"
	 * against "San Jose City" gives false because the second contains the first, "Paris" against
	 * "Lyon" gives true, and an empty other city gives false unless location's city is empty too.
	 */
	boolean shouldReplaceLocation(Location location, Location other) {
		return !location.getCity().contains(other.getCity()) && !other.getCity().contains(location.getCity()) || location.getCity().length() <= 0;
	}

	/**
	 * Every parameter whose trimmed form ends in '=', such as "q=", is replaced in place by an
	 * empty string, and the same array is returned. An empty or all-space parameter makes
	 * charAt(-1) throw StringIndexOutOfBoundsException, which the calling parsers catch and turn
	 * into false.
	 */
	private String[] blankEmptyValues(String params[]) {
		for (int i = 0; i < params.length; i++) {
			String param = params[i].trim();
			if (param.charAt(param.length() - 1) == '=')
				params[i] = "";
		}

		return params;
	}

	/**
	 * The field is set before the listener is returned, so it names the listener of the latest
	 * reverse-geocode request.
	 */
	private ResultCallback2 createGeocodeListener(int index) {
		geocodeListener = new RevGeoMessageHandler(this, index);
		return geocodeListener;
	}

	/**
	 * For freeform text holding @, each @-separated part that is wholly a coordinate sets the
	 * coordinates. Unlike parseLocationText, the freeform text and type are left as they are, and
	 * the text is read with '+' turned into spaces.
	 */
	void checkLocation(Location location) {
		if (location.getType() == Location.TYPE_FREEFORM && location.getFreeform().contains("@")) {
			String text = getFreeformAddress(location);
			String segments[] = text.split("@");
			int count = segments.length;
			for (int j = 0; j < count; j++) {
				String segment = segments[j];
				if (coordinatePattern.matcher(segment).matches()) {
					String coords[] = segment.split(",");
					location.setLatLon(Double.valueOf(coords[0]), Double.valueOf(coords[1]));
				}
			}

		}
	}

	/**
	 * A location that has a country goes straight to resolveLocationInfo. Without one, the only
	 * country when exactly one is configured goes to applyCountry; otherwise applyCountry gets ""
	 * and only hides the busy indicator.
	 */
	final void startGeocode(Location location, boolean dispatchWhenDone) {
		if (location.getLatitude() != Location.UNKNOWN && location.getLongitude() != Location.UNKNOWN) {
		}
		if (!location.getCountry().equalsIgnoreCase("")) {
			resolveLocationInfo(location);
		} else if (AppContext.getServices().getCountryInfo().getCountries().size() == 1)
			applyCountry((String)AppContext.getServices().getCountryInfo().getCountryCodes().get(0));
		else
			applyCountry("");
	}

	/**
	 * Each %20 becomes a space; the later replacements follow in order, each working on the output
	 * of the one before.
	 */
	private String decodeUrl(String url) {
		return url.replaceAll("%20", " ").replaceAll("", " ").replaceAll("", ",").replaceAll("", ".");
	}

	/**
	 * With location null it searches searchWhat with no category, as search type 2 at location1's
	 * coordinates when location1 is not my GPS and as type 1 otherwise. With a location it
	 * searches that location's freeform text under searchCatCode as type 1. location1 must not be
	 * null, since it is read first.
	 */
	final void requestLocationInfo(Location location, boolean dispatchWhenDone) {
		SearchRecord record = new SearchRecord();
		if (location1.getType() != Location.TYPE_MY_GPS && location == null) {
			record.setSearchType(2);
			record.setLatitude(location1.getLatitude());
			record.setLongitude(location1.getLongitude());
		} else {
			record.setSearchType(1);
		}
		String categoryCode;
		String searchText;
		if (location == null)
			categoryCode = "";
		else
			categoryCode = searchCatCode;
		record.setCategoryCode(categoryCode);
		if (location == null)
			searchText = searchWhat;
		else
			searchText = getFreeformAddress(location);
		record.setSearchText(searchText);
		AppContext.getServices().sendRequest(8004, new Object[] {
			record
		}, new LocationInfoListener(this, location, dispatchWhenDone));
	}

	// -999 marks a coordinate that is not known yet
	boolean isValidCoordinate(Location location) {
		return location.getLatitude() != Location.UNKNOWN && location.getLongitude() != Location.UNKNOWN;
	}

	/**
	 * A location with freeform text is marked freeform before it is sent in request 8003, whose
	 * reply goes to a SearchStatusHandler.
	 */
	private void resolveLocationInfo(Location location) {
		if (location.getFreeform().length() > 0)
			location.setType(Location.TYPE_FREEFORM);
		AppContext.getServices().sendRequest(8003, new Object[] {
			location
		}, new SearchStatusHandler(this));
	}

	/**
	 * URIs that are neither navigation nor http links go to App2appResultListener, which is given
	 * this handler.
	 */
	private void processUri(String uri) {
		(new App2appResultListener(this)).processApp2appCommand(uri);
	}

	/**
	 * The '+' is escaped because replaceAll takes a regular expression; "a+b+c" becomes "a b c".
	 */
	String getFreeformAddress(Location location) {
		return location.getFreeform().replaceAll("\\+", " ");
	}

	/**
	 * The first substring test that matches picks the parser. When neither matches, the URI is
	 * logged and accepted with mainViewDefault true, so handleAppRequest goes on but leaves the
	 * handler idle.
	 */
	private boolean parseUri(String uri) {
		if (uri.contains(""))
			return parseMapsLink(uri);
		if (uri.contains(""))
			return parseGoogleNavigation(uri);
		Logger.error(this, (new StringBuilder()).append("can't parse ").append(uri).toString());
		mainViewDefault = true;
		return true;
	}

	/**
	 * Asks only for a geocode, not a business search, of the freeform text with '+' read as
	 * spaces, through request 8063 with source 13; replies go to a SearchStatusHandler as in
	 * resolveLocationInfo.
	 */
	private void sendFreeformGeocode(Location location) {
		SearchOptions searchoptions = new SearchOptions();
		String text = getFreeformAddress(location);
		searchoptions.setSearchText(text);
		searchoptions.setGeocodeOnly(true);
		searchoptions.setSearchSource((byte)13);
		AppContext.getServices().sendRequest(8063, new Object[] {
			searchoptions
		}, new SearchStatusHandler(this));
	}

	/**
	 * Skips a fixed 18-character prefix, splits the rest at '&' and scans every parameter, so a
	 * later match overwrites an earlier one: the coordinates are read from three characters past
	 * their marker, title= from six characters and the freeform value from two. It returns true
	 * only with two coordinates and then fills place1 with the title; freeform text alone leaves
	 * location1 set and returns false. A URI shorter than 18 characters, or a coordinate that is
	 * not a number, is caught and gives false.
	 */
	private boolean parseMapsLink(String uri) {
		try {
			String params[] = uri.substring(18).split("&");
			String coords[] = null;
			String title = "";
			String freeform = "";

			for (int i = 0; i < params.length; i++)
				if (params[i].contains("")) {
					coords = params[i].substring(3 + params[i].indexOf("")).split(",");
				} else if (params[i].startsWith("title=")) {
					title = params[i].substring(6);
				} else if (params[i].startsWith("")) {
					freeform = params[i].substring(2);
				}

			location1 = new Location();
			if (freeform.length() > 0) {
				location1.setType(Location.TYPE_FREEFORM);
				location1.setFreeform(freeform);
			}
			if (coords != null && coords.length >= 2) {
				location1.setLatLon(Double.valueOf(coords[0]), Double.valueOf(coords[1]));
				command = "";
				place1 = new Place(title, location1);
				place1Ready = true;
				return true;
			}
			return false;
		}
		catch (Exception exception) {
			exception.printStackTrace();
		}
		return false;
	}

	/**
	 * Takes the first parameter that starts with the marker; its value, read two characters past
	 * the marker, becomes coordinates when it wholly matches the pattern and freeform text
	 * otherwise. place1 gets an empty title. With no such parameter, or on any exception, it
	 * returns false, and handleAppRequest stops there.
	 */
	private boolean parseGoogleNavigation(String uri) {
		try {
			String params[] = uri.substring(uri.indexOf("")).split("&");
			int count = params.length;

			for (int j = 0; j < count; j++) {
				String param = params[j];
				if (param.startsWith("")) {
					String value = param.substring(2 + param.indexOf(""));
					location1 = new Location();
					if (coordinatePattern.matcher(value.toString().trim()).matches()) {
						String coords[] = value.split(",");
						location1.setLatLon(Double.valueOf(coords[0]), Double.valueOf(coords[1]));
					} else {
						location1.setType(Location.TYPE_FREEFORM);
						location1.setFreeform(value);
					}
					command = "";
					place1 = new Place("", location1);
					place1Ready = true;
					return true;
				}
			}
		}
		catch (Exception exception) {
			exception.printStackTrace();
		}
		return false;
	}

	/**
	 * The tests run in order and the first match wins: daddr=, center= or the other marker go to
	 * parseSplitUri, an @ goes to parseAtSignUri, and the prefix goes to parseCoordinateUri.
	 * Anything else is logged and accepted with mainViewDefault true.
	 */
	private boolean parseMapUri(String uri) {
		if (uri.contains("") || uri.contains("daddr=") || uri.contains("center="))
			return parseSplitUri(uri);
		if (uri.contains("@"))
			return parseAtSignUri(uri);
		if (uri.startsWith(""))
			return parseCoordinateUri(uri);
		mainViewDefault = true;
		Logger.error(this, (new StringBuilder()).append("can't parse ").append(uri).toString());
		mainViewDefault = true;
		return true;
	}

	/**
	 * Each request registers a new MenuController with the menu host; hideBusyIndicator hides it
	 * and drops the reference.
	 */
	private void initBusyIndicator() {
		busyIndicator = new com.jalnetec.app.atlasbook.mainmenu.MenuController(context);
		AppContext.getAppContext(context).getMenuHost().addMenuListener(busyIndicator);
	}

	private boolean parseAtSignUri(String uri) {
		try {
			String params[] = blankEmptyValues(uri.split("&"));
			String coords[] = null;
			for (int i = 0; i < params.length; i++)
				if (params[i].contains("@")) {
					coords = params[i].substring(1 + params[i].indexOf("@")).split(",");
					break;
				}

			location1 = new Location();
			if (coords != null && coords.length >= 2) {
				location1.setLatLon(Double.valueOf(coords[0]), Double.valueOf(coords[1]));
				command = "";
				place1 = new Place("", location1);
				place1Ready = true;
				return true;
			}
			return false;
		}
		catch (Exception exception) {
			exception.printStackTrace();
		}
		return false;
	}

	/**
	 * The only setup step is the busy indicator, and handleAppRequest runs it last.
	 */
	private void initRequest() {
		initBusyIndicator();
	}

	/**
	 * Uses the first match anywhere in the URI and writes it into the location1 from resetState
	 * rather than a new Location; place1 stays as resetState made it.
	 */
	private boolean parseCoordinateUri(String uri) {
		Matcher matcher = coordinatePattern.matcher(uri);
		if (matcher.find()) {
			String coords[] = matcher.group().split(",");
			command = "";
			location1.setLatLon(Double.valueOf(coords[0].trim()), Double.valueOf(coords[1].trim()));
			place1Ready = true;
			return true;
		}
		return false;
	}

	/**
	 * When a recent or favorite save was asked for but immediate was not, immediate is switched
	 * on; then the country picker opens without an entry in recents.
	 */
	private void launchCountrySelect() {
		changeImmediate = true;
		if (!immediate && changeImmediate && (addRecent || addFavorite))
			immediate = true;
		Intent intent = new Intent(context, CountrySelectActivity.class);
		// setFlags replaces any earlier flags, so NEW_TASK has to be added after it, as it is
		// here.
		intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * After empty parameters are blanked, the first parameter that holds a marker is split at @. A
	 * part with a marker passes the value after the marker to parseLocationText and fills place1,
	 * for example "daddr=Main St" gives "Main St" because daddr= is six characters long. Any other
	 * part with a coordinate match only sets the coordinates. It returns true after that first
	 * parameter even if no part set anything, and false when no parameter matched or parsing
	 * threw.
	 */
	private boolean parseSplitUri(String uri) {
		try {
			String params[] = blankEmptyValues(uri.split("&"));
			int count = params.length;
			for (int j = 0; j < count; j++) {
				String param = params[j];
				if (!param.contains("") && !param.startsWith("") && !param.contains("daddr=") && !param.contains("center="))
					continue;
				String parts[] = param.split("@");

				location1 = new Location();
				for (String part : parts) {
					if (part.contains("") || part.contains("daddr=") || part.contains("center=")) {
						String value = "";
						if (part.contains(""))
							value = part.substring(2 + part.indexOf(""));
						else if (part.contains("daddr="))
							value = part.substring(6 + part.indexOf("daddr="));
						else if (part.contains("center="))
							value = part.substring(7 + part.indexOf("center="));
						Logger.info(this, (new StringBuilder()).append("").append(value).toString());
						parseLocationText(location1, value);
						command = "";
						place1 = new Place("", location1);
						place1Ready = true;
					} else {
						Matcher matcher = coordinatePattern.matcher(part.toString().trim());
						if (matcher.find()) {
							String coords[] = matcher.group().split(",");
							location1.setLatLon(Double.valueOf(coords[0].trim()), Double.valueOf(coords[1].trim()));
							place1Ready = true;
						}
					}
				}
				// only the first matching parameter is used
				return true;
			}

			return false;
		}
		catch (Exception exception) {
			exception.printStackTrace();
		}
		return false;
	}

	/**
	 * Starts the app's launcher activity, named by the package name plus ".SCHI535", with an extra
	 * asking for the startup screen. NEW_TASK is needed because it starts from the application
	 * context.
	 */
	private void launchMainActivity() {
		Intent intent = new Intent();
		intent.setClassName(context, context.getPackageName().concat(".").concat("SCHI535"));
		intent.putExtra("app2app_start_startupscreen", true);
		intent.addCategory("android.intent.category.LAUNCHER");
		intent.setAction("android.intent.action.MAIN");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		context.getApplicationContext().startActivity(intent);
	}

	/**
	 * Does nothing until isReadyToDispatch holds. Each call sends at most one reverse geocode,
	 * location1 before location2, and then returns; only when neither place needs one does it act
	 * on command. A recent save opens a detail view and returns, while a favorite save opens one
	 * and then falls through to the command branches below.
	 */
	final void dispatchCommand() {
		if (isReadyToDispatch()) {
			if (place1Ready && location1.getType() != Location.TYPE_MY_GPS && !location1Revgeocoded)
				reverseGeocode(location1, 0);
			else
			if (hasLocation2 && location2.getType() != Location.TYPE_MY_GPS && !location2Revgeocoded)
			{
				reverseGeocode(location2, 1);
			} else
			{
				// A recent or favorite save is entered either through the flags or through the
				// command's value.
				if (addRecent || addFavorite || command.equalsIgnoreCase("") || command.equalsIgnoreCase("") || command.equalsIgnoreCase("") || command.equalsIgnoreCase(""))
				{
					if (place1.getLocation().getType() != Location.TYPE_MY_GPS && place1.getLocation().getLatitude() != Location.UNKNOWN && place1.getLocation().getLongitude() == Location.UNKNOWN)
					{
					}
					if (addRecent || command.equalsIgnoreCase("")) {
						Logger.info(this, "Add to recent");

						// The recents, sorted newest first by clientModTime, are cached under keys
						// 0 to n-1 with the position set to 0, so the detail view opens on the
						// first entry. If any step throws, the exception is swallowed and the
						// favorite check runs next.
						try {
							AppNavigator.saveRecentPlace(context, place1);
							ArrayList list = AppContext.getServices().getStorage().getRecents().getSortedBy("clientModTime", false);
							Hashtable hashtable = new Hashtable();
							for (int i = 0; i < list.size(); i++)
								hashtable.put(Integer.valueOf(i), list.get(i));

							SearchCacheManager cache = AppContext.getServices().getCache();
							int cacheKey = cache.cacheResult((byte)9, hashtable, (short)1);
							cache.getEntry(cacheKey).setPosition(0);
							Intent intent = new Intent(context, DetailViewActivity.class);
							intent.putExtra("SEARCH_DETAIL_TYPE", 10);
							intent.putExtra("KEY_OF_CACHE", cacheKey);
							if (!(context instanceof Activity))
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
							// The delayed launch runs after startActivity for the same screen.
							launchWithDelay(DetailViewActivity.class);
							return;
						}
						catch (Exception exception) {
						}
					}
					if (addFavorite || command.equalsIgnoreCase("")) {
						Logger.info(this, "Add to favorite");
						// At 200 favorites the place is not added. command is cleared, addRecent
						// takes addFavorite's value, and dispatchCommand runs again before the
						// indicator is hidden.
						if (isFavoritesFull()) {
							command = "";
							addRecent = addFavorite;
							dispatchCommand();
							hideBusyIndicator();
							return;
						}

						try {
							// The first phone number, if any, is copied onto the favorite as text.
							FavoritePlace favoriteplace = new FavoritePlace(place1);
							if (place1.getPhoneNumberCount() > 0)
								favoriteplace.setPhoneNumber(place1.getPhoneNumber(0).toString());
							AppContext.getServices().getStorage().getFavorites().add(favoriteplace);
							ArrayList list = AppContext.getServices().getStorage().getFavorites().getSortedBy("clientModTime", false);
							Hashtable hashtable = new Hashtable();
							for (int j = 0; j < list.size(); j++)
								hashtable.put(Integer.valueOf(j), list.get(j));

							SearchCacheManager cache = AppContext.getServices().getCache();
							int cacheKey = cache.cacheResult((byte)9, hashtable, (short)1);
							cache.getEntry(cacheKey).setPosition(0);
							Intent intent = new Intent(context, DetailViewActivity.class);
							intent.putExtra("SEARCH_DETAIL_TYPE", 9);
							intent.putExtra("KEY_OF_CACHE", cacheKey);
							if (!(context instanceof Activity))
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
							launchWithDelay(DetailViewActivity.class);
						}
						catch (Exception exception) { }
					}
					if (exitAfterEvent)
					{
					}
				}
				// Navigation runs from location2, which becomes my GPS when no second place was
				// given, to location1. Each end gets a new location-wizard entry. A place with
				// both coordinates and a country keeps its label with sort order 1, a GPS start
				// only gets sort order 8, and any other place gets its label, or the
				// not-recognized text when the label is empty.
				if (command.equalsIgnoreCase("")) {
					Logger.info(this, "Start navigation");
					if (!hasLocation2)
						location2.setMyGPS();
					String startKey = LocationCacheManager.getInstance(context).createEntry(3);
					LocationCacheManager cm = LocationCacheManager.getInstance(context);
					String wizardLabel2 = AddressFormatter.getPlaceLabel(place2);
					if (location2.getLatitude() != Location.UNKNOWN && location2.getLongitude() != Location.UNKNOWN && !location2.getCountry().equalsIgnoreCase(""))
						cm.updateLabel(startKey, wizardLabel2).updatePlace(startKey, place2).updateSortOrder(startKey, 1);
					else
					if (location2.getType() == Location.TYPE_MY_GPS)
						cm.updateSortOrder(startKey, 8);
					else
						cm.updateLabel(startKey, wizardLabel2.length() == 0 ? context.getString(R.string.IDS_NOT_RECOGNIZED) : wizardLabel2).updatePlace(startKey, place2).updateSortOrder(startKey, 1);
					// The request's route options are saved, and their key goes to the trip
					// screen.
					NavPreference navpreference = new NavPreference(settings.getRouteType(), settings.getVehicleType(), settings.getAvoidFeatures(), settings.getCameraType(), settings.getNavShow(), navStyle, true);
					int routeOptionKey = AppContext.getAppContext(context).getRouteService().saveRouteOption(navpreference, true);
					String destKey = LocationCacheManager.getInstance(context).createEntry(4);
					String destLabel = AddressFormatter.getPlaceLabel(place1);
					// A GPS destination is stored through updatePlaceCopy, with no label or sort
					// order.
					if (location1.getLatitude() != Location.UNKNOWN && location1.getLongitude() != Location.UNKNOWN && !location1.getCountry().equalsIgnoreCase(""))
						cm.updateLabel(destKey, destLabel).updatePlace(destKey, place1).updateSortOrder(destKey, 1);
					else
					if (location1.getType() == Location.TYPE_MY_GPS)
						cm.updatePlaceCopy(destKey, place1);
					else
						cm.updateLabel(destKey, destLabel.length() == 0 ? context.getString(R.string.IDS_NOT_RECOGNIZED) : destLabel).updatePlace(destKey, place1).updateSortOrder(destKey, 1);
					Intent intent = new Intent(context, PlanTripActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					intent.putExtra("nav_route_option_key", routeOptionKey);
					intent.putExtra("nav_locwizard_start_key", startKey);
					intent.putExtra("nav_locwizard_dest_key", destKey);
					if (!(context instanceof Activity))
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// With two places, immediate picks the plan_trip action over
					// fill_new_dest_app2app. With one place, immediate starts navigation at once
					// from the main context and then shows the download dialog.
					if (place1Ready && hasLocation2) {
						if (immediate) {
							intent.setAction("plan_trip");
							context.startActivity(intent);
						} else {
							intent.setAction("fill_new_dest_app2app");
							context.startActivity(intent);
						}
						launchWithDelay(PlanTripActivity.class);
					} else
					if (immediate) {
						AddressFormatter.startNavigation(AppContext.getAppContext(context).getMainContext(), place1, routeOptionKey, false, true, false);
						launchWithDelay(DownloadDialogActivity.class);
					} else {
						intent.setAction("fill_new_dest_app2app");
						context.startActivity(intent);
						launchWithDelay(PlanTripActivity.class);
					}
				} else
				if (command.equalsIgnoreCase(""))
				{
					Logger.info(this, "Map to a place");
					// Coordinates of exactly 0,0 are taken as nothing to show: the map is not
					// opened and the handler becomes idle.
					if (location1.getLatitude() == 0.0D && location1.getLongitude() == 0.0D)
					{
						mainViewEnabled = true;
						hideBusyIndicator();
					} else
					{
						Intent intent = new Intent(context, TileMapFeatureActivity.class);
						// A GPS place is sent without a location extra.
						if (location1.getType() != Location.TYPE_MY_GPS)
						{
							android.location.Location mapLocation = new android.location.Location("temp");
							mapLocation.setLatitude(location1.getLatitude());
							mapLocation.setLongitude(location1.getLongitude());
							intent.putExtra("location_intent", mapLocation);
						}
						// An empty formatted address is logged and opens nothing, and the busy
						// indicator stays as it is.
						if (AddressFormatter.formatLocation(location1).trim().length() == 0)
						{
							Logger.error(this, "invalid case!");
						} else
						{
							intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
							if (!(context instanceof Activity))
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("SEARCH_DETAIL_TYPE", 5);
							intent.putExtra("map_showpoi_single", true);
							Hashtable hashtable = new Hashtable();
							hashtable.put(Integer.valueOf(0), location1);
							SearchCacheManager searchcachemanager = AppContext.getServices().getCache();
							intent.putExtra("KEY_OF_CACHE", searchcachemanager.cacheResult((byte)9, hashtable, (short)1));
							Place place = new Place();
							place.setLocation(location1);
							// When the home screen is not the map, the map opens and a delayed
							// launch follows. When it is the map, the indicator is hidden with
							// hideForMap first and no delayed launch runs.
							if (!AppPreferences2.getInstance(context).getHome().equalsIgnoreCase("map"))
							{
								AppNavigator.openMapWithIntent(context, intent, place);
								launchWithDelay(TileMapFeatureActivity.class);
							} else
							{
								hideBusyIndicatorForMap();
								AppNavigator.openMapWithIntent(context, intent, place);
							}
						}
					}
				} else
				if (command.equalsIgnoreCase(""))
				{
					Logger.info(this, "Start local search");
					startLocalSearch();
				} else
				if (command.equalsIgnoreCase(""))
				{
					Logger.info(this, "Start share place");
					// A new wizard entry holds place1 under its title; the message goes along as
					// msg_content with clean_wizard false.
					String wizardKey = LocationCacheManager.getInstance(context).createEntry(2);
					LocationCacheManager locationcachemanager = LocationCacheManager.getInstance(context);
					String placeTitle = AddressFormatter.getPlaceTitle(place1);
					locationcachemanager.updateLabel(wizardKey, placeTitle).updatePlace(wizardKey, place1).updateSortOrder(wizardKey, 1);
					Intent intent = new Intent(context, PlaceMsgNewActivity.class);
					intent.putExtra("clean_wizard", false);
					intent.putExtra("msg_content", message);
					intent.putExtra("LOC_WIZARD_TYPE", wizardKey);
					intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					if (!(context instanceof Activity))
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					launchWithDelay(PlaceMsgNewActivity.class);
				} else
				if (command.equalsIgnoreCase(""))
				{
					Logger.info(this, "update facebook");
					// With immediate, a logged-in session posts place1 and the message with its
					// access token through request 11006, and the indicator is hidden whether or
					// not the session is logged in. Without immediate, the update screen opens
					// when logged in, and otherwise the share screen opens with fb_login_flag set.
					FacebookSession facebooksession = com.jalnetec.app.atlasbook.share.FacebookSessionHolder.getSession("");
					boolean loggedIn = facebooksession.isLoggedIn();
					if (immediate)
						if (!loggedIn)
						{
							hideBusyIndicator();
						} else
						{
							AppContext.getServices().sendRequest(11006, new Object[] {
								place1, message, facebooksession.getAccessToken()
							}, new FacebookPostCallback(this));
							hideBusyIndicator();
						}
					else
					{
						String wizardKey = LocationCacheManager.getInstance(context).createEntry(5);
						LocationCacheManager locationcachemanager = LocationCacheManager.getInstance(context);
						String placeTitle = AddressFormatter.getPlaceTitle(place1);
						locationcachemanager.updateLabel(wizardKey, placeTitle).updatePlace(wizardKey, place1).updateSortOrder(wizardKey, 1);
						Intent intent = new Intent();
						Class activityClass;
						if (loggedIn)
							activityClass = FacebookUpdateActivity.class;
						else
						{
							activityClass = PlaceMsgShareActivity.class;
							intent.putExtra("fb_login_flag", true);
						}
						intent.setClass(context, activityClass);
						intent.putExtra("clean_wizard", false);
						intent.putExtra("msg_content", message);
						intent.putExtra("LOC_WIZARD_TYPE", wizardKey);
						intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
						if (!(context instanceof Activity))
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
						launchWithDelay(activityClass);
					}
				} else
				if (command == "GoogleMap")
				{
					// A copy of place1's location is cached as type 11 at position 0 and opened in
					// a detail view.
					Hashtable hashtable = new Hashtable();
					hashtable.put(Integer.valueOf(0), place1.getLocation().copy());
					SearchCacheManager searchcachemanager = AppContext.getServices().getCache();
					int cacheKey = searchcachemanager.cacheResult((byte)11, hashtable, (short)1);
					AppContext.getServices().getCache().getEntry(cacheKey).setPosition(0);
					Intent intent = new Intent(context, DetailViewActivity.class);
					intent.putExtra("SEARCH_DETAIL_TYPE", 5);
					intent.putExtra("KEY_OF_CACHE", cacheKey);
					if (!(context instanceof Activity))
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					launchWithDelay(DetailViewActivity.class);
				}
			}
		}
	}

	/**
	 * With immediate, the LOCSRCH feature is asked for with location1's country, which is stored
	 * in FeatureState and passed as the argument, and LocalSearchFeatureAction is given this
	 * handler. Otherwise the search screen opens at once.
	 */
	private void startLocalSearch() {
		if (immediate) {
			FeatureState.putValues("LOCSRCH", location1.getCountry());
			FeatureManager.getInstance().showFeature("LOCSRCH", new LocalSearchFeatureAction(this), new String[] {
				location1.getCountry()
			});
		} else {
			openLocalSearch();
		}
	}

	/** Opens the business search at the request's place, with its category and words. */
	final void openLocalSearch() {
		{
			// The formatted address is the label unless it trims to empty, in which case the
			// not-recognized text is used.
			String label = AddressFormatter.formatAddress(location1, true).trim().length() > 0
					? AddressFormatter.formatAddress(location1, true) : context.getString(R.string.IDS_NOT_RECOGNIZED);
			String wizardKey = LocationCacheManager.getInstance(context).createEntry(1);
			LocationCacheManager.getInstance(context).updateLabel(wizardKey, label).updatePlace(wizardKey, place1).updateSortOrder(wizardKey, 1);
			Intent intent = new Intent(context, FindBusinessView.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			intent.putExtra("searchCatCode", searchCatCode);
			intent.putExtra("LOC_WIZARD_TYPE", wizardKey);
			if (!(context instanceof Activity))
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (searchWhat != null)
				intent.putExtra("search_what", searchWhat);
			context.startActivity(intent);
			launchWithDelay(FindBusinessView.class);
		}
	}

	/**
	 * 200 or more counts as full, so 199 favorites still accept one more.
	 */
	private boolean isFavoritesFull() {
		return AppContext.getServices().getStorage().getFavorites().getCount() >= 200;
	}

	/**
	 * Gives every per-request field a fresh default. The route settings come from the nav
	 * preference looked up with -1, and both places start as type 1 locations inside empty-titled
	 * places. mainViewDefault becomes false, so a parsed request leaves the handler busy.
	 */
	private final void resetState() {
		placeIndex = 0;
		command = "";
		navStyle = 0;
		immediate = false;
		addFavorite = false;
		addRecent = false;
		changeImmediate = false;
		requestIllegal = false;
		isHide = false;
		location1Revgeocoded = false;
		location2Revgeocoded = false;
		searchCatCode = null;
		searchWhat = null;
		if (!exitAfterEvent)
			settings = null;
		NavPreference navpreference = AppContext.getAppContext(context).getRouteService().getNavPreference(-1);
		settings = new RouteOptions(navpreference.getPronunStyle(), navpreference.getRouteType(), navpreference.getVehicleType(), navpreference.getAvoidFeatures(), navpreference.getCameraType(), navpreference.getNavShow());
		location1 = new Location();
		location1.setType(1);
		place1Ready = false;
		place1 = new Place("", location1);
		category1 = new Category("", "");
		position1 = new GPSPositionData();
		location2 = new Location();
		location2.setType(1);
		hasLocation2 = false;
		place2 = new Place("", location2);
		category2 = new Category("", "");
		position2 = new GPSPositionData();
		message = "";
		mainViewDefault = false;
	}

	private void showNoDataMessage() {
		com.jalnetec.app.atlasbook.theme.dialog.DialogHelper.showMessage(R.string.IDS_NO_DATA_AVIALABLE_FOR_REQUESTED, null);
	}

	/**
	 * With one place, location1 must be my GPS or have both coordinates. With two, both places
	 * must have both coordinates, or location1 must be my GPS while location2 is not. For example,
	 * location1 at 48.1,11.6 alone gives true, but adding a location2 with unknown coordinates
	 * gives false unless location1 is my GPS.
	 */
	private boolean isReadyToDispatch() {
		return place1Ready && !hasLocation2 ? location1.getType() == Location.TYPE_MY_GPS || location1.getLatitude() != Location.UNKNOWN && location1.getLongitude() != Location.UNKNOWN
				: place1Ready && hasLocation2 && (location1.getLatitude() != Location.UNKNOWN && location1.getLongitude() != Location.UNKNOWN && location2.getLatitude() != Location.UNKNOWN
				&& location2.getLongitude() != Location.UNKNOWN || location1.getType() == Location.TYPE_MY_GPS && location2.getType() != Location.TYPE_MY_GPS);
	}

	/**
	 * The idle flag is set even when there is no indicator, and the reference is dropped, so a
	 * second call only sets the flag.
	 */
	final void hideBusyIndicator() {
		mainViewEnabled = true;
		if (busyIndicator == null)
			return;

		busyIndicator.hide(5);
		busyIndicator = null;
	}

	/**
	 * Same as hideBusyIndicator, but hides the indicator through hideForMap.
	 */
	private void hideBusyIndicatorForMap() {
		mainViewEnabled = true;
		if (busyIndicator == null)
			return;

		busyIndicator.hideForMap(5);
		busyIndicator = null;
	}

	/**
	 * Writes the request's fields at error level, one per line, and changes nothing.
	 */
	public void logState() {
		Logger.error("", (new StringBuilder()).append("command = ").append(command).toString());
		Logger.error("", (new StringBuilder()).append("immediate = ").append(immediate).toString());
		Logger.error("", (new StringBuilder()).append("addFavorite = ").append(addFavorite).toString());
		Logger.error("", (new StringBuilder()).append("addRecent = ").append(addRecent).toString());
		Logger.error("", (new StringBuilder()).append("location1 = ").append(location1).toString());
		Logger.error("", (new StringBuilder()).append("").append(place1Ready).toString());
		Logger.error("", (new StringBuilder()).append("place1 = ").append(place1).toString());
		Logger.error("", (new StringBuilder()).append("category1 = ").append(category1).toString());
		Logger.error("", (new StringBuilder()).append("position1 = ").append(position1).toString());
		Logger.error("", (new StringBuilder()).append("placeIndex = ").append(placeIndex).toString());
		Logger.error("", (new StringBuilder()).append("message = ").append(message).toString());
		Logger.error("", (new StringBuilder()).append("location2 = ").append(location2).toString());
		Logger.error("", (new StringBuilder()).append("").append(hasLocation2).toString());
		Logger.error("", (new StringBuilder()).append("place2 = ").append(place2).toString());
		Logger.error("", (new StringBuilder()).append("category2 = ").append(category2).toString());
		Logger.error("", (new StringBuilder()).append("position2 = ").append(position2).toString());
		Logger.error("", (new StringBuilder()).append("searchCatCode = ").append(searchCatCode).toString());
		Logger.error("", (new StringBuilder()).append("searchWhat = ").append(searchWhat).toString());
		Logger.error("", (new StringBuilder()).append("settings = ").append(settings).toString());
		Logger.error("", (new StringBuilder()).append("exitAfterEvent = ").append(exitAfterEvent).toString());
		Logger.error("", (new StringBuilder()).append("isGeocodeFinish = ").append(isGeocodeFinish).toString());
		Logger.error("", (new StringBuilder()).append("changeImmediateFlag = ").append(changeImmediate).toString());
		Logger.error("", (new StringBuilder()).append("isRequestIllegal = ").append(requestIllegal).toString());
		Logger.error("", (new StringBuilder()).append("isHide = ").append(isHide).toString());
		Logger.error("", (new StringBuilder()).append("wantSync = ").append(wantSync).toString());
		Logger.error("", (new StringBuilder()).append("isLocation1Revgeocode = ").append(location1Revgeocoded).toString());
		Logger.error("", (new StringBuilder()).append("isLocation2Revgeocode = ").append(location2Revgeocoded).toString());
		Logger.error("", (new StringBuilder()).append("isEnableMainView = ").append(mainViewEnabled).toString());
	}

	/**
	 * A call while busy first cancels the outstanding request. When a navigation or http URI fails
	 * to parse, the method returns before mainViewEnabled and the indicator are touched. On
	 * success mainViewEnabled takes mainViewDefault, any old indicator is hidden, and initRequest
	 * registers a new one. handleCommand is not called from here.
	 */
	public final void handleAppRequest(String request) {
		if (isBusy()) {
			Logger.error(this, "one App2App request is handlding,so cancel current");
			cancelPendingRequest();
		}
		resetState();
		String uri = decodeUrl(request);
		// The navigation prefix is tested before the http one, and any other text goes to
		// processUri.
		if (uri.startsWith("google.navigation")) {
			if (!parseUri(uri))
				return;
		} else if (uri.startsWith("http") || uri.startsWith("")) {
			if (!parseMapUri(uri))
				return;
		} else {
			processUri(uri);
		}
		mainViewEnabled = mainViewDefault;
		if (busyIndicator != null)
			busyIndicator.hide(5);

		initRequest();
	}

	/**
	 * An empty country ends the request by hiding the indicator. Otherwise the country goes into
	 * location1 when placeIndex is 0 and location1 has no country and is not my GPS, or into
	 * location2 under the same tests with index 1, and that place is resolved. If neither case
	 * fits, nothing happens.
	 */
	public void applyCountry(String country) {
		if (country.equalsIgnoreCase(""))
			hideBusyIndicator();
		else if (location1.getCountry().equalsIgnoreCase("") && placeIndex == 0 && location1.getType() != Location.TYPE_MY_GPS) {
			location1.setCountry(country);
			resolveLocationInfo(location1);
		} else if (hasLocation2 && location2.getCountry().equalsIgnoreCase("") && placeIndex == 1 && location2.getType() != Location.TYPE_MY_GPS) {
			location2.setCountry(country);
			resolveLocationInfo(location2);
		}
	}

	/**
	 * True when either given place is my GPS, or when the command matches and there is no second
	 * place.
	 */
	public boolean isSinglePlaceRequest() {
		return place1Ready && location1.getType() == Location.TYPE_MY_GPS || hasLocation2 && location2.getType() == Location.TYPE_MY_GPS || command.equalsIgnoreCase("") && !hasLocation2;
	}

	/**
	 * The flag is set before the launch, so the next handleCommand runs a sync.
	 */
	public void restartApplication() {
		wantSync = true;
		launchMainActivity();
	}

	/**
	 * Marks the request as running, then checks in order for an illegal request, a pending sync
	 * and a missing location1. With one place it geocodes location1 if unresolved and dispatches
	 * otherwise. With two places it geocodes whichever is unresolved while the other has
	 * coordinates; when both are unresolved it sets pendingGeocode and geocodes location1 with
	 * dispatchWhenDone false; when location1 is my GPS it geocodes location2; and otherwise it
	 * dispatches. placeIndex tells applyCountry which place is being resolved.
	 */
	public void handleCommand() {
		Logger.debug("", "handleCommand");
		running = true;
		if (requestIllegal) {
			hideBusyIndicator();
			showNoDataMessage();
		} else if (wantSync) {
			wantSync = false;
			hideBusyIndicator();
			new com.jalnetec.app.atlasbook.mainmenu.SyncManager(context).startSync();
		} else if (location1 == null) {
			hideBusyIndicator();
		} else {
			if (place1Ready && !hasLocation2) {
				if (isLocationUnresolved(location1))
					preGeocodeLocation(location1, true);
				else
					dispatchCommand();
			} else if (place1Ready && hasLocation2) {
				if (isLocationUnresolved(location1) && location2.getLatitude() != Location.UNKNOWN && location2.getLongitude() != Location.UNKNOWN) {
					placeIndex = 0;
					preGeocodeLocation(location1, true);
				} else if (isLocationUnresolved(location2) && location1.getLatitude() != Location.UNKNOWN && location1.getLongitude() != Location.UNKNOWN) {
					placeIndex = 1;
					preGeocodeLocation(location2, true);
				} else if (isLocationUnresolved(location1) && isLocationUnresolved(location2)) {
					isGeocodeFinish = true;
					pendingGeocode = new PendingGeocodeCallback(this);
					placeIndex = 0;
					preGeocodeLocation(location1, false);
				} else if (location2.getLatitude() != Location.UNKNOWN && location2.getLongitude() != Location.UNKNOWN && location1.getLatitude() != Location.UNKNOWN && location1.getLongitude() != Location.UNKNOWN)
					dispatchCommand();
				else if (location1.getType() == Location.TYPE_MY_GPS && isLocationUnresolved(location2)) {
					placeIndex = 1;
					preGeocodeLocation(location2, true);
				} else {
					dispatchCommand();
				}
			}
		}
	}

	public AppSession getCallback()
	{
		return callback;
	}

	/**
	 * Drops the pending geocode and the choice listener and returns to idle; running is cleared
	 * only by complete.
	 */
	public void reset()
	{
		pendingGeocode = null;
		callback = null;
		hideBusyIndicator();
	}

	/**
	 * Busy exactly while mainViewEnabled is false.
	 */
	public boolean isBusy()
	{
		return !mainViewEnabled;
	}

	/**
	 * Sends request 8037 with no arguments and the latest reverse-geocode listener, then request
	 * 8045 with a type 6 LocationRequest and a CancelCallback, then dismisses any dialog. It
	 * resets no state; handleAppRequest calls resetState right after.
	 */
	public void cancelPendingRequest()
	{
		Object noArgs[] = (Object[])null;
		AppContext.getServices().sendRequest(8037, noArgs, geocodeListener);

		LocationRequest locationrequest = new LocationRequest();
		locationrequest.setRequestType(6);
		Object args[] = new Object[1];
		args[0] = locationrequest;
		AppContext.getServices().sendRequest(8045, args, new CancelCallback(this));

		com.jalnetec.app.atlasbook.theme.dialog.DialogHelper.dismiss();
	}

	/* ------------------------------------------------------------------
	 * The names the screens, the receivers and other parts use.
	 * ------------------------------------------------------------------ */

	/** Set while a request from another app is being carried out. */
	private volatile boolean running;

	/** Whether a request from another app is being carried out. */
	public boolean isRunning() {
		// handleCommand sets it and complete clears it.
		return running;
	}

	/** The request from another app is done: its state goes. */
	public void complete() {
		// running is cleared before reset hides the indicator and drops the pending geocode and
		// the choice.
		running = false;
		reset();
	}

	/** The country chosen for the location of the request; "" for none. */
	public void selectCountry(String country) {
		applyCountry(country);
	}

	/**
	 * Same as selectCountry: both go straight to applyCountry.
	 */
	public void setSelectedCountry(String country) {
		applyCountry(country);
	}

	/** The choice among several geocoded places, waiting for the user's pick. */
	public AppSession getChoiceHandler() {
		return getCallback();
	}

	/** The user left the choice of places: the request ends. */
	public void cancelSelection() {
		// Unlike complete, this leaves running as it is.
		setCallback(null);
		pendingGeocode = null;
		hideBusyIndicator();
	}

	/** Starts the activity of this class name, in a new task. */
	public void launch(String activityClassName) {
		// The class name is resolved in this app's package, and NEW_TASK is added whatever kind of
		// context this is.
		Intent intent = new Intent();
		intent.setClassName(context, activityClassName);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/* Position requests made through this handler go to the location manager. */

	public void requestLocation(Object key, String accuracyName, com.jalnetec.app.atlasbook.core.location.LocationCallback callback) {
		// The key names the request for cancelRequest and hasRequest.
		AppContext.getServices().getLocationManager().requestLocation(key, accuracyName, callback);
	}

	public void cancelRequest(Object key) {
		AppContext.getServices().getLocationManager().cancelRequest(key);
	}

	public boolean hasRequest(Object key) {
		return AppContext.getServices().getLocationManager().isRequesting(key);
	}

	/** The GPS settings of the request under way; null when none runs. */
	public com.jalnetec.device.location.gps.GpsSettings getGpsSettings() {
		// Copies oneShot into singleFix and mode into fixType from the current fix request,
		// building a new object on each call.
		com.jalnetec.config.location.gps.GpsFixSettings current = AppContext.getServices().getLocationManager().getCurrentRequest();
		if (current == null) {
			return null;
		}
		com.jalnetec.device.location.gps.GpsSettings settings = new com.jalnetec.device.location.gps.GpsSettings();
		settings.singleFix = current.oneShot;
		settings.fixType = current.mode;
		return settings;
	}
}
