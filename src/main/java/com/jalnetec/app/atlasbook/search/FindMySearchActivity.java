/*
 * Shows saved category searches as a list that narrows as the user types, and turns a chosen entry
 * into a new search near the place picked in the location drop-down. onCreate builds the views,
 * and each onResume reloads history through refreshHistoryList into showHistoryList, which sets
 * the list adapter and the filter helper; prepareMenu reads that adapter, so it needs onResume to
 * have run first. startFindSearch copies the entry's texts and category into fields, and
 * saveLastSearch later writes those same fields back to history. The clear item asks for yes or no
 * before clearHistory erases the store and reloads the list.
 */
package com.jalnetec.app.atlasbook.search;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.commonui.AutoCompleteFilterHelper;
import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.commonui.LocWizardDropDownBtn;
import com.jalnetec.app.atlasbook.commonui.LocationCacheManager;
import com.jalnetec.app.atlasbook.commonui.SearchEditTextView;
import com.jalnetec.app.atlasbook.config.CategoryNode;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.message.SearchOptions;
import com.jalnetec.app.atlasbook.core.messages.SearchResultItem;
import com.jalnetec.app.atlasbook.feature.FeatureManager;
import com.jalnetec.app.atlasbook.feature.FeatureState;
import com.jalnetec.app.atlasbook.singlesearch.SingleSearchDialogHandler;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.AppException;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.ResultParams;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.search.SearchFilter;
import com.jalnetec.util.StringUtil;
import com.alvedor.SCHI535.R;

import java.util.ArrayList;
import java.util.Hashtable;

public class FindMySearchActivity extends BaseActivity {

	/**
	 * Keys of each row's Hashtable; the SimpleAdapter and the filter helper both map them onto the
	 * term and category text views of mysearch_result_item_info.
	 */
	private static final String KEY_CATEGORY = "key_category";
	private static final String KEY_TERM = "key_term";

	private static final int DELETE_DIALOG_ID = 0;

	private static final int MENU_CLEAR_ID = 1;

	SearchEditTextView searchBox;
	ListView resultList;
	LocWizardDropDownBtn locationDropDown;

	Integer[] resultOrder;
	String lastSelectedTerm;
	AsyncSearchTask dialogs;

	int pendingSelection = -999;
	Handler handler = new Handler();
	
	SingleSearchDialogHandler searchListener = new FindSearchListener(this,this, handler);
	private String displayName;
	private String primaryText;
	private String secondaryText;
	private String categoryId;
	private int categoryIndex;
	
	private FindDialogFactory dialogFactory = new FindDialogFactory(this);
	/**
	 * Builds SearchOptions from the drop-down and the entry, then starts a FIND_BUS task. Icon
	 * type 2 sends the resolved place's latitude and longitude, type 7 turns off the default
	 * location without sending coordinates, and any other type uses the default location; the icon
	 * type itself is passed on in every case.
	 */
	void startFindSearch(SearchResultItem selectedResult) {
		String term = selectedResult.getTerm();
		SearchOptions options = new SearchOptions();
		if (locationDropDown.getIconType() == 2) {
			Place place = locationDropDown.resolvePlace();
			Location location = place.getLocation();
			options.setLatitude(location.getLatitude());
			options.setLongitude(location.getLongitude());
			options.setUseDefaultLocation(false);
		} else if (locationDropDown.getIconType() == 7) {
			options.setUseDefaultLocation(false);
		} else {
			options.setUseDefaultLocation(true);
		}
		options.setLocationType(locationDropDown.getIconType());

		options.setTerm(term);
		// stored params: primary text, secondary text, category id; the category index is the
		// entry's type (as saveLastSearch saves it)
		ResultParams resultParams = new ResultParams(selectedResult.getParams());
		primaryText = resultParams.get(0);
		secondaryText = resultParams.get(1);
		categoryId = resultParams.get(2);
		categoryIndex = selectedResult.getType();
		
		SearchFilter filter = AddressFormatter.getSearchFilter(resultParams.get(2));
		
		// A null or empty secondary text leaves only the primary text; for example "Cafe" and
		// "Boston" give "Cafe, Boston", while "Cafe" and "" give "Cafe".
		if (secondaryText == null || secondaryText.equals("")) {
			displayName = primaryText;
		} else {
			displayName = primaryText + ", " + secondaryText;
		}
		options.setDisplayName(displayName);
		// With no filter for the category id, the options go out without one.
		if (filter != null) {
			options.setFilter(filter);
		}
		FindBusTask searchTask = new FindBusTask(this, "FIND_BUS", options);
		searchTask.start();
	}

	void openLocationResult(ArrayList result, int position) {
		// When resultOrder is set it maps a list position to an index in result; for example
		// resultOrder {2, 0, 1} makes position 0 open result entry 2. Without it the position is
		// used directly.
		SearchResultItem selectedResult = (SearchResultItem) result.get(resultOrder != null ? resultOrder[position] : position);
		lastSelectedTerm = selectedResult.getTerm();
		Place place = locationDropDown.resolvePlace();
		// Stays empty when there is no place or the place has no location; the same region is
		// stored under LOCSRCH and passed to showFeature.
		String binRegion = "";
		if (place != null && place.getLocation() != null){
			binRegion = place.getLocation().getCountry();
		}
		FeatureState.putValues("LOCSRCH", binRegion);
		
		FeatureManager fm = FeatureManager.getInstance();
		fm.showFeature(0, "LOCSRCH",
				new LocationSearchListener(this,selectedResult), binRegion);
	}

	/**
	 * Entries whose term names no category (typed searches) get no row; a row opens the entry it
	 * shows.
	 */
	private void showHistoryList(ArrayList entries, boolean clearList) {

		// Rows and entries are added together, so row n of pendingList always shows shownEntries
		// entry n, which is what the click listener relies on.
		ArrayList pendingList = new ArrayList();
		ArrayList shownEntries = new ArrayList();
		for (int i = 0; i < entries.size(); i++) {
			SearchResultItem entry = (SearchResultItem) entries.get(i);
			CategoryNode category = AppContext.getInstance(this).getPoiManager().find(entry.getTerm());
			String categoryName = category == null ? null : category.getCategoryName();
			if (categoryName != null) {
				Hashtable entryObject = new Hashtable();

				ResultParams params = new ResultParams(entry.getParams());
				String primaryText = params.get(0);
				String secondaryText = params.get(1);
				if (secondaryText == null || secondaryText.equals("")) {
					entryObject.put(KEY_TERM, primaryText);
				} else {
					entryObject.put(KEY_TERM, primaryText + ", " + secondaryText);
				}
				// For example, a category named "Parking" gives the IDS_CATEGORY text, a space,
				// then "Parking".
				entryObject.put(KEY_CATEGORY, getString(R.string.IDS_CATEGORY) + " " + categoryName);
				pendingList.add(entryObject);
				shownEntries.add(entry);
			}
		}
		SimpleAdapter pendingAdapter = new SimpleAdapter(FindMySearchActivity.this, pendingList, R.layout.mysearch_result_item_info, new String[] { KEY_TERM,
				KEY_CATEGORY }, new int[] { R.id.search_res_term_text, R.id.search_res_category_text });
		resultList.setAdapter(pendingAdapter);
		resultList.setOnItemClickListener( new ResultItemClickListener(this, shownEntries));

		// Filters the same rows as the list, matching on both the term and the category text, and
		// reports picks to HistoryItemClickListener; refreshFilter then applies the box's current
		// text.
		AutoCompleteFilterHelper helper = new AutoCompleteFilterHelper(FindMySearchActivity.this, searchBox, R.layout.mysearch_result_item_info, new String[] {
				KEY_TERM, KEY_CATEGORY }, new int[] { R.id.search_res_term_text, R.id.search_res_category_text }, pendingList, new String[] { KEY_TERM,
				KEY_CATEGORY });
		helper.setResultCallback(new HistoryItemClickListener(this));
		helper.refreshFilter();
	}

	/**
	 * Used by the back key to decide whether to ask before leaving: any text in the box or a
	 * changed drop-down counts.
	 */
	private boolean hasUnsavedInput() {
		return searchBox.getText().length() > 0 || locationDropDown.isChangeFlag();
	}

	private void refreshHistoryList() {
		ArrayList entries = AppContext.getInstance(this).getHistoryManager().getHistoryModel().getEntries("clientModTime", false);
		showHistoryList(entries, false);
	}

	/**
	 * Erases both the stored history and its cache, then reloads so the list and the clear item's
	 * state follow the emptied store.
	 */
	final void clearHistory() {
		AddressFormatter.clearSearchHistory(this);
		AddressFormatter.clearSearchHistoryCache(this);
		refreshHistoryList();
	}

	final void saveLastSearch() {
		// Skips saving only when both texts are empty; one non-empty text is enough. The category
		// id is added only when present, so saved params are primary, secondary and then the id,
		// the order startFindSearch reads back. An AppException is logged and not rethrown.
		if (!(StringUtil.stringEmpty(primaryText) && StringUtil.stringEmpty(secondaryText))) {
			try {
				ResultParams resultParams = new ResultParams(null);
				resultParams.add(primaryText);
				resultParams.add(secondaryText);
				if (!StringUtil.stringEmpty(categoryId)) {
					resultParams.add(categoryId);
				}
				AddressFormatter.saveSearchHistory(this, categoryIndex, resultParams.encode());
			} catch (AppException e) {
				Logger.error(this, e.toString());
			}
		}
	}

	@Override
	public final void populateMenu(Menu menu) {
		String mysearchTitle = getString(R.string.IDS_MY_SEARCHES);
		// For example the clear title reads the IDS_CLEAR text, a space, then the IDS_MY_SEARCHES
		// text.
		String clearText = getString(R.string.IDS_CLEAR) + " " + mysearchTitle;
		menu.add(Menu.NONE, MENU_CLEAR_ID, 0, R.string.IDS_CLEAR).setTitle(clearText).setIcon(R.drawable.menu_erase_all);

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.basic_option_menu, menu);
	}

	@Override
	public void prepareMenu(Menu menu) {
		// Relies on onResume having already set the adapter through refreshHistoryList. Clear stays
		// disabled while the list is empty.
		if (resultList.getAdapter().getCount() == 0) {
			menu.findItem(MENU_CLEAR_ID).setEnabled(false);
		} else {
			menu.findItem(MENU_CLEAR_ID).setEnabled(true);
		}
	}

	protected final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		UiUtils.hideWindowTitle(this);
		setContentView(R.layout.find_mysearch_view);

		TextView title = (TextView) findViewById(R.id.fb_name);
		UiUtils.showStatusMessage(this, title, R.string.IDS_MY_SEARCHES, 11);

		LinearLayout dropdownContainer = (LinearLayout) findViewById(R.id.fb_spinner_container);

		locationDropDown = new LocWizardDropDownBtn(this);
		// The drop-down is created in code, given type 1 and added to the container at full width;
		// its content changes go to ContentChangedListener.
		locationDropDown.setType(1);
		locationDropDown.setOnContentChangedListener(new ContentChangedListener(this));
		dropdownContainer.addView(locationDropDown, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		searchBox = (SearchEditTextView) findViewById(R.id.loc_wizard_list_text);
		searchBox.setHintRes(R.string.IDS_PLACE_NAME);

		resultList = (ListView) findViewById(R.id.loc_wizard_list);
		resultList.setCacheColorHint(getResources().getColor(android.R.color.transparent));
		resultList.setOnItemSelectedListener(new ItemSelectedListener(this));

		// The empty-text view shows in place of the list whenever the adapter has no rows.
		resultList.setEmptyView(findViewById(R.id.loc_wizard_list_empty_text));
	}

	/**
	 * Each retry, progress and error case accepts either the AsyncSearchTask constant or a second
	 * numeric id and builds its dialog from the dialogs task; ids not listed fall back to the
	 * superclass.
	 */
	protected final Dialog onCreateDialog(int dialogId) {
		Dialog dlg;
		switch (dialogId) {
		case AsyncSearchTask.DIALOG_RETRY:
		case 3927473:
			dlg = dialogs.createRetryDialog();
			break;
		case AsyncSearchTask.DIALOG_PROGRESS:
		case 3927471:
			dlg = dialogs.createProgressDialog();
			break;
		case AsyncSearchTask.DIALOG_ERROR:
		case 3927472:
			dlg = dialogs.createErrorDialog();
			break;
		case 3927450:
			dlg = UiUtils.buildExitDialog(this);
			break;
		case DELETE_DIALOG_ID:
			dlg = DialogFactory.createBuilder(this, false).setMessage(R.string.IDS_DELETE_MY_SEARCHES).setPositiveButton(R.string.IDS_YES,
					new YesClickListener(this)).setNegativeButton(R.string.IDS_NO, new NoClickListener(this)).create();
			break;
		default:
			dlg = super.onCreateDialog(dialogId);
			break;
		}
		return dlg;
	}

	protected void onDestroy() {
		
		// Drops the drop-down's entry from the location cache before the activity goes away.
		LocationCacheManager cacheManager = LocationCacheManager.getInstance(this);
		cacheManager.removeEntry(locationDropDown.getWizardKey());
		
		super.onDestroy();
	}

	/**
	 * On back, an active task is cancelled first; otherwise unsaved input brings up the confirm
	 * dialog; only with neither does the default back handling run. Keys other than back return
	 * false.
	 */
	public final boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean consumed = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (dialogs != null && dialogs.isActive()) {
				dialogs.cancel();
				consumed = false;
			} else if (hasUnsavedInput()) {
				UiUtils.showConfirmDialog(this, R.string.IDS_CHANGES_WILL_BE_LOST_CONTINUE, R.string.IDS_YES, R.string.IDS_NO);
				consumed = false;
			} else {
				consumed = super.onKeyDown(keyCode, event);
			}
			break;
		}
		return consumed;
	}

	/**
	 * The superclass sees every item first and its result is ignored; unknown ids return false.
	 */
	public final boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed = true;
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case MENU_CLEAR_ID:
			showDialog(DELETE_DIALOG_ID);
			consumed = true;
			break;
		case R.id.menu_home:
			AppNavigator.goHome(this);
			break;
		case R.id.menu_exit:
			UiUtils.runIfConnected(this, new ExitClickListener(this));
			break;
		default:
			consumed = false;
			break;
		}
		return consumed;
	}

	protected final void onPrepareDialog(int id, Dialog dialog) {

		switch (id) {
		case 3927453:
			dialog = dialogFactory.createSearchingDialog();
			break;
		case 3927452:
			dialog = dialogFactory.createCancellingDialog();
			break;
		default:
			break;
		}
		super.onPrepareDialog(id, dialog);
	}

	/**
	 * History is reloaded on every resume so entries saved while away appear, and the earlier
	 * selection is restored when lastRequestCode is not -1.
	 */
	protected final void onResume() {
		super.onResume();
		refreshHistoryList();
		if (lastRequestCode != -1) {
			resultList.setSelection(lastRequestCode);
		}
	}
}
