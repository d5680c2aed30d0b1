/*
 * Static helpers that open the app's screens for a place, location or intent, or drive the main
 * activity's exit and restart. Several helpers hand a Place to the next screen through
 * LocationCacheManager: they create an entry, fill its sort order, label and place, and pass only
 * the entry key as an intent extra. The entry is filled before startActivity is called. The map
 * helpers either start MainViewActivity directly or send AppContext command 103, then record the
 * place through saveRecentPlace, which skips placeholder coordinates and traffic incidents. The
 * shutdown and restart helpers start MainViewActivity with FLAG_ACTIVITY_CLEAR_TOP and a boolean
 * extra.
 */
package com.jalnetec.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.Html;

import com.jalnetec.app.atlasbook.AppGlobalState;
import com.jalnetec.app.atlasbook.commonui.LocationCacheManager;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.core.messages.FavoritePlace;
import com.jalnetec.app.atlasbook.feature.FeatureManager;
import com.jalnetec.app.atlasbook.feature.FeatureState;
import com.jalnetec.app.atlasbook.mainmenu.MainViewActivity;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.PlanTripActivity;
import com.jalnetec.app.atlasbook.navigation.TrafficIncidentActivity;
import com.jalnetec.app.atlasbook.navigation.session.ConfirmStopAction;
import com.jalnetec.app.atlasbook.rac.RACActivity;
import com.jalnetec.app.atlasbook.search.FavoriteDetailActivity;
import com.jalnetec.app.atlasbook.search.FindMainView;
import com.jalnetec.app.atlasbook.theme.dialog.ManagedDialog;
import com.jalnetec.app.atlasbook.theme.manager.ThemeManager;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.data.FuelPOI;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.data.TrafficIncidentPlace;
import com.alvedor.SCHI535.R;

import java.io.File;
import java.util.Hashtable;
import java.util.List;

public final class AppNavigator {

	protected static Html.ImageGetter imageGetter;

	private AppNavigator() {

	}

	/**
	 * A null intent goes to planTrip, which builds a PlanTripActivity intent and calls back here
	 * with it, so the recursion is one level deep. With a place, a type-4 destination entry (sort
	 * order 1) and a type-3 start entry (sort order 8) are cached and both keys are put on the
	 * intent with the app2app action. With no place, only a bare destination entry with sort order
	 * -1 is passed. The launch mode then follows the caller's "start_activity_for_result" extra.
	 */
	public static void openPlaceWithIntent(Activity activity, Intent intent,
			Place place) {

		if (intent == null) {
			planTrip(activity, place);
		} else {

			if (place != null) {
				String locEndWizardType = LocationCacheManager.getInstance(
						activity).createEntry(4);
				LocationCacheManager.getInstance(activity).updateSortOrder(
						locEndWizardType, 1)
						.updateLabel(locEndWizardType,
								AddressFormatter.formatName(place))
						.updatePlace(locEndWizardType, place);

				String locStartWizardType = LocationCacheManager.getInstance(
						activity).createEntry(3);
				Place startPlace = new com.jalnetec.nb.data.Place();
				Location startLocation = new com.jalnetec.nb.data.Location();
				// The start place sits at 0,0, the same pair saveRecentPlace treats as no
				// location. Its label is item 8 of loc_wizard_items.
				startLocation.setLatLon(0, 0);
				startPlace.setLocation(startLocation);
				LocationCacheManager
						.getInstance(activity)
						.updateSortOrder(locStartWizardType, 8)
						.updateLabel(
								locStartWizardType,
								activity.getResources().getStringArray(
										R.array.loc_wizard_items)[8])
						.updatePlace(locStartWizardType, startPlace);

				intent.setAction("trip_option_fill_new_dest_app2app");
				intent.putExtra("nav_locwizard_dest_key", locEndWizardType);
				intent.putExtra("nav_locwizard_start_key", locStartWizardType);
			} else {
				String locEndWizardType = LocationCacheManager.getInstance(
						activity).createEntry(4);
				LocationCacheManager.getInstance(activity).updateSortOrder(
						locEndWizardType, -1);
				intent.putExtra("nav_locwizard_dest_key", locEndWizardType);
			}

			if (intent.getBooleanExtra("start_activity_for_result", false)) {
				// Without a request-code extra this falls back to -999. Android treats a negative
				// request code like a plain start and delivers no result.
				int requestCode = intent.getIntExtra(
						"start_activity_request_code", -999);
				activity.startActivityForResult(intent, requestCode);
			} else {
				activity.startActivity(intent);
			}
		}
	}
	
	/**
	 * Uses the formatted address as the editor title.
	 */
	public static void openPlaceDetail(final Activity activity,final Place place){
	    String title = AddressFormatter.formatAddress(place);
	    
	    openFavoriteEditor(activity,place,title);
	}
	/**
	 * A null place does nothing. Otherwise the place is cached under a type-1 entry with sort
	 * order 3 and the given title. A FavoritePlace opens in edit mode with its store id and phone
	 * number, via startActivityForResult with code 5002, so the caller can recognise that return.
	 * Any other place opens once, in non-edit mode, with no result expected.
	 */
	public static void openFavoriteEditor(final Activity activity,final Place place,String title){
        // put the place in the cache and pass its key in the intent
        
        Intent intent = null;
        if(place != null) {
        	String id = LocationCacheManager.getInstance(activity).createEntry(1);
        	LocationCacheManager.getInstance(activity).updateSortOrder(id, 3)
                    .updateLabel(id, title)
                    .updatePlace(id, place);
            intent = new Intent(activity, FavoriteDetailActivity.class);
            intent.putExtra("LOC_WIZARD_TYPE", id);
            if (place instanceof FavoritePlace) {
            	intent.putExtra("favorite_place_store_id",((FavoritePlace)place).getStoreId());
            	intent.putExtra("favorite_place_edit", true);   
            	intent.putExtra("favorite_place_phonenumber", ((FavoritePlace)place).getFavoritePhoneNumber());
            	activity.startActivityForResult(intent, 5002);
            } else {
            	intent.putExtra("favorite_place_edit", false);
            	activity.startActivity(intent);
            }
        }
        
        
	}
	
	/**
	 * A null place does nothing. Otherwise the place is cached with sort order -6, and
	 * FindMainView opens with FROM_NEARBY true and the from_map flag as given.
	 */
	public static void openNearbyFind(Activity activity,Place place, String title,boolean fromMap){
	    if (place != null) {

            String id = LocationCacheManager.getInstance(activity).createEntry(1);
            Intent intent = new Intent();
            intent.setClass(activity, FindMainView.class);
            intent.putExtra("FROM_NEARBY",true);
            intent.putExtra("from_map",fromMap);
            LocationCacheManager.getInstance(activity)
            .updateLabel(id, title)
            .updateSortOrder(id, -6)
            .updatePlace(id, place);

            intent.putExtra("LOC_WIZARD_TYPE", id); 
            activity.startActivity(intent);
		    
	    }
	    
	}
	
	public static void openPlaceNearby(Activity activity,Place place,boolean fromMap) {
	    String title = AddressFormatter.formatName(place);
	    openNearbyFind(activity,place,title,fromMap);
	}

	
	/**
	 * goHome runs only when confirmStop returns false.
	 */
	public static void exitNavigationOrHome(Context context) {
		if (!AppContext.from(context).getNavigationManager().confirmStop(context, ConfirmStopAction.EXIT_NAV)) {
			goHome(context);
		}		
	}
	
	public static void openTrafficIncidents(Context ctx, int cacheKey, Location place, byte showMode) {
		// An index of -1 means no incident_data_index extra is sent.
		openTrafficIncidentsAt(ctx, cacheKey, place, showMode, -1);
	}

	public static void openTrafficIncidentsAt(Context ctx, int cacheKey, Location place, byte showMode, int index) {
		Intent intent = new Intent(ctx,TrafficIncidentActivity.class);
		// A null location sends no coordinate extras, only the mode, data type 0 and cache key.
		if(place != null) {
			double lng = place.getLongitude();
			double lat = place.getLatitude();
			intent.putExtra("SEARCH_CONDITION_LONGITUDE", lng);
			intent.putExtra("SEARCH_CONDITION_LATITUDE", lat);
		}
		intent.putExtra("incident_show_mode", showMode);
		intent.putExtra("incident_data_type", (short) 0);
   		intent.putExtra("KEY_OF_CACHE", cacheKey);
   		if (index != -1) {
   			intent.putExtra("incident_data_index", index);
   		}
		ctx.startActivity(intent);
	}

	public static void showLocationOnMap(final Context context, Intent intent, Location location) {
		// Command 103 carries the intent to the map through ShowLocationCallback. A Place wrapping
		// a copy of the location is then offered to saveRecentPlace.
		AppContext.getInstance().sendCommand(103, new Object[] {intent}, new ShowLocationCallback());
		
		if(location != null) {
			Place gotPlace = new Place();
			gotPlace.setLocation(location.copy());
			saveRecentPlace(context, gotPlace);
		}	
			
		
		return;
	}
	
	/**
	 * When isMapShowing is true, MainViewActivity is started in a new task with every extra of the
	 * given intent plus map_feature_type 1. Otherwise the intent goes through command 103 with
	 * ToMapCallback. In both branches a non-null place is then saved as recent.
	 */
	public static void openMapWithIntent(Context context, Intent intent, Place place) {
		if (isMapShowing(context)) {
			Intent mapIntent = new Intent(context, MainViewActivity.class);
			mapIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mapIntent.putExtras(intent);
			mapIntent.putExtra("map_feature_type", 1);
			context.startActivity(mapIntent);
		} else {
			AppContext.getInstance().sendCommand(103, new Object[] {intent}, new ToMapCallback());
		}
		if (place != null) {
			saveRecentPlace(context, place);
		}

	}

	/**
     * Call POI phone number, which could be repeated logic
     */
    public static void callPoiPhone(Context context, POI poi) {
        // A FuelPOI dials from its fuel place rather than the POI's place. Only the first phone
        // number is dialed, and only if one exists. Before dialing, command 50006 is sent with
        // byte 5, the POI and "list".
        if (poi != null && poi.getPlace() != null) {
            Place place;
            if (poi instanceof FuelPOI) {
                place = ((FuelPOI) poi).getFuelPlace();
            } else {
                place = poi.getPlace();
            }
            if (place.getPhoneNumberCount() > 0) {                
                Object[] data = {Byte.valueOf((byte) 5),
                		poi , "list"};
                AppContext.getInstance().sendCommand(50006, data, null);
                UiUtils.dialPhone(context, AddressFormatter.formatPhoneNumber(place.getPhoneNumber(0)));
            }
        }
    }
    
    public static void showPlaceDetail(Context context, Place place) {
        AddressFormatter.showPlaceDetail(context, place, -1, false, false, AppPreferences2.getInstance(context).isRouteTypeDefault());
    }
    
	/**
	 * The extras are routed through openMapWithIntent, so a non-null place also ends up in recent
	 * places.
	 */
	public static void showSearchDetail(Context ctx, Place place, int type, int cacheKey) {
		Intent intent = new Intent();
		intent.putExtra("SEARCH_DETAIL_TYPE", type);
		intent.putExtra("KEY_OF_CACHE", cacheKey);
		intent.putExtra("map_showpoi_single", false);
		intent.putExtra("SEARCH_DETAIL_FIRST", true);
		openMapWithIntent(ctx, intent, place);
	}
	
	/**
	 * The dialog lists every activity that accepts a text/plain ACTION_SEND. The intent built here
	 * only serves that query. ShareOptionListener builds the real intent for the chosen row. The
	 * context must be an Activity because of the cast for the adapter.
	 */
	public static void sharePlace(Context context, String subject, File iconPath, Place place) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TEXT, subject);
		intent.setType("text/plain");
		
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
		final ShareAppAdapter resolveAdapter = new ShareAppAdapter((Activity)context, R.layout.custom_alert_dialog_custom_list_view_item,list.toArray());
		ManagedDialog dialog = ThemeManager.getInstance().createDialogBuilder(context)
							.setAdapter(resolveAdapter,
									new ShareOptionListener(resolveAdapter, subject, place, context, iconPath))
							.setTitle(context.getString(R.string.IDS_SHARE))
							.create();
		dialog.setCancelable(true);
		dialog.show();
	}
	
	/**
	 * A null params table is replaced by an empty one. Otherwise the caller's table is changed,
	 * since the category is put under key 11. The table is cached as type 127 with flag 0x01, the
	 * entry's source is set to 0, and its key is sent as "key_of_cache" (lower case, unlike
	 * KEY_OF_CACHE in the other helpers).
	 */
	public static void openRacWithData(Context context, String category, Hashtable params) {
		Intent intent = new Intent(context, RACActivity.class);
		if (params == null) {
			params = new Hashtable();
		}
		params.put(11, category);
		int key = AppContext.getInstance().getRequestCache().cacheResult(
				(byte) 127, params, (short) 0x01);
		AppContext.getInstance().getRequestCache()
				.getEntry(key)
				.setSource(0);
		intent.putExtra("key_of_cache", key); 	
		context.startActivity(intent);
	}

	/**
	 * CLEAR_TOP closes the activities above an existing MainViewActivity in the task. That
	 * activity receives SHUTDOWN_APP and the QA-dialog flag.
	 */
	public static void openMainWithShutdown(Context context, boolean showQaDialog) {
		Intent intent = new Intent(context, MainViewActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("SHUTDOWN_APP", Boolean.TRUE);
		intent.putExtra("show_qa_dialog", showQaDialog ? Boolean.TRUE : Boolean.FALSE);
		context.startActivity(intent);
	}

	public static void shareLocation(Activity activity, Place place) {

		if (place != null){
			AddressFormatter.formatName(place);
			// A null subject and icon mean the shared text is built from the place alone.
			sharePlace(activity, null, null, place);
		}
		
	}

	/**
	 * Finishes every activity above MainViewActivity through the shared helper, then refreshes
	 * home.
	 */
	public static void goHome(Context context) {
		AppGlobalState.sharedHelper.finishAbove(MainViewActivity.class);
		AddressFormatter.refreshHome();
	}

	public static void saveRecentPlace(Context context, Place place) {
		if (place != null) {
			Location location = place.getLocation();
			// Both coordinates must match a placeholder pair to skip. For example, 0.0,0.0 or
			// -999.0,-999.0 is dropped, but 0.0,5.0 is stored.
			if ((location.getLatitude() == 0.0 && location.getLongitude() == 0.0)
					|| (location.getLatitude() == -999.0 && location
							.getLongitude() == -999.0)) {
				return;
			}
			
			if (place instanceof TrafficIncidentPlace) {
				return;
			}

			// The table receives a new Place filled by copy(place), not the caller's object.
			Place saveplace = new Place();
			saveplace.copy(place);

			try{
				AppContext.getInstance().getDatabase().getRecentPlaceTable().add(saveplace, true, false);
				AddressFormatter.refreshRecentPlaces(context);
			} catch (AppException e) {
				// A database failure is logged and swallowed, so callers carry on as if the place
				// were saved.
				Logger.error(AppNavigator.class, "Exception happend when insert place to DB");
			}
		}
	}

	public static void showWeather(Activity activity, Place place) {
		if (place != null) {
			// The location's country code is stored under "WTHR" in FeatureState before feature 0
			// is shown with it.
			String countryCode = place.getLocation().getCountry();
			FeatureState.putValues("WTHR", countryCode);
			FeatureManager.getInstance().showFeature(
					0,
					"WTHR", new WeatherCallback(activity, place),
					countryCode);
		}
	}

	public static void openMainView(Context context) {
		Intent intent = new Intent(context, MainViewActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Android needs FLAG_ACTIVITY_NEW_TASK when starting an activity from a context that isn't
		// an Activity.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * True only when the home preference equals "map", ignoring case, and no
	 * NavigationMainActivity is on the tracked stack.
	 */
	private static boolean isMapShowing(final Context context) {
		
		return AppPreferences2.getInstance(context).getHome()
				.equalsIgnoreCase("map")
				&& AppGlobalState.sharedHelper
						.countOf(NavigationMainActivity.class) <= 0;
	}
	
	public static void planTrip(Activity activity, Place place) {
		Intent intent = new Intent(activity, PlanTripActivity.class);
		openPlaceWithIntent(activity, intent, place);
	}
	
	public static void exitApp(Context context) {
		// The confirmStop result is ignored here: shutdownApp always follows.
		AppContext.from(context).getNavigationManager().confirmStop(context, ConfirmStopAction.EXIT_APP);
		shutdownApp(context);
	}
	
	public static void shutdownApp(Context context) {
		openMainWithShutdown(context, true);
	}

	public static void restartApp(Context context) {
		Intent intent = new Intent(context, MainViewActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("RESTART_APP", Boolean.TRUE);
		context.startActivity(intent);
	}
	
	/**
	 * Caches a copy of a placeholder Place named IDS_MY_HOME, with a type-0 location, sort order
	 * -1 and the IDS_ENTER_ADDRESS label. FavoriteDetailActivity then opens with both edit flags
	 * false. addWorkFavorite does the same with IDS_MY_WORK.
	 */
	public static void addHomeFavorite(Context context) {
		String id = LocationCacheManager.getInstance(context).createEntry(1);
		Location location = new Location();
		location.setType(0);
		Place home = new Place(context.getString(R.string.IDS_MY_HOME), location);
		LocationCacheManager.getInstance(context).updateSortOrder(id, -1)
				.updateLabel(id, context.getString(R.string.IDS_ENTER_ADDRESS))
				.updatePlaceCopy(id, home);
		Intent intent = new Intent(context, FavoriteDetailActivity.class);
		intent.putExtra("favorite_place_edit", false);
		intent.putExtra("favorite_place_name_edit", false);		
		intent.putExtra("LOC_WIZARD_TYPE", id);
		context.startActivity(intent);
	}
	
	public static void addWorkFavorite(Context context) {
		String id = LocationCacheManager.getInstance(context).createEntry(1);
		Location location = new Location();
		location.setType(0);
		Place work = new Place(context.getString(R.string.IDS_MY_WORK), location);
		LocationCacheManager.getInstance(context).updateSortOrder(id, -1)
				.updateLabel(id, context.getString(R.string.IDS_ENTER_ADDRESS))
				.updatePlaceCopy(id, work);
		Intent intent = new Intent(context, FavoriteDetailActivity.class);
		intent.putExtra("favorite_place_edit", false);
		intent.putExtra("favorite_place_name_edit", false);		
		intent.putExtra("LOC_WIZARD_TYPE", id);
		context.startActivity(intent);
	}

}
