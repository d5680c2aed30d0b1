/*
 * Shows a single address search box and routes its results onward. onCreate computes the saved
 * home and work addresses, builds the suggestion list from them and recent phrases, and adds the
 * SingleSearchBox. handleSearchResult receives a cache key with its entry and passes that key to
 * the next screen through the "KEY_OF_CACHE" extra. Request 8059 is dispatched with true in
 * onCreate and onRestart and with false in onStop. Dialog ids go to FindAddressDialogHandler or
 * the exit dialog, and any others go to the search box.
 */
package com.jalnetec.app.atlasbook.search;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.commonui.CountrySpinner;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.CacheEntry;
import com.jalnetec.app.atlasbook.singlesearch.SingleSearchBox;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.AppException;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.LogHelper;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.alvedor.SCHI535.R;

import java.util.ArrayList;

/**
 * This is a class for a activity which validates the result for single search and presents the
 * result in one of the three cases.
 *
 * 1) Single result
 * 2) Multiple results
 * 3) No Result
 */
public class FindAddressView extends BaseActivity {

	public static final int MODE_TWO = 2;
	public static final int MODE_THREE = 3;
	public static final int MODE_FOUR = 4;
	protected String titleText;
	private CountrySpinner countrySpinner;
	/**
	 * Filled by loadSuggestions in order: up to 3 recent phrases, then home, then work.
	 */
	private ArrayList suggestions;
	private SingleSearchBox searchBox;
	private Context appContext;
	private int sessionId;
	Handler handler = new Handler();
	/**
	 * Comes from the "from_map" extra; it decides whether a single result opens the map or the
	 * detail screen.
	 */
	private boolean fromMap;

	/**
	 * These stay empty unless a home or work place is saved, and loadSuggestions skips empty
	 * values.
	 */
	private String homeAddress = "";
	private String workAddress = "";

	FindAddressDialogHandler dialogHandler = new FindAddressDialogHandler(this);

	/**
	 * Landscape and portrait set the same strip drawable; any other orientation value leaves the
	 * background as it is.
	 */
	private void updateStripBackground() {
		// Get current orientation
		int currentOrientation = getResources().getConfiguration().orientation;

		if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			((LinearLayout)findViewById(R.id.title_view)).setBackgroundResource(R.drawable.near_location_strip);
		} else if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
			((LinearLayout)findViewById(R.id.title_view)).setBackgroundResource(R.drawable.near_location_strip);
		}
	}

	/**
	 * For example, 2 recent phrases plus a saved home and no work give a 3-item list.
	 */
	private void loadSuggestions() {
		suggestions = new ArrayList();
		String[] latestSearchPhrases = AppContext.from(appContext).getDataManager().getSearchHistory().getLatestPhrases(3);
		for (int i = 0; i < latestSearchPhrases.length; i ++) {
			suggestions.add(latestSearchPhrases[i]);
		}
		if (homeAddress != null && homeAddress.length() > 0) {
			suggestions.add(homeAddress);
		}
		if (workAddress != null && workAddress.length() > 0) {
			suggestions.add(workAddress);
		}
	}

	private void createSearchBox() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.search_box_container);
		searchBox = new SingleSearchBox(this, SingleSearchBox.MODE_ENTER_ADDRESS, R.id.title_view);
		layout.addView(searchBox, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public void handleSearchResult(int key, CacheEntry entry) {
		// The count picks the branch: 0 shows a dialog, 1 opens that result directly, and more
		// opens a result list.
		int number = entry.getResults().size();
		if (number == 0) {
			UiUtils.showConfirmDialog(this, R.string.IDS_NO_RESULTS_FOUND, 0, R.string.IDS_OK);
		} else if (number == 1) 
		{
			Location loc = null;
			try {
				// The single result is taken as a Location; if saving it as a recent place fails,
				// the error is logged and navigation goes on with the same location.
				loc = (Location) entry.getResults().get(0);
				AddressFormatter.saveRecentPlace(this, new Place("", loc ));
			} catch (AppException e) {
				LogHelper.Logger.errorWithCause(this, "handleResult", e);
			}

			if (fromMap == true) {
				Place place = new Place();
				place.setLocation(loc);

				// From the map, the launching intent is reused with the cache key, the address
				// detail type and the single-POI flag, and the map opens on a place at that
				// location.
				Intent i = getIntent();
				i.putExtra("KEY_OF_CACHE", key);
				i.putExtra("SEARCH_DETAIL_TYPE", DetailViewActivity.TYPE_ADDRESS);
				i.putExtra("map_showpoi_single", true);

				AppNavigator.openMapWithIntent(this, i, place);
			} else {
				Intent i = new Intent(this, DetailViewActivity.class);
				i.putExtra("SEARCH_DETAIL_TYPE", DetailViewActivity.TYPE_ADDRESS);
				i.putExtra("KEY_OF_CACHE", key);
				this.startActivity(i);
			}
		} else 
		{
			// Several results open AddressResultList with request code 4; its answer comes back
			// through onActivityResult to the search box.
			Intent i = new Intent(this, AddressResultList.class);
			i.putExtra("SEARCH_ADDRESS_PLACE_MODE", true);
			i.putExtra("KEY_OF_CACHE", key);
			i.putExtra("from_map", fromMap);
			startActivityForResult(i, 4);
		}
	}

	@Override
	protected void onSpeechResult(int resultCode, String results) {
		// Recognized speech is forwarded only after the search box has been created.
		super.onSpeechResult(resultCode, results);
		if (searchBox != null) {
			searchBox.onSearchResult(resultCode, results);
		}
	}

	@Override
	public void populateMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.basic_option_menu, menu);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (searchBox != null) {
			searchBox.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateStripBackground();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.find_address_view);
		sessionId = AppContext.getDefault().getSession().getSessionId();


		appContext = getApplicationContext();
		// The home and work addresses must be formatted before loadSuggestions reads them.
		if (AddressFormatter.getHomePlace(appContext) != null) {
			homeAddress = AddressFormatter.formatAddress(AddressFormatter.getHomePlace(appContext).getLocation(), true);
		}

		if (AddressFormatter.getWorkPlace(appContext) != null) {
			workAddress = AddressFormatter.formatAddress(AddressFormatter.getWorkPlace(appContext).getLocation(), true);
		}

		TextView title = (TextView) findViewById(R.id.fb_name);
		UiUtils.showStatusMessage(this, title, R.string.IDS_ENTER_AN_ADDRESS, 11);
		setTheme(R.style.Theme_CustomDialog);

		// Suggestions are loaded before the search box is created.
		loadSuggestions();
		createSearchBox();

		// Dispatch 8059 is sent with true here and in onRestart, and with false in onStop, so the
		// calls stay paired.
		AppContext.from(this).dispatch(8059, new Object[]{ new Boolean(true) } , null);

		updateStripBackground();

		// Read after the search box exists; it is used only once results arrive.
		fromMap = getIntent().getBooleanExtra("from_map", false);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == AsyncSearchTask.DIALOG_RETRY) {
			return dialogHandler.createRetryDialog();
		} else if (id == AsyncSearchTask.DIALOG_PROGRESS) {
			return dialogHandler.createProgressDialog();
		} else if (id == AsyncSearchTask.DIALOG_ERROR) {
			return dialogHandler.createErrorDialog();
		} 
		else if (id == 3927450) {
			return UiUtils.buildExitDialog(this);
		} else {
			// Every id not handled above is delegated to the search box.
			return searchBox.createDialog(id);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Unhandled menu items return false.
		boolean ret = true;
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
			case R.id.menu_home:
				AppNavigator.exitNavigationOrHome(this);
				break;
			case R.id.menu_exit:
				UiUtils.runIfConnected(this, new FindAddressDialogRunnable(this));
				break;
			default:
				ret = false;
		}
		
		return ret;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Re-sends true when the activity restarts after onStop sent false.
		AppContext.from(this).dispatch(8059, new Object[]{ new Boolean(true) } , null);
	}

	@Override	
	protected void onResume() {
		// The strip is refreshed before the base class resumes.
		updateStripBackground();
		super.onResume();
	}

	@Override
	public void onStop() {
		AppContext.from(this).dispatch(8059, new Object[]{ new Boolean(false) } , null);

		if (searchBox != null) {
			searchBox.onResume();
		}
		super.onStop();
	}
}
