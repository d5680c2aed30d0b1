/*
 * Base list screen for business search results. It builds rows for sponsored places, builds the
 * options menu, opens a chosen place on the map and dials the selected result. Premium icons
 * decoded from place data are kept in bitmapCache, keyed by enhanced-data ID; onCreate creates it
 * and onDestroy recycles it through clearBitmapHash. onCreateDialog sends progress, error and
 * retry dialog requests to businessDialogs or resultDialogs, chosen by useBusinessDialogs. On
 * Back, when the list was opened from the map, the cache entry's scroll position and current page
 * are saved before default handling.
 */
package com.jalnetec.app.atlasbook.search;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.AppGlobalState;
import com.jalnetec.app.atlasbook.commonui.CustomListView;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.ResultCallback2;
import com.jalnetec.app.atlasbook.core.SearchCacheManager;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.CustomLinkGroup;
import com.jalnetec.app.util.NotificationUtil;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.Place;
import com.jalnetec.util.StringUtil;
import com.alvedor.SCHI535.R;

import java.util.Hashtable;
import java.util.Iterator;

public abstract class AbsBusinessResultList extends AbsResultListActivity {
	protected static final int SORT_MENU_ID = 6;
	protected static final int FEEDBACK_MENU_ID = 7;
	protected static final int MAP_MENU_ID_0 = 0;
	protected static final int MAP_MENU_ID = 1;
	protected static final int MENU_ID_2 = 2;
	protected static final int MENU_ID_3 = 3;
	protected static final int MENU_ID_4 = 4;
	/**
	 * The value matches KeyEvent.KEYCODE_CALL, so onKeyDown compares it directly with the incoming
	 * key code to catch the call key.
	 */
	protected static final int KEY_CALL = 5;
	/**
	 * Set in onCreate from the SORTED_BY_DISTANCE extra, defaulting to
	 * AppGlobalState.defaultSortByDistance. populateMenu uses it to offer the opposite order.
	 */
	protected boolean sortedByDistance;
	/**
	 * Index into resultAdapter. callSelected dials it only when it is zero or more, and
	 * openPlaceDetail stores it as the cache's current page.
	 */
	protected int selectedPosition;
	protected TextView headerTitle;
	protected Handler uiHandler = new Handler();
	protected LinearLayout spellingSuggestionParent;
	protected TextView spellingSuggestionLink;
	protected String spellingSuggestion;
	/**
	 * The sort menu item is added only when this is true.
	 */
	protected boolean canSort = false;
	/**
	 * Chooses which helper builds dialogs in onCreateDialog. When false, resultDialogs must be
	 * non-null before any progress, error or retry dialog is requested.
	 */
	protected boolean useBusinessDialogs = false;
	/**
	 * Field initializers run in declaration order, so uiHandler above is already set when it is
	 * passed here.
	 */
	protected BusinessSearchCallback businessDialogs = new BusinessSearchCallback(
			this, uiHandler);
	protected ResultListTask resultDialogs;
	// premium icons keyed by the enhanced data id
	protected Hashtable bitmapCache;

	/**
	 * Each call inflates a new premium_item row, so no view is reused. The icon comes from
	 * bitmapCache or is decoded once and cached; when the place has no icon bytes nothing is
	 * cached, so the next call checks again. bitmapCache must already exist, which onCreate
	 * ensures.
	 */
	protected View createViewForPremiumPoi(int row, POI poi) {
		View poiView = getLayoutInflater().inflate(R.layout.premium_item, null);
		ImageView adThumbnail = (ImageView) poiView
				.findViewById(R.id.ads_icon);
		Bitmap premiumIconBitmap = null;
		String statId = poi.getEnhancedData().getID();
		// A Hashtable rejects null keys, so the enhanced-data ID must be non-null here.
		if (bitmapCache.containsKey(statId)) {
			Logger.info(this,
					"[AbsBusinessResultList][createViewForPremiumPOI]Get premium icon from hashtable.");
			premiumIconBitmap = (Bitmap) bitmapCache.get(statId);
		} else {
			byte[] premiumIcon = poi.getEnhancedData().getPremiumIcon();
			if (premiumIcon != null) {
				Logger.info(this,
						"[AbsBusinessResultList][createViewForPremiumPOI]Get premium icon from JCC");
				premiumIconBitmap = BitmapFactory.decodeByteArray(premiumIcon,
						0, premiumIcon.length);
				bitmapCache.put(statId, premiumIconBitmap);
			}
		}
		if (premiumIconBitmap != null) {
			adThumbnail.setImageBitmap(premiumIconBitmap);
			adThumbnail.setVisibility(View.VISIBLE);
		} else {
			adThumbnail.setVisibility(View.GONE);
		}
		TextView address = (TextView) poiView.findViewById(R.id.poiAddress);
		String formatedAddress = AddressFormatter.formatLocation(poi.getPlace()
				.getLocation());
		TextView space = (TextView) poiView.findViewById(R.id.space);
		// A null or empty formatted address hides the address view and shows the spacer view in
		// its place.
		if (formatedAddress != null && !formatedAddress.equals("")) {
			address.setText(formatedAddress);
			space.setVisibility(View.GONE);
		} else {
			address.setVisibility(View.GONE);
			space.setVisibility(View.VISIBLE);
		}
		Place place = poi.getPlace();
		if (NotificationUtil.hasNotification(poi)) {
			String notificationType = NotificationUtil.getNotificationType(poi);
			// The web link appears only when the notification type is exactly "WEBURL" and a
			// site-url value exists. It then replaces the address line, even if an address was set
			// above, and the display is reported with the "list" source.
			if (!StringUtil.stringEmpty(notificationType)
					&& notificationType.equals("WEBURL")
					&& poi.getEnhancedData().getDataValue("site-url") != null) {
				CustomLinkGroup web = (CustomLinkGroup) poiView
						.findViewById(R.id.premium_web);
				// With a site-name, the link text is the name and the URL is passed through
				// setValue. Without one, the URL itself is the text and setValue is not called.
				if (poi.getEnhancedData().getDataValue("site-name") != null) {
					web.setText(poi.getEnhancedData().getDataValue("site-name")
							.toString());
					web.setValue(poi.getEnhancedData().getDataValue("site-url")
							.toString());
				} else {
					web.setText(poi.getEnhancedData().getDataValue("site-url")
							.toString());
				}
				NotificationUtil.reportNotification(poi, "list");
				web.setVisibility(View.VISIBLE);
				address.setVisibility(View.GONE);
			}
		}

		TextView name = (TextView) poiView.findViewById(R.id.poiName);
		String adName = poi.getEnhancedData().getDataValue("ad-name");
		// A missing or empty ad-name falls back to the place's own name.
		if (adName == null || adName.equals("")) {
			adName = place.getName();
		}
		Logger.info(this,
				"[AbsBusinessResultList][createViewForPremiumPOI]adName:"
						+ adName);
		name.setText(adName);
		TextView adTxt = (TextView) poiView.findViewById(R.id.attribute);
		adTxt.setVisibility(View.VISIBLE);
		adTxt.setText(R.string.IDS_SPONSORED);
		String tagline = poi.getEnhancedData().getTagline();
		if (tagline != null && !tagline.trim().equals("")) {
			// A tagline that equals the place name ignoring case is not shown; for example, "CITY
			// DINER" against "City Diner" stays hidden. The place name must be non-null here.
			if (!tagline.toLowerCase().equals(place.getName().toLowerCase())) {
				TextView taglineTxt = (TextView) poiView
						.findViewById(R.id.tagline);
				taglineTxt.setVisibility(View.VISIBLE);
				taglineTxt.setText(tagline);
			}
		}
		return poiView;
	}

	@Override
	protected void populateMenu(Menu menu) {
		// The map and feedback items are always added, which prepareMenu relies on. The items from
		// basic_option_menu are inflated after them.
		MenuInflater inflater = getMenuInflater();
		menu.add(Menu.NONE, MAP_MENU_ID, Menu.NONE, R.string.IDS_MAP)
				.setIcon(R.drawable.menu_map);
		menu.add(Menu.NONE, FEEDBACK_MENU_ID, Menu.NONE,
				getString(R.string.IDS_GIVE_FEEDBACK))
				.setIcon(R.drawable.report_error);
		if (canSort) {
			// The label names the order to switch to: a list sorted by distance offers "by
			// relevance", and the other way round.
			if (sortedByDistance) {
				menu.add(Menu.NONE, SORT_MENU_ID, Menu.NONE,
						R.string.IDS_SORT_BY_RELEVANCE).setIcon(
						R.drawable.menu_sort_name);
			} else {
				menu.add(Menu.NONE, SORT_MENU_ID, Menu.NONE,
						R.string.IDS_SORT_BY_DISTANCE).setIcon(
						R.drawable.menu_sort_name);
			}
		}
		inflater.inflate(R.menu.basic_option_menu, menu);
	}

	protected void openPlaceDetail(Place place, int searchType) {
		SearchCacheManager cacheManager = AppContext.getInstance(this)
				.getSearchCacheManager();
		// The selected position is recorded as the current page for this cache key before the map
		// opens. The map then gets the same key through KEY_OF_CACHE, with single-POI display
		// turned off.
		cacheManager.setCurrentPage(cacheKey, selectedPosition);
		Intent intent = new Intent();
		intent.putExtra("SEARCH_DETAIL_TYPE", searchType);
		intent.putExtra("KEY_OF_CACHE", cacheKey);
		intent.putExtra("map_showpoi_single", false);
		intent.putExtra("SEARCH_DETAIL_FIRST", true);
		AppNavigator.openMapWithIntent(this, intent, place);
	}

	protected void clearBitmapHash() {
		Logger.debug(this, "clearBitmapHash");
		if (bitmapCache != null) {
			Logger.debug(this, "bitmapHash size: " + bitmapCache.size());
			// Only the rows currently attached to the list are reset. Their ImageView02 is hidden
			// and set to the placeholder before the bitmaps are recycled, so none of them keeps
			// drawing a recycled bitmap. resultListView must be non-null, which holds once
			// onCreate has run.
			for (int i = 0; i < resultListView.getChildCount(); i++) {
				View imgView = resultListView.getChildAt(i);
				Logger.debug(this, "clearBitmapHash: " + imgView);
				ImageView img = (ImageView) imgView
						.findViewById(R.id.ImageView02);
				Logger.debug(this, "clearBitmapHash: " + img);
				if (img != null) {
					img.setVisibility(View.INVISIBLE);
					img.setImageResource(R.drawable.poi_dev_pic);
				} else {
					Logger.debug(this, "clearBitmapHash: null");
				}
			}
			Iterator i = bitmapCache.values().iterator();
			while (i.hasNext()) {
				Bitmap bit = (Bitmap) i.next();
				Logger.debug(this, "recycle");
				// Null or already recycled entries are skipped, so a bitmap shared under two IDs
				// is recycled only once.
				if (bit == null || bit.isRecycled()) {
					continue;
				}
				bit.recycle();
			}
			bitmapCache.clear();
		}
	}

	@Override
	protected void prepareMenu(Menu menu) {
		// With no results the map and sort items are hidden. The map item is not null-checked in
		// this branch because populateMenu always adds it.
		if (resultAdapter.getCount() == 0) {
			menu.findItem(MAP_MENU_ID).setVisible(false);
			if (menu.findItem(SORT_MENU_ID) != null) {
				menu.findItem(SORT_MENU_ID).setVisible(false);
			}
		} else {
			if (menu.findItem(MAP_MENU_ID) != null) {
				menu.findItem(MAP_MENU_ID).setVisible(true);
			}
			if (menu.findItem(SORT_MENU_ID) != null) {
				menu.findItem(SORT_MENU_ID).setVisible(true);
			}
		}
	}

	protected void callSelected() {
		if (selectedPosition >= 0) {
			AppNavigator.callPoiPhone(this, (POI) resultAdapter
					.getItem(selectedPosition));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiUtils.hideWindowTitle(this);
		setContentView(R.layout.res_list_with_header);
		TextView txt = (TextView) findViewById(R.id.l_r_title_info);
		UiUtils.showStatusMessage(this, txt,
				getString(R.string.IDS_SEARCH_RESULTS), 11);
		// getExtras() must be non-null, so the launching intent has to carry at least one extra or
		// this line fails.
		sortedByDistance = getIntent().getExtras().getBoolean(
				"SORTED_BY_DISTANCE",
				AppGlobalState.defaultSortByDistance);
		spellingSuggestionParent = (LinearLayout) findViewById(R.id.suggest_parent);
		spellingSuggestionLink = (TextView) findViewById(R.id.suggest_link);
		spellingSuggestion = getIntent().getExtras().getString(
				"SPELLING_SUGGESTION");
		// A non-empty suggestion is shown as a "did you mean" line, with the prompt and the
		// suggestion in two colours, and clicks go to SuggestionClickListener. A null or empty
		// suggestion hides the whole row.
		if (spellingSuggestion != null && spellingSuggestion.length() > 0) {
			spellingSuggestionParent.setVisibility(View.VISIBLE);
			spellingSuggestionLink.setText(Html
					.fromHtml("<font color='#ffB8B8B8'>"
							+ getString(R.string.IDS_DID_YOU_MEAN)
							+ "</font> <font color='#0457C1'>"
							+ spellingSuggestion + "</font>"));
			spellingSuggestionLink.setClickable(true);
			spellingSuggestionLink.setFocusable(false);
			spellingSuggestionLink.setOnClickListener(new SuggestionClickListener(
					this));

		} else
			spellingSuggestionParent.setVisibility(View.GONE);
		resultListView = (CustomListView) findViewById(R.id.res_wh_list);
		resultListView.getListView().setSelector(R.drawable.red_white_selector);
		// The scroll listener set up by the parent class drives paging as the list scrolls.
		super.attachScrollListener(resultListView.getListView());
		resultListView.setOnItemSelectedListener(new SelectionListener(this));
		// Created here, so any row that needs a premium icon must be built after onCreate.
		bitmapCache = new Hashtable(12);
		Logger.debug(this, "create");
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog rDialog = null;
		// An id not listed below returns null.
		switch (id) {
		case 3927450:
			rDialog = UiUtils.buildExitDialog(this);
			break;
		case AsyncSearchTask.DIALOG_PROGRESS:
			rDialog = useBusinessDialogs ? businessDialogs.createProgressDialog()
					: resultDialogs.createProgressDialog();
			break;
		case AsyncSearchTask.DIALOG_ERROR:
			rDialog = useBusinessDialogs ? businessDialogs.createErrorDialog()
					: resultDialogs.createErrorDialog();
			break;
		case AsyncSearchTask.DIALOG_RETRY:
			rDialog = useBusinessDialogs ? businessDialogs.createRetryDialog()
					: resultDialogs.createRetryDialog();
			break;
		}
		return rDialog;
	}

	@Override
	protected void onDestroy() {
		// Row images are reset and bitmaps recycled before the superclass teardown runs.
		clearBitmapHash();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (openedFromMap) {
				SearchCacheManager cacheManager = AppContext
						.getInstance(this).getSearchCacheManager();
				// Only when an entry exists: its position becomes the list's first visible row,
				// and its current page becomes element 0 of its page info.
				if (cacheManager.getEntry(cacheKey) != null) {
					cacheManager.getEntry(cacheKey).setPosition(
							resultListView.getListView()
									.getFirstVisiblePosition());
					cacheManager.setCurrentPage(cacheKey, cacheManager
							.getEntry(cacheKey).getPageInfo()[0]);
				}
			}
			// Runs on every Back press, whether or not the list was opened from the map.
			AddressFormatter.reset();
			// back then falls through to the default handling
		default:
			return super.onKeyDown(keyCode, event);
		// This empty case leaves the switch and reaches callSelected() below. Returning false
		// reports the key as not handled.
		case KEY_CALL:
		}
		callSelected();
		return false;
	}

	@Override
	protected void onPause() {
		Logger.debug(this, "onPause");
		// Passing null detaches any result callback from the shared dispatcher while this screen
		// is not in the foreground.
		AppContext.getDefault().getResultDispatcher()
				.setResultCallback((ResultCallback2) null);
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.debug(this, "onStop");
		// A request still in progress only has its dialogs helper marked inactive. The request
		// itself is not cancelled here.
		if (isRequestInProgress() && resultDialogs != null) {
			resultDialogs.setActive(false);
		}
	}
}
