/*
 * Lets the user create or edit a favorite place from a name, an optional phone number and a
 * location chosen through a LocWizardDropDownBtn. onCreate fills the fields from the wizard's
 * place and the intent extras, then snapshots them so hasUnsavedChanges can detect edits. Saving
 * goes through resolvePlace or setPlaceLocation into submitFavorite, which routes by name: home
 * and work names go to the my-places store, and other names go to the favorites store after a
 * limit check and a duplicate check. A successful save refreshes the cached favorite search
 * results and the LocationCacheManager entry under wizardKey, which cleanup removes when the
 * activity is destroyed.
 */
package com.jalnetec.app.atlasbook.search;

import android.app.Dialog;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.AppGlobalState;
import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.commonui.LocWizardChooseListActivity;
import com.jalnetec.app.atlasbook.commonui.LocWizardDropDownBtn;
import com.jalnetec.app.atlasbook.commonui.LocationCacheManager;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.core.CacheEntry;
import com.jalnetec.app.atlasbook.core.SearchCacheManager;
import com.jalnetec.app.atlasbook.core.messages.FavoritePlace;
import com.jalnetec.app.atlasbook.core.messages.FavoriteValidator;
import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.AppException;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.LogHelper;
import com.jalnetec.app.util.NotificationUtil;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.nb.data.Place;
import com.jalnetec.util.StringUtil;
import com.alvedor.SCHI535.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;

public class FavoriteDetailActivity extends BaseActivity {

	/**
	 * Ids of the confirmation dialogs built in onCreateDialog, shown when a home or work place
	 * already exists and would be replaced.
	 */
	private static final int DIALOG_UPDATE_HOME = 3927454;
	private static final int DIALOG_UPDATE_WORK = 3927455;

	/**
	 * Ids of the findPlaceTask dialogs; mapDialogId translates the address-task ids 3927451,
	 * 3927452 and 3927453 into these.
	 */
	private static final int DIALOG_PRIMARY = 4100001;
	private static final int DIALOG_SECONDARY = 4100002;
	private static final int DIALOG_TERTIARY = 4100003;

	private EditText nameEdit;
	private TextView titleView;

	EditText phoneEdit;

	LocWizardDropDownBtn dropDownBtn;
	private String wizardKey;

	/**
	 * isEditing comes from the "favorite_place_edit" extra; storeId stays -1 for a new favorite,
	 * and a value below -1 locks the name field.
	 */
	private boolean isEditing = false;
	private int storeId = -1;

	Handler handler = new Handler();

	/**
	 * onCreate clears this at its end, so onResume refills the fields from the wizard place only
	 * if something sets it back to true.
	 */
	boolean pendingInit = true;

	/**
	 * Snapshots taken after all prefilling in onCreate, so prefilled text does not count as a
	 * change.
	 */
	private String originalName;
	private String originalPhone;

	/**
	 * The extra value is passed to dropDownBtn.setType, then overwritten in onCreate with 8, 7 or
	 * 9 by the home and work checks.
	 */
	private byte favoriteType = 1;
	
	private boolean nameEditable = false;
	
	/**
	 * Place waiting to be saved; submitFavorite ignores a null value, and successful saves reset
	 * it to null.
	 */
	Place currentPlace;

	Button saveButton = null;
	
	/**
	 * Set only when an edit is saved, so submitFavorite returns RESULT_OK for edits and not for
	 * new favorites.
	 */
	private boolean saved = false;
	
	/**
	 * Set by saveFavorite on a store error and reset by submitFavorite, which then keeps the
	 * screen open.
	 */
	private boolean saveFailed = false;
	
	private FindAddressTask findAddressTask = new FindAddressTask(this);
	FindPlaceTask findPlaceTask = new FindPlaceTask(this);

	@Override
	public void populateMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.favorite_detail_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case R.id.menu_home:
			// With edits pending, the user must confirm before the listener discards them and goes
			// home.
			if (hasUnsavedChanges()) {
				UiUtils.showDialogWithListeners(this,
						R.string.IDS_CHANGES_WILL_BE_LOST_CONTINUE,
						R.string.IDS_YES, R.string.IDS_NO,
						new DiscardAndGoHomeListener(this), null);
			} else {
				AppNavigator.exitNavigationOrHome(this);
			}
			break;
		case R.id.menu_exit:
			UiUtils.runIfConnected(FavoriteDetailActivity.this, new FavoriteDialogRunnable(this));
			break;
		}
		// Returns true for every item, including ids this switch does not handle.
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiUtils.hideWindowTitle(FavoriteDetailActivity.this);
		setContentView(R.layout.favorite_detail_layout);

		if (getIntent().hasExtra("favorite_type")) {
			favoriteType = getIntent().getByteExtra("favorite_type", (byte) 1);
		}
		
		String type = getIntent().getStringExtra("LOC_WIZARD_TYPE");
		
		// The save button must be bound before onCreateDialog or showErrorDialog re-enable it.
		bindSaveButton();

		nameEdit = (EditText) findViewById(R.id.name_edit);
		nameEdit.setHint(R.string.IDS_ENTER_NAME);

		titleView = (TextView) findViewById(R.id.title);
		UiUtils.showStatusMessage(this, titleView, R.string.IDS_ADD_FAVORITE, 11);

		LinearLayout buttonContainer = (LinearLayout) findViewById(R.id.locWizardDropDownBtn_container);
		dropDownBtn = new LocWizardDropDownBtn(FavoriteDetailActivity.this);
		dropDownBtn.setHasPrefix(false);
		dropDownBtn.setType(type, favoriteType);
		// wizardKey names this screen's LocationCacheManager entry; saves update it and cleanup
		// removes it.
		wizardKey = dropDownBtn.getWizardKey();
		dropDownBtn.setOnContentChangedListener(new AddressChangeListener(this));
		buttonContainer.addView(dropDownBtn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		phoneEdit = (EditText) findViewById(R.id.phone_edit);
		phoneEdit.setHint(R.string.IDS_PHONE_NUMBER_OPTIONAL);
		
		Place placeFromAddr = dropDownBtn.getPlace();

		String name = "";
		if(placeFromAddr.getName() != null)
			name = placeFromAddr.getName();
		
		// A type 3 location without a name takes its first address line as the name; an empty line
		// array leaves the name empty.
		if(placeFromAddr.getLocation().getType() == 3 && name.equals("")) {
			String[] addressText = AddressFormatter.getAddressLines(placeFromAddr.getLocation());
			if(addressText.length > 0) {
				name = addressText[0];
			}
		}

		// The home check comes first: the type is 8 if the place matches the saved home, or if no
		// home is saved and the name is a home name; the same test for work gives 7; anything else
		// gives 9.
		if (FavoriteValidator.isHomePlace(placeFromAddr, this)
				|| (AddressFormatter.getHomePlace(getApplicationContext()) == null && FavoriteValidator.isHomeName(name))) {
			favoriteType = 8;
		} else if (FavoriteValidator.isWorkPlace(placeFromAddr, this)
				|| (AddressFormatter.getWorkPlace(getApplicationContext()) == null && FavoriteValidator.isWorkName(name))) {
			favoriteType = 7;
		} else {
			favoriteType = 9;
		}

		nameEdit.setText(name);
		nameEdit.setSelection(name.length());

		Bundle extras = getIntent().getExtras();
		// The name is editable by default; with extras present it is locked when the place already
		// is the saved home or work.
		nameEditable = true;
		if (extras != null) {
			isEditing = extras.getBoolean("favorite_place_edit");
			
			nameEditable = !(FavoriteValidator.isHomePlace(placeFromAddr, this)
					|| FavoriteValidator.isWorkPlace(placeFromAddr, this));

			// Editing takes the store id and phone from the extras, while a new favorite takes the
			// place's first phone number, formatted.
			if (isEditing) {
				storeId = extras.getInt("favorite_place_store_id");
				
				String phonenumber = extras.getString("favorite_place_phonenumber");
				if (phonenumber != null) {
					phoneEdit.setText(phonenumber);
					phoneEdit.setSelection(phonenumber.length());
				}
				UiUtils.showStatusMessage(this, titleView, R.string.IDS_EDIT_FAVORITE, 11);
			} else {
				if (placeFromAddr.getPhoneNumberCount() > 0) {
					String phoneNumber = AddressFormatter.formatPhoneNumber(placeFromAddr.getPhoneNumber(0));
					if (phoneNumber != null) {
						phoneEdit.setText(phoneNumber);
						phoneEdit.setSelection(phoneNumber.length());
					}
				}
			}
		}
		else {
			if (placeFromAddr.getPhoneNumberCount() > 0) {
				String phoneNumber = AddressFormatter.formatPhoneNumber(placeFromAddr.getPhoneNumber(0));
				if (phoneNumber != null) {
					phoneEdit.setText(phoneNumber);
					phoneEdit.setSelection(phoneNumber.length());
				}	
			}
		}
		
		// Any store id below -1 locks the name field.
		if(storeId < -1)
			nameEditable = false;
		
		// When the name claims an unsaved home or work slot and the location type is 0, the name
		// is locked and the wizard opens so a location can be picked.
		if(((AddressFormatter.getWorkPlace(getApplicationContext()) == null && FavoriteValidator.isWorkName(name))
				|| (AddressFormatter.getHomePlace(getApplicationContext()) == null && FavoriteValidator.isHomeName(name)))
				&& (placeFromAddr.getLocation().getType() == 0)) {
			nameEditable = false;
			dropDownBtn.openWizard();
		}
		
		originalName = nameEdit.getText().toString();
		originalPhone = phoneEdit.getText().toString();
		nameEdit.setEnabled(nameEditable);
		nameEdit.setFocusable(nameEditable);
		nameEdit.setClickable(nameEditable);
		
		pendingInit = false;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Error and unavailable dialogs re-enable the save button so the user can try again;
		// progress dialogs leave it as it is.
		if (id == 3927453) {
			saveButton.setEnabled(true);
			return findAddressTask.showErrorDialog();
		}
		else if (id == DIALOG_PRIMARY) {
			saveButton.setEnabled(true);
			return findPlaceTask.showErrorDialog();
		}
		else if (id == 3927451) {
			return findAddressTask.showProgress();
		}
		else if (id == DIALOG_SECONDARY) {
			return findPlaceTask.showProgress();
		}
		else if (id == 3927452) {
			saveButton.setEnabled(true);
			return findAddressTask.showUnavailableDialog();
		}
		else if (id == DIALOG_TERTIARY) {
			saveButton.setEnabled(true);
			return findPlaceTask.showUnavailableDialog();
		}
		else if (id == 3927450) {
			return UiUtils.buildExitDialog(this);
		}
		else if (id == DIALOG_UPDATE_HOME) {
			// The message quotes the home label; the negative button uses RemoveDialogListener,
			// while the work dialog uses RemoveDialogOnlyListener.
			return DialogFactory.createBuilder(this, false).setMessage(AddressFormatter.formatString(this, R.string.IDS_ARE_YOU_SURE_YOU_WANT_TO_UPDATE, (Object[]) new String[]{"'" + getString(R.string.IDS_MY_HOME) + "'"}))
					.setPositiveButton(R.string.IDS_YES, new UpdateHomeListener(this))
					.setNegativeButton(R.string.IDS_NO, new RemoveDialogListener(this)).build();
		}
		else if (id == DIALOG_UPDATE_WORK) {
			return DialogFactory.createBuilder(this, false).setMessage(AddressFormatter.formatString(this, R.string.IDS_ARE_YOU_SURE_YOU_WANT_TO_UPDATE, (Object[]) new String[]{"'" + getString(R.string.IDS_MY_WORK) + "'"}))
					.setPositiveButton(R.string.IDS_YES, new UpdateWorkListener(this))
					.setNegativeButton(R.string.IDS_NO, new RemoveDialogOnlyListener(this)).build();
		}

		return super.onCreateDialog(id);
	}

	// maps the address search dialog ids to the place search dialog ids
	final int mapDialogId(int id) {
		// For example, 3927453, the address task's error id, becomes DIALOG_PRIMARY; any other id
		// passes through unchanged.
		switch(id) {
			case 3927451: return DIALOG_SECONDARY;
			case 3927452: return DIALOG_TERTIARY;
			case 3927453: return DIALOG_PRIMARY;
			default: return id;
		}
	}

	@Override
	protected void onDestroy() {
		// Removes the wizard cache entry and detaches the content listener before the base class
		// tears down.
		cleanup();
		super.onDestroy();
	}
	
	/**
	 * With stored status 8 the wizard place is not used directly. Request 8024 (the current
	 * location) is dispatched with findAddressTask as its handler and submitFavorite is not called
	 * here.
	 */
	final void resolvePlace() {
		if(dropDownBtn.getStoredStatus() == 8)
		{
			AppContext.from(this).dispatch(8024, null, findAddressTask);
			return;
		}

		// In every other status the wizard's own place is submitted directly.
		currentPlace = dropDownBtn.getPlace();
		submitFavorite();
	}

	private void submitFavorite() {
		
		if(currentPlace == null)
			return;
		
		String placeName = nameEdit.getText().toString();
		// Home names are checked before work names, and only other names go through the favorite
		// limit and duplicate checks.
		if (FavoriteValidator.isHomeName(placeName))
			handleHomeFavorite();
		else if (FavoriteValidator.isWorkName(placeName))
			handleWorkFavorite();
		else  
		{
			// The 200 limit is checked before the duplicate test and applies to edits as well as
			// new entries.
			if(AppContext.from(this).getDataManager().getFavoritesStore().getFavoriteCount() >= 200) {
				showErrorDialog(R.string.IDS_FAVORITE_COULD_NOT_BE_SAVED);
			}
			else {
				int existing_fav = AppContext.from(getApplicationContext()).getDataManager().getFavoritesStore().findFavoriteId(nameEdit.getText().toString().trim(), currentPlace.getLocation());
				// A match on trimmed name and location is allowed only when it is none (-1) or
				// this record; editing id 5 and finding 5 saves, but finding 7 shows the exists
				// error.
				if  (!(existing_fav == -1 || existing_fav == storeId))
					showErrorDialog(R.string.IDS_FAVORITE_EXISTS);
				else
				{
					saveFavorite(currentPlace);
					// On failure the screen stays open; saveFavorite has already re-enabled the
					// save button.
					if (saveFailed) {
						saveFailed = false;
						return;
					}
					currentPlace = null;
					if (saved) {
						setResult(RESULT_OK);
					}
						
					finish();
				}
			}
		}
	}

	private void handleHomeFavorite() {
		// If a home exists, an unchanged screen for that same place just closes; otherwise the
		// save button is re-enabled and the update confirmation is shown. With no home saved, it
		// is stored under key 1 at once.
		if (AddressFormatter.getHomePlace(this) != null) {
			if (!hasUnsavedChanges() && FavoriteValidator.isHomePlace(currentPlace, this)) {
				finish();
			} else {
				saveButton.setEnabled(true);
				showDialog(DIALOG_UPDATE_HOME);
			}
		} else {
			saveFromPlace(currentPlace, (byte) 1);
			currentPlace = null;
			finish();
		}
	}

	private void handleWorkFavorite() {
		// Mirrors the home flow for work, saving under key 2 when no work place exists.
		if (AddressFormatter.getWorkPlace(this) != null) {
			if (!hasUnsavedChanges() && FavoriteValidator.isWorkPlace(currentPlace, this)) {
				finish();
			} else {
				saveButton.setEnabled(true);
				showDialog(DIALOG_UPDATE_WORK);
			}
		} else {
			saveFromPlace(currentPlace, (byte) 2);
			currentPlace = null;
			finish();
		}
	}

	private void notifyFavoritesChanged() {
		NotificationUtil.broadcast((byte) 6);
	}

	/**
	 * Re-enables saving so the user can correct the input; OK dismisses the dialog and cancelling
	 * also re-enables the button.
	 */
	private void showErrorDialog(int resId) {
		saveButton.setEnabled(true);
		DialogBuilder dialog = DialogFactory.createBuilder(this, true);
		dialog.setMessage(resId);
		dialog.setPositiveButton(R.string.IDS_OK, new DismissListener(this));
		dialog.setOnCancelListener(new CancelReenableListener(this));
		dialog.build().show();
	}

	// after the place is resolved, save it to the database
	private void saveFavorite(Place place) {

		// Writes the trimmed name into the place object itself, so currentPlace is changed too.
		place.setName(nameEdit.getText().toString().trim());
		FavoritePlace fp = new FavoritePlace(place);
		// Stored with favorite type 0; the activity's favoriteType field is not used here.
		fp.setFavoriteType((byte) 0);

		String phone = phoneEdit.getText().toString().trim();
		fp.setPhone(phone.equals("\n") ? "" : phone);
		// The modification time feeds the clientModTime sort used in updateCachedResults.
		fp.setClientModTime(System.currentTimeMillis());

		try {

			long newId = 0l;
			FavoritePlace oldPlace = (FavoritePlace) AppContext.from(this).getDataManager().getFavoritesStore().getFavorite(storeId);
			// An update needs both a non-negative store id and a stored record; otherwise a new
			// record is added and its store-assigned id is used.
			if (storeId > -1  && oldPlace != null) {
				newId = storeId;
				fp.setId(storeId);
				// Tells the store whether the edited favorite kept its old location.
				boolean locationMatched = fp.getLocation().equals(oldPlace.getLocation());
				AppContext.from(this).getDataManager().getFavoritesStore().updateFavorite(fp, newId, locationMatched);
			} else {
				newId = AppContext.from(this).getDataManager().getFavoritesStore().addFavorite(fp);
				fp.setId((int) newId);
			}
			
			if (isEditing) {
				saved = true;
			}
		
			updateCachedResults(fp, newId);

			AddressFormatter.refreshFavorites(this);
		} catch (AppException e) {
			LogHelper.Logger.error(this, e.getMessage());
			AddressFormatter.showToast(this, R.string.IDS_COULD_NOT_PROCESS_YOUR_REQUEST);
			saveButton.setEnabled(true);
			saveFailed = true;
			return;
		}

		notifyAddressScreens(fp);

		// Points the wizard's cache entry at the saved favorite, with sort order 3 and the
		// favorite's label.
		LocationCacheManager.getInstance(this)
				.updateSortOrder(wizardKey, 3)
				.updateLabel(wizardKey, AddressFormatter.getPlaceLabel(fp))
				.updatePlace(wizardKey, fp);
	}

	/**
	 * Stores home (key 1) or work (key 2) in the my-places store; it sets neither saved nor
	 * saveFailed, so callers finish without RESULT_OK.
	 */
	void saveFromPlace(Place place, byte key) {
		FavoritePlace fp = new FavoritePlace(place);

		String phone = phoneEdit.getText().toString().trim();
		fp.setPhone(phone.equals("\n") ? "" : phone);
		fp.setClientModTime(System.currentTimeMillis());
		
		int id = AppContext.from(this).getDataManager().getMyPlacesStore().savePlace(fp, key);
		fp.setId(id);
		updateCachedResults(fp, id);
		notifyAddressScreens(fp);

		// update the location cache
		LocationCacheManager.getInstance(this)
			.updateSortOrder(wizardKey, 3)
			.updateLabel(wizardKey, AddressFormatter.getPlaceLabel(fp))
			.updatePlace(wizardKey, fp);
	}

	private void notifyAddressScreens(FavoritePlace fp) {
		// The favorite is published only when exactly one FindAddressView or exactly one
		// LocWizardChooseListActivity instance is counted.
		if (AppGlobalState.sharedHelper.countOf(FindAddressView.class) == 1
				|| AppGlobalState.sharedHelper.countOf(LocWizardChooseListActivity.class) == 1) {
			AddressFormatter.publishFavorite(fp);
		}
	}

	private void updateCachedResults(FavoritePlace fp, long newId) {
		AddressFormatter.showToast(this, R.string.IDS_SAVED_TO_FAVORITES);
		//user input favorite place cached so update cached results
		SearchCacheManager cacheManager = AppContext.getDefault().getSearchCacheManager();
		// -999 means there is no cache entry for type 9 results; then only the toast and the
		// broadcast run.
		int key = cacheManager.getKey((byte) 9);
		if (key != -999) 
		{
			CacheEntry entry = cacheManager.getEntry(key);
			if (entry != null) 
			{
				Hashtable results = entry.getResults();
				// The entry is rebuilt only when its first result is a FavoritePlace.
				if (results != null && results.size() > 0 && results.get(0) instanceof FavoritePlace) 
				{
					
					//set the update favorite
					Hashtable newFavoriteList = new Hashtable();
					// An edit with a single cached result simply replaces it with the saved
					// favorite.
					if(isEditing && results.size() == 1)  {
						newFavoriteList.put(0, fp);
					}
					else {
						ArrayList favoriteList;
						// Sort type 1 loads by name and applies NAME_COMPARATOR; any other type
						// loads by clientModTime.
						if (AppPreferences2.getInstance(this).getFavoritesSortType() == 1) {
							favoriteList = AppContext.from(this).getDataManager().getFavoritesStore().getSortedFavorites("favname", true);
							Collections.sort(favoriteList, LocWizardChooseListActivity.NAME_COMPARATOR);
						} 
						else
							favoriteList = AppContext.from(this).getDataManager().getFavoritesStore().getSortedFavorites("clientModTime", false);
		
		
						// Keeps favorites, in sorted order, whose id is cached or equals newId,
						// using keys 0..n-1. Example: cached ids 4 and 9, newId 12, sorted 12, 9,
						// 3, 4 gives {0:12, 1:9, 2:4}, and the position is set to 0.
						for (int i = 0; i < favoriteList.size(); i++) 
						{
							for (int j = 0; j < results.size(); j++) 
							{
								if (((FavoritePlace) favoriteList.get(i)).getId() == ((FavoritePlace) results.get(j)).getId() || ((FavoritePlace)favoriteList.get(i)).getId() == newId ) 
								{
									if( ((FavoritePlace) favoriteList.get(i)).getId() == newId){
										entry.setPosition(newFavoriteList.size());
									}
									newFavoriteList.put(newFavoriteList.size(), favoriteList.get(i));
									break;
								}
							}
		
						}
					}
					//save the result to resultsCache
					entry.setResults(newFavoriteList);
					}
			}
		}
		// The broadcast is sent whether or not the cache entry changed.
		notifyFavoritesChanged();
	}

	private void bindSaveButton() {
		saveButton = (Button) findViewById(R.id.save);
		saveButton.setOnClickListener(new SaveButtonClickListener(this));
	}

	void startReverseGeocode(Location location) {
		new LocationLookupThread(this, "FavoriteDetailActivity:SEARCH_REVGEOCODE", location).start();
	}

	/**
	 * Takes the wizard's place but swaps in the given location and clears its categories before
	 * submitting.
	 */
	void setPlaceLocation(com.jalnetec.nb.data.Location loc) {
		this.currentPlace = dropDownBtn.getPlace();
		currentPlace.setLocation(loc);
		currentPlace.clearCategories();
		submitFavorite();
	}

	private void cleanup() {
		LocationCacheManager.getInstance(FavoriteDetailActivity.this).removeEntry(wizardKey);
		dropDownBtn.setOnContentChangedListener(null);
	}

	/**
	 * There are changes when the name or phone differs from its snapshot, or when the wizard
	 * reports a change.
	 */
	private boolean hasUnsavedChanges() {
		return !nameEdit.getText().toString().equals(originalName)
				|| !phoneEdit.getText().toString().equals(originalPhone)
				|| dropDownBtn.isChangeFlag();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With unsaved changes, Back shows a confirmation and super is not called, so the screen
		// stays open; other keys also return false without reaching super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (hasUnsavedChanges()) {
				UiUtils.showConfirmDialog(this, R.string.IDS_CHANGES_WILL_BE_LOST_CONTINUE, R.string.IDS_YES, R.string.IDS_NO);
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
		return false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Refills only while pendingInit is set and the wizard has a place; the name is replaced
		// only if editable and non-empty, using the first address line for type 3 locations.
		if (pendingInit) {
			Place place = dropDownBtn.getPlace();
			if (place != null) {
				if (nameEdit.isEnabled()) {
					String name = place.getName();
					if(place.getLocation().getType() == 3) {
						String[] addressText = AddressFormatter.getAddressLines(place.getLocation());
						if(addressText.length > 0) {
							name = addressText[0];
						}
					}
					if (!StringUtil.stringEmpty(name)) {
						nameEdit.setText(name);
						nameEdit.setSelection(name.length());
					}
				}

				if (place.getPhoneNumberCount() > 0) {
					String phoneNumber = AddressFormatter.formatPhoneNumber(place.getPhoneNumber(0));
					phoneEdit.setText(phoneNumber);
					phoneEdit.setSelection(phoneNumber.length());
				}
				pendingInit = false;
			}
		}
	}
}
