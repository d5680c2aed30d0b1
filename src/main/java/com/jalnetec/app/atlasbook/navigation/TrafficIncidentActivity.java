/*
 * Shows traffic incidents and congestion entries loaded from a cached result set as a list, with a
 * paged detail screen for one entry. onCreate reads the mode, cache key, start index, delay and
 * navigation flag from the intent extras, inflates the list layout, copies the cached results into
 * items and picks the first screen by mode. The list and detail views share items and swap through
 * setContentView, and viewState records which one is showing so the back and home keys can return
 * from detail to list. Area modes can re-cache only the POI entries and open them on the map, and
 * finish reports resultCode to the caller and stops session tracking.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.AppGlobalState;
import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.commonui.CustomListView;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.CacheEntry;
import com.jalnetec.app.atlasbook.core.NavigationSessionManager;
import com.jalnetec.app.atlasbook.navigation.util.CongestionItem;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.atlasbook.navigation.view.TrafficIncidentDetailScreen;
import com.jalnetec.app.atlasbook.search.TrafficViewBinder;
import com.jalnetec.app.atlasbook.theme.manager.ThemeManager;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.data.TrafficIncidentPOI;
import com.jalnetec.nb.data.TrafficIncidentPlace;
import com.alvedor.SCHI535.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

public class TrafficIncidentActivity extends BaseActivity {

	private static final byte	FLAG_ON							= 1;

	private static final byte	FLAG_OFF						= 0;

	public static final byte	MODE_AREA						= 0;

	public static final byte	MODE_AREA_SINGLE				= 1;

	public static final byte	MODE_ROUTE						= 2;

	public static final byte	MODE_ROUTE_DELAY				= 3;

	public static final short	DATA_TYPE_INCIDENT				= 0;

	public static final short	DATA_TYPE_CACHE					= 1;

	public static final int		NO_INDEX						= -1;

	private static final int	DIALOG_STOP_NAVIGATION			= 1000;

	// Menu
	private static final int	MENU_MAP						= 111;

	// Keys
	private static final String	KEY_DISTANCE					= "dis";

	private static final String	KEY_INDEX						= "idx";

	private static final String	KEY_NAME						= "name";
	
	/**
	 * Holds, in cache order, TrafficIncidentPOI and CongestionItem objects; populateList throws
	 * IllegalArgumentException on any other type, and the detail screen pages over this same list
	 * by index.
	 */
	ArrayList	items;

	/**
	 * Layout params for the list root view when it is first set as content in onCreate.
	 */
	private ViewGroup.LayoutParams	matchParams	= new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

	private View				rootView;

	private CustomListView			listView;

	TrafficIncidentDetailScreen		detailScreen;

	/**
	 * Set once populateList meets a CongestionItem and never cleared here; while true, prepareMenu
	 * leaves out the map item, since the map path keeps only POIs.
	 */
	private boolean hasNonPoiItems = false;
	
	
	/**
	 * The view status,either 0 or 1
	 */
	private byte viewState;

	/**
	 * The data index
	 */
	private int dataIndex;

	/**
	 * The delay time
	 */
	private long delayTime;

	/**
	 * Comes from the incident_show_mode extra, defaulting to MODE_AREA_SINGLE; with no extras at
	 * all the field stays 0, which is MODE_AREA.
	 */
	byte						showMode;

	private short						dataType;
	
	/**
	 * Passed to setResult in finish: 100 by default, 1 after finishOk, 0 after cancel and 101
	 * after the back key.
	 */
	int resultCode = 100;
	
	Intent resultIntent = null;
	
	/**
	 * False when the caller sets incident_with_nav; it hides the detail screen's map button for
	 * every entry.
	 */
	private boolean mapEnabled = true;

	/**
	 * Copies the cached results, keyed by Integer 0 to size-1, into a new items list in key order;
	 * a missing cache entry leaves items empty, which populateList shows as the no-incident tip.
	 */
	private void loadItems(short type, int cacheKey) {

				items = new ArrayList();
				// From cache
				CacheEntry cacheEntry = AppContext.getInstance(this).getCacheManager()
						.getEntry(cacheKey);
				if (cacheEntry != null) {
					int size = cacheEntry.getResults().size();
					for (int i = 0; i < size; i++)
						items.add(cacheEntry.getResults().get(
								new Integer(i)));
				}

	}

	/**
	 * Builds a new cache of only the TrafficIncidentPOI entries, renumbered from 0, and either
	 * finishes or opens it on the map. The focus index is the count of POIs before the detail
	 * page: for items [POI, congestion, POI] and page 2 it is 1; with page 1, a congestion entry,
	 * it is also 1, the next POI.
	 */
	void showOnMapOrFinish(boolean onMap){
		Hashtable newResults = new Hashtable();

		// Collect the POIs and remember which one belongs to the current page
		int destPos = detailScreen != null ? detailScreen.getCurrentPage() : 0;
		int result_focusedIndex = 0;
		Iterator i = items.iterator();
		// j counts every entry, POI or not, so it matches the detail screen's page index, while
		// newResults.size() counts only the POIs kept so far.
		for (int j = 0; i.hasNext(); j++) {

			Object entry = i.next();

			// Read before the current entry is added, so the size is the index this entry gets if
			// it is a POI.
			if (j == destPos)
				result_focusedIndex = newResults.size();

			if (entry instanceof TrafficIncidentPOI) {
				newResults.put(new Integer(newResults.size()), entry);
			}

		}

		// Put to new cache
		int newCacheId = AppContext.getInstance(this).getCacheManager().cacheResult((byte) 31, newResults, (short) 1);

		// Marks which POI of the new cache is current, so the map opens on the entry that matched
		// the detail page.
		AppContext.getShared().getCacheManager().setCurrentPage(newCacheId, result_focusedIndex);


		// When not opening the map, the new cache and focus are still set before finish, so the
		// caller can read them.
		if (!onMap)
			finish();
		else {
			// Reuses this activity's own intent, so its extras, including the incident ones, are
			// sent to the map along with the new ones.
			Intent intent = getIntent();
			intent.putExtra("KEY_OF_CACHE", newCacheId);
			intent.putExtra("map_feature_type", 1);
			intent.putExtra("SEARCH_DETAIL_TYPE", 11);
			intent.putExtra("map_showpoi_single", false);
			intent.putExtra("map_show_traffic", true);
			intent.putExtra("map_incidents_sort", false);
			AppNavigator.openMapWithIntent(this, intent, null);
		}

	}

	/**
	 * MODE_AREA and MODE_ROUTE open the detail screen straight away when dataIndex is a valid
	 * index; NO_INDEX (-1) and out-of-range values keep the list. An unknown mode is only logged,
	 * and no list is bound.
	 */
	private void showInitialScreen() {
		switch (showMode) {
		case MODE_AREA:
			if (dataIndex >= 0 && dataIndex < items.size()) {
				showListScreen();
				// showDetailScreen replaces the content view, so the list bound just before stays
				// in rootView for the way back.
				showDetailScreen(dataIndex);
			}
			else
				showListScreen();
			break;
		case MODE_AREA_SINGLE:
			showListScreen();
			break;
		case MODE_ROUTE:
			showListScreen();
			if (dataIndex >= 0 && dataIndex < items.size())
				openDetail(dataIndex);
			break;
		case MODE_ROUTE_DELAY:
			// Runs before the list is built; it reads only items and delayTime.
			updateDelayTotal();
			showListScreen();
			break;

		default:
			Logger.e(this, "Unknown mode ." + showMode);
			break;
		}
	}

	public void updateHeader() {
		int headerTextId = -1;
		switch (showMode) {
		case MODE_AREA:
		case MODE_AREA_SINGLE:
			headerTextId = R.string.IDS_TRAFFIC_LIST_AREA;
			break;
		case MODE_ROUTE:
		case MODE_ROUTE_DELAY:
			headerTextId = R.string.IDS_TRAFFIC_LIST_ROUTE;
			break;
		default:
			break;
		}

		// Stays -1 for an unknown mode, so no header text is set.
		if (headerTextId > 0)
			UiUtils.showStatusMessage(
					this,
					(TextView) rootView.findViewById(R.id.nav_incident_list_header),
					headerTextId, 11);
	}

	private void openDetail(int itemIndex) {
		showDetailScreen(itemIndex);
	}

	private void showListScreen() {
		updateHeader();
		bindListView();
		populateList();
	}

	/**
	 * For a delayTime of 12 the text reads the total-delay label, ": 12 " and the minutes label;
	 * with no items the line is hidden.
	 */
	private void updateDelayTotal() {
		TextView delay = (TextView) rootView.findViewById(R.id.total_delay_times);
		if (!items.isEmpty()) {
			String delayString = getString(R.string.IDS_TOTAL_DELAY) + ": "
					+ delayTime + " " + getString(R.string.IDS_MIN);
			Logger.d(this, "delayTime:" + delayTime);
			delay.setVisibility(View.VISIBLE);
			delay.setText(delayString);
		} else {
			delay.setVisibility(View.GONE);
		}
	}

	private boolean isRouteMode() {
		return showMode == MODE_ROUTE || showMode == MODE_ROUTE_DELAY;
	}

	/**
	 * Sets resultCode to 1 before finish, where setResult reads it.
	 */
	final void finishOk() {
		resultCode = 1;
		finish();
	}
	
	//***************************** List screen *****************************//

	private void bindListView() {

		// Looked up from rootView, which is kept while the detail screen is showing, so the same
		// list comes back when rootView is set again.
		listView = (CustomListView) rootView.findViewById(R.id.nav_incident_list);
		listView.setOnItemClickListener(new IncidentItemClickListener(this));
	}

	private void populateList() {
		// Marks the list as the showing screen; prepareMenu, onContentChanged and the key handlers
		// read this.
		viewState = FLAG_OFF;

		ArrayList list = new ArrayList();

		// Compose data to show
		int size = items.size();
		// Each row maps KEY_DISTANCE, KEY_INDEX and KEY_NAME to a formatted distance, a severity
		// or congestion icon and a name, matching the view ids given to the adapter below.
		for (int i = 0; i < size; i++) {

			Object entry = items.get(i);

			Hashtable item = new Hashtable(3);

			if (entry instanceof TrafficIncidentPOI) {

				TrafficIncidentPlace trafficIncidentPlace = ((TrafficIncidentPOI) entry).getTrafficIncidentPlace();

				item.put(KEY_DISTANCE, AddressFormatter.formatDistance(
						this, ((TrafficIncidentPOI) entry)
								.getDistance()));
				item.put(KEY_INDEX, TripUtils
						.getTrafficLightIcon(trafficIncidentPlace
								.getSeverity()));
				String name = trafficIncidentPlace.getRoad();
				// A null or blank road falls back to the description text.
				if (name == null || name.trim().equals("")) {
					// use description instead
					name = trafficIncidentPlace.getDescription();
				}
				item.put(KEY_NAME, name);

				list.add(item);
			}
			else if (entry instanceof CongestionItem) {
				CongestionItem congestionItem = (CongestionItem) entry;
				item.put(KEY_DISTANCE, AddressFormatter.formatDistance(this, congestionItem.getDistance()));
				item.put(KEY_INDEX, TripUtils.getTrafficCongestionIcon(congestionItem.getLevel()));
				item.put(KEY_NAME, congestionItem.getName());
				
				list.add(item);
				
				hasNonPoiItems = true;
			}
			else
				throw new IllegalArgumentException();
		}

		View noIncidentTip = rootView.findViewById(R.id.nav_no_incident_tip);
		// With no items the adapter is never set, so the list view keeps whatever adapter it had.
		if (items.isEmpty()) {
			noIncidentTip.setVisibility(View.VISIBLE);
		} else {
			noIncidentTip.setVisibility(View.GONE);
			SimpleAdapter listAdapter = new SimpleAdapter(this, list,
					R.layout.nav_traffic_incident_item, new String[] { KEY_DISTANCE, KEY_INDEX, KEY_NAME },
					new int[] { R.id.nav_incident_item_distance, R.id.nav_incident_item_index,
							R.id.nav_incident_item_name });

			// The custom binder is needed because KEY_INDEX holds an icon value rather than plain
			// text.
			listAdapter.setViewBinder(new TrafficViewBinder(this));
			listView.setAdapter(listAdapter);
		}
	}

	//***************************** Detail screen *****************************//
	public void refreshDetailButtons() {
		// Re-checks the map button for the current page: visible only for a POI with mapEnabled;
		// does nothing before any detail screen exists.
		if (detailScreen != null) {
			Button drivingModeBtn = (Button) detailScreen
					.findViewById(R.id.nav_traffic_incident_map_btn);
			Button detourBtn = (Button) detailScreen.findViewById(R.id.nav_traffic_incident_detour_btn);
			int currentPage = detailScreen.getCurrentPage();
			// The page index is used directly on items, so the detail screen's pages must line up
			// with items.
			Object item = items.get(currentPage);
			if (drivingModeBtn != null) {
				if (item instanceof TrafficIncidentPOI && mapEnabled) {
					drivingModeBtn.setVisibility(View.VISIBLE);
					// The detour button gets the alternate style only while both buttons are
					// visible, the same rule showDetailScreen applies.
					if(detourBtn.getVisibility() ==View.VISIBLE)
						ThemeManager.getInstance().applyButtonStyle(detourBtn , false);
				}
				else
					drivingModeBtn.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void prepareMenu(Menu menu) {

		// Cleared first because the menu is rebuilt from the current state each time.
		menu.clear();

		// The map item appears only when every item is a POI, the mode is an area mode, the list
		// is showing, and NavigationMainActivity and ViewRouteActivity are not both once on the stack.
		if(!hasNonPoiItems && !isRouteMode()
				&&
				(AppGlobalState.sharedHelper.countOf(NavigationMainActivity.class) != 1
						|| AppGlobalState.sharedHelper.countOf(ViewRouteActivity.class) != 1)
				&& viewState == 0)
			menu.add(Menu.NONE, MENU_MAP, Menu.NONE, R.string.IDS_MAP)
					.setIcon(R.drawable.menu_map);

		// The shared basic menu is added after the optional map item, so the map item comes first.
		MenuInflater mi = getMenuInflater();
		mi.inflate(R.menu.basic_option_menu, menu);

	}

	/**
	 * No item behind the detail page: the screen stays as it is, with its buttons brought up to
	 * date for the page.
	 */
	void onEmptySelection() {
		refreshDetailButtons();
	}

	/**
	 * Sets resultCode to 0 before finish, where setResult reads it.
	 */
	protected void cancel() {
		resultCode = 0;
		finish();
	}

	protected void showDetailScreen(int position) {
		viewState = FLAG_ON;
		// A new detail screen is built on each call, so its footer ViewStub is fresh and can be
		// inflated here.
		detailScreen = new TrafficIncidentDetailScreen(this, items, position);
		UiUtils.showStatusMessage(this,
				(TextView) detailScreen.findViewById(R.id.nav_incident_detail_header),
				R.string.IDS_TRAFFIC_DETAILS, 11);

		// Add button
		ViewStub btnParent = (ViewStub) detailScreen
				.findViewById(R.id.nav_transition_footer);
		// The layout must be set before inflate, as a ViewStub inflates only the layout it holds
		// at that moment.
		btnParent.setLayoutResource(R.layout.nav_traffic_incident_detour_button);
		View btnLayout = btnParent.inflate();

		// Driving mode button
		Button drivingModeBtn = (Button) btnLayout
				.findViewById(R.id.nav_traffic_incident_map_btn);
		int currentPage = detailScreen.getCurrentPage();
		// Only POI entries and mapEnabled show the map button; congestion entries have no map
		// action.
		if (items.get(currentPage) instanceof TrafficIncidentPOI && mapEnabled) {
				drivingModeBtn.setVisibility(View.VISIBLE);
		}
		else
			drivingModeBtn.setVisibility(View.GONE);
		
		drivingModeBtn.setOnClickListener(new TrafficToggleClickListener(this));

		// Detour button
		Button detourBtn = (Button) btnLayout
				.findViewById(R.id.nav_traffic_incident_detour_btn);
		// The detour button appears only in the two route modes, and takes the alternate style
		// when the map button shows beside it.
		if (isRouteMode()) 
		{
			detourBtn.setVisibility(View.VISIBLE);
			
			if(drivingModeBtn.getVisibility() ==View.VISIBLE)
				ThemeManager.getInstance().applyButtonStyle(detourBtn , false);

			detourBtn.setOnClickListener(new IncidentSelectClickListener(this));
		}
		else
			detourBtn.setVisibility(View.GONE);

		// Replaces the list layout; rootView keeps the list so the key handlers can set it back.
		setContentView(detailScreen);
	}

	//***************************** Lifecycle *****************************//
	@Override
	public void finish() {

		// For cached data, every cache of this type is removed before the result is set.
		if (dataType == DATA_TYPE_CACHE)
			// Remove from cache
			AppContext.getInstance(this).getCacheManager().removeCacheType((byte) 14);
		
		// set result according to resultCode
		setResult(resultCode,resultIntent);

		// finish also runs from onResume while rerouting and from the map and back paths, so each
		// of them stops tracking.
		NavigationSessionManager.getInstance().stopTracking();
		
		super.finish();
	}

	@Override
	public void onBackPressed() {
		// Set before super.onBackPressed, whose finish then reports 101.
		resultCode = 101;
		super.onBackPressed();
	}
	
	@Override
	public void onContentChanged() {

		super.onContentChanged();

		// Runs after each setContentView; on the way back from detail it restores the header and
		// list focus.
		if (viewState == 0) {
			// The first setContentView in onCreate happens before bindListView, so listView is
			// still null then.
			if (listView == null)
				return;
			updateHeader();
			listView.requestFocus();
			listView.onWindowFocusChanged(true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		UiUtils.hideWindowTitle(this);

		int cacheId = -999;
		
		Bundle b = getIntent().getExtras();
		
		// Without extras showMode, dataType and dataIndex all stay 0: MODE_AREA,
		// DATA_TYPE_INCIDENT and index 0, so a non-empty list opens straight on its first detail
		// page.
		if (b != null) {
			showMode = b.getByte("incident_show_mode", MODE_AREA_SINGLE);
			dataType = b.getShort("incident_data_type");
			dataIndex = b.getInt("incident_data_index", NO_INDEX);
			// -999 here, or when the extra is missing, is handed to loadItems as the cache key.
			cacheId = b.getInt("KEY_OF_CACHE", -999);
			delayTime = b.getLong("incident_delay_time");
			mapEnabled = !b.getBoolean("incident_with_nav",false);
		}

		rootView = View.inflate(this, R.layout.nav_traffic_incident_list_with_header, null);
		// Setting content before loading lets the header, list and delay views be found in
		// rootView by the later steps.
		setContentView(rootView, matchParams);

		loadItems(dataType, cacheId);

		showInitialScreen();
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		// Only the exit dialog and the stop-navigation confirm are built here; any other id gets
		// null.
		switch (id) {

		case 3927450:
			return UiUtils.buildExitDialog(this);
		case DIALOG_STOP_NAVIGATION:
			Dialog stopDialog = DialogFactory
					.create(this,false)
					.setMessage(R.string.IDS_STOP_NAVIGATION)
					.setPositiveButton(R.string.IDS_YES,
							new StopNavigationConfirmListener(
									this))
					.setNegativeButton(R.string.IDS_NO, new StopNavigationCancelListener(this)).build();
			return stopDialog;
		default:
			break;
		}

		return null;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// In MODE_ROUTE and MODE_AREA the back key always goes to the default handling, finishing
		// the activity even from the detail screen.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& showMode != MODE_ROUTE) {

			if (showMode == MODE_AREA)
				return super.onKeyDown(keyCode, event);

			// Don't use getCurrentFocus, use a flag : viewState
			if (viewState != FLAG_ON) {
				return super.onKeyDown(keyCode, event);
			} else {
				// In the other modes, back on the detail screen goes back to the list and consumes
				// the key.
				if (rootView != null) {
					viewState = FLAG_OFF;
					setContentView(rootView);
					return true;
				}
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		if (item.getItemId() == android.R.id.home) {

			// The home icon on the detail screen goes back to the list in every mode, unlike the
			// back key.
			if (viewState == FLAG_ON) {

				if (rootView != null) {
					viewState = FLAG_OFF;
					setContentView(rootView);
					return true;
				}
			}
		}

		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The base result is ignored; the return value depends only on the switch below.
		super.onOptionsItemSelected(item);

		switch (item.getItemId()) {
		case MENU_MAP: {
			// The map item re-caches the POIs and opens the map; its case then returns false.
			showOnMapOrFinish(true);
		}
			break;

		case R.id.menu_home:
			AppNavigator.exitNavigationOrHome(this);
			return true;

		case R.id.menu_exit: {

			UiUtils.runIfConnected(this,
					new ShowIncidentDialogRunnable(this));
		}
			return true;

		default:
			Logger.e(this, "Invaild menu item:" + item.getItemId());
			break;
		}

		return false;
	}

	@Override
	protected void onResume() {
		// We should make sure in this acitivity ,
		// the navigation not is rerouting
		if(NavigationSessionManager.getInstance().isRerouting())
			finish();
		// super.onResume runs even after finish, as the platform requires it of every onResume.
		super.onResume();
	}

}
