/*
 * Lets the user fill one wizard slot, named by wizardType, by typing an address or picking a
 * shortcut row such as home, work, favourites, contacts, airports, recents, my location or along
 * route. start() leaves the caller's CompletionListener in AppGlobalState, onCreate copies it into
 * savedListener, and finish() calls it once. Direct choices write sort order, label and location
 * or place for the slot through LocationCacheManager and finish; list rows open
 * LocWizardChooseListActivity, and typed text is geocoded on LocWizardGeocodeThread, with
 * handleSearchResult turning a cache event into a choice or a result list. Event 8059 is sent with
 * true on create and restart and false on stop.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalnetec.app.atlasbook.AppGlobalState;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.CacheEntry;
import com.jalnetec.app.atlasbook.core.result.CacheEvent;
import com.jalnetec.app.atlasbook.core.messages.FavoritePlace;
import com.jalnetec.app.atlasbook.search.AddressResultList;
import com.jalnetec.app.atlasbook.search.FindBusinessView;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.AppException;
import com.jalnetec.app.util.LogHelper;
import com.jalnetec.app.util.ResultParams;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.alvedor.SCHI535.R;

import java.util.Arrays;
import java.util.Hashtable;

public class LocWizardActivity extends BaseActivity {

    /**
     * Request code for the multiple-results list; onActivityResult tells it apart from the TYPE_
     * codes the list rows use as their own request codes.
     */
    private static final int REQUEST_CODE_ADDRESS_RESULT = 100;

    // Made before requestTask, which keeps the handler it is given.
    Handler handler = new Handler();

    /**
     * Built during field initialization, before onCreate; onCreateDialog asks it for the error,
     * progress and timeout dialogs.
     */
    LocWizardRequestTask requestTask = new LocWizardRequestTask(this);

    private LocWizardListView listView;

    /**
     * Key under which every choice is stored in resultBuilder; stays empty if the intent has no
     * extras.
     */
    String wizardType = ""; // extra info for LocWizardActivivty

    /**
     * Passed on to the list view and to every LocWizardChooseListActivity launch.
     */
    private boolean fromFavorite;

    // listener when search text box changes
    private TextWatcher textWatcher;

    // text when activity starts
    private CharSequence initialText;

    /**
     * Set in onCreate before refreshList, which reads its category for wizardType.
     */
    LocationCacheManager resultBuilder;

    /**
     * This wizard's completion listener; onResume restores it to AppGlobalState and finish() calls
     * and clears it.
     */
    private CompletionListener savedListener;

    /**
     * Read from settings; passed to the airport and contact lists and set on every geocode query.
     */
    private String countryCode;

    private void startFindBusiness() {
        Intent intent = new Intent(this, FindBusinessView.class);
        intent.putExtra("LOC_WIZARD_SHORTCUT_DESTINATION_KEY", wizardType);
        startActivity(intent);
    }

    /**
     * Stores a Place at 0,0 with sort order TYPE_MY_LOCATION; the label is entry TYPE_MY_LOCATION
     * of loc_wizard_items, so that array must follow the TYPE_ constant order.
     */
    private void chooseMyLocation() {
        Place place = new Place();
        Location loc = new Location();
        loc.setLatLon(0, 0);
        place.setLocation(loc);

        resultBuilder.updateSortOrder(wizardType, LocWizardListView.TYPE_MY_LOCATION)
                .updateLabel(wizardType,
                        getResources()
                                .getStringArray(R.array.loc_wizard_items)[LocWizardListView.TYPE_MY_LOCATION])
                .updatePlace(wizardType, place);
        finish();
    }

    /**
     * Only sort order and label are written; no location or place is set for the slot.
     */
    private void chooseNone() {
        resultBuilder.updateSortOrder(wizardType, LocWizardListView.TYPE_UNSET)
                .updateLabel(wizardType, getString(R.string.IDS_NONE));
        finish();
    }

    /**
     * Starts the location wizard activity and keeps the listener until it finishes
     */
    public static void start(Context context, String wizardType, boolean isFromFavorite,
            CompletionListener listener, CharSequence textinbox) {
        // The listener goes through AppGlobalState, not the intent; onCreate reads it back into
        // savedListener.
        AppGlobalState.wizardCompletionListener = listener;
        Intent intent = new Intent(context, LocWizardActivity.class);
        intent.putExtra("LOC_WIZARD_TYPE", wizardType);
        intent.putExtra("from_favorite_detail_activity", isFromFavorite);
        intent.putExtra("LOC_WIZARD_TEXT", textinbox);
        context.startActivity(intent);
    }

    /**
     * A key of -999 shows a no-results dialog before anything else; any other key saves the query
     * to history first, then an empty entry also shows that dialog, a single hit is stored
     * directly with sort order 1, and several open AddressResultList with the cache key under
     * REQUEST_CODE_ADDRESS_RESULT.
     */
    void handleSearchResult(CacheEvent ce) {
        int cacheKey = ce.getKey();
        if (cacheKey == -999) {
            UiUtils.showConfirmDialog(this, R.string.IDS_NO_RESULTS_FOUND, 0, R.string.IDS_OK);
            return;
        }
        saveQueryToHistory();
        AppContext appContext = AppContext.from(this);

        CacheEntry cache = appContext.getCacheManager()
                .getEntry(ce.getKey());

        final Hashtable resultHash = cache.getResults();
        int numberReturned = resultHash.size();

        if (numberReturned <= 0) {
            UiUtils.showConfirmDialog(this, R.string.IDS_NO_RESULTS_FOUND, 0, R.string.IDS_OK);
            return;
        } else if (numberReturned == 1) {
            // Results are keyed from 0, so key 0 is the only hit.
            Location location = (Location) resultHash.get(0);
            // Without an airport code the formatted address is the label; otherwise it is code and
            // area, e.g. "ABC - Downtown".
            String label = location.getAirport().equals("") ? AddressFormatter
                    .formatLocation(location, true) : location.getAirport() + " - "
                    + location.getAreaName();

            Place place = new Place();
            place.setLocation(location);
            resultBuilder.updateSortOrder(wizardType, 1)
                    .updateLabel(wizardType, label)
                    .updateLocation(wizardType, location.getLatitude(), location.getLongitude())
                    .updatePlace(wizardType, place);
            finish();
        } else {
            Intent intent = new Intent(this, AddressResultList.class);
            intent.putExtra("KEY_OF_CACHE", cacheKey);
            intent.putExtra("LOC_WIZARD_TYPE", wizardType);
            intent.putExtra("SEARCH_ADDRESS_PLACE_MODE", false);
            startActivityForResult(intent, REQUEST_CODE_ADDRESS_RESULT);
        }
    }

    /**
     * Compares with initialText when given, else any non-empty text counts as a change: initial
     * "Oak St" and text "Oak St" give false, no initial and "" give false, no initial and "a" give
     * true. No trimming is done.
     */
    private boolean hasChangedText(CharSequence text) {
        boolean changed = true;
        if (initialText != null) {
            if (initialText.toString().equals(text.toString())) {
                changed = false;
            }
        } else if (text.length() <= 0) {
            changed = false;
        }
        return changed;
    }

    private ArrayAdapter adapter;

    private String[] history;

    /**
     * Rewrites each entry in place as field 0, then ", " and field 1 when field 1 is non-empty,
     * e.g. "12 Oak St, Springfield"; a null array is returned as null.
     */
    private String[] formatHistory(String[] history) {

        if (history != null) {
            for (int i = 0; i < history.length; i++) {
                ResultParams params = new ResultParams(history[i]);
                String key = params.getField(0);
                String display = params.getField(1);
                if (display != null && !display.equals("")) {
                    history[i] = key + ", " + display;
                } else {
                    history[i] = key;
                }
            }
        }

        return history;
    }

    AutoCompleteTextView searchText;

    /**
     * Empty or whitespace-only text uses 24dip, anything else 20dip.
     */
    final void updateTextSize() {
        String address = getTrimmedText();
        if (address == null || address.length() == 0) {

            searchText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        } else {

            searchText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        }

    }

    /**
     * Replaces the previous list view with a new one built for the current category of wizardType;
     * onCreate and onResume both call it, so the list is rebuilt on every resume.
     */
    private void refreshList() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.loc_wizard_list_parent);
        if (listView != null) {
            layout.removeView(listView);
        }
        // recreate the list view
        listView = new LocWizardListView(this, new LocWizardCallback(this), fromFavorite,
                resultBuilder.getCategory(wizardType));
        layout.addView(listView, new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.FILL_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT));

    }

    // flag 1 is home, 2 is office
    private void chooseSpecialLocation(int flag) {
        // && binds before ||, so this reads (home chosen and saved) or (work chosen and saved);
        // with no saved entry, or a null favourite, nothing is written but the wizard still
        // finishes.
        if (flag == 1
                && AddressFormatter.getHome(getApplicationContext()) != null
                || flag == 2
                && AddressFormatter.getOffice(getApplicationContext()) != null) {
            FavoritePlace fp = AddressFormatter.getFavorite(flag, this);

            if (fp != null) {
                resultBuilder.updateSortOrder(wizardType, 2).updateLabel(
                        wizardType, AddressFormatter.getFavoriteLabel(fp)).updatePlace(wizardType, fp);
            }
        }
        finish();
    }

    /**
     * Writes the label and coordinates 0.0, 0.0 with no place; chooseAlongRoute does the same with
     * its own type and label.
     */
    private void chooseMyDestination() {
        resultBuilder.updateSortOrder(wizardType, LocWizardListView.TYPE_DESTINATION)
                .updateLabel(wizardType, getString(R.string.IDS_MY_DESTINATION))
                .updateLocation(wizardType, 0.0, 0.0);
        finish();
    }

    private void chooseAlongRoute() {
        resultBuilder.updateSortOrder(wizardType, LocWizardListView.TYPE_ALONG_ROUTE)
                .updateLabel(wizardType, getString(R.string.IDS_ALONG_MY_ROUTE))
                .updateLocation(wizardType, 0.0, 0.0);
        finish();
    }

    /**
     * The row type is both the position extra and the request code, so the picker's result comes
     * back to onActivityResult under that code.
     */
    private void chooseAirportList() {
        Intent intent = new Intent(this, LocWizardChooseListActivity.class);
        intent.putExtra("LOC_WIZARD_SELECTED_POSITION", LocWizardListView.TYPE_AIRPORTS);
        intent.putExtra("LOC_WIZARD_TYPE", wizardType);

        intent.putExtra("from_favorite_detail_activity", fromFavorite);
        intent.putExtra("country_code", countryCode);
        startActivityForResult(intent, LocWizardListView.TYPE_AIRPORTS);
    }

    /**
     * Unlike airports and contacts, sends no country code, and marks that no new favourite is
     * being added.
     */
    private void chooseFavoriteList() {
        Intent intent = new Intent(this, LocWizardChooseListActivity.class);
        intent.putExtra("LOC_WIZARD_SELECTED_POSITION", LocWizardListView.TYPE_FAVORITES);
        intent.putExtra("LOC_WIZARD_TYPE", wizardType);
        intent.putExtra("from_favorite_detail_activity", fromFavorite);
        intent.putExtra("IS_ADD_NEW_FAVORITE", false);
        startActivityForResult(intent, LocWizardListView.TYPE_FAVORITES);
    }

    private void chooseContactList() {
        Intent intent = new Intent(this, LocWizardChooseListActivity.class);
        intent.putExtra("LOC_WIZARD_SELECTED_POSITION", LocWizardListView.TYPE_CONTACTS);
        intent.putExtra("LOC_WIZARD_TYPE", wizardType);
        intent.putExtra("from_favorite_detail_activity", fromFavorite);
        intent.putExtra("country_code", countryCode);
        // Request code 7 differs from REQUEST_CODE_ADDRESS_RESULT, so this result takes the
        // requestCode 7 branch in onActivityResult.
        startActivityForResult(intent, LocWizardListView.TYPE_CONTACTS);
    }

    private void chooseRecentList() {
        Intent intent = new Intent(this, LocWizardChooseListActivity.class);
        intent.putExtra("LOC_WIZARD_SELECTED_POSITION", LocWizardListView.TYPE_RECENTS);
        intent.putExtra("LOC_WIZARD_TYPE", wizardType);
        intent.putExtra("from_favorite_detail_activity", fromFavorite);
        startActivityForResult(intent, LocWizardListView.TYPE_RECENTS);
    }

    /**
     * Builds a freeform Location tagged with the settings country and geocodes it on a new
     * LocWizardGeocodeThread under the name "GEO_CODE".
     */
    protected void geocodeAddress(String query) {
        Location loc = new Location();
        loc.setFreeform(query);
        loc.setCountry(countryCode);

        LocWizardGeocodeThread t = new LocWizardGeocodeThread(this,
                "GEO_CODE", loc);
        t.start();
    }

    public String getTrimmedText() {
        return searchText.getText().toString().trim();
    }

    /**
     * Saves the untrimmed text as history type 4, the same type onCreate loads; an index of -1
     * means nothing was saved. On success the entry is appended, the array sorted and a new
     * adapter set, e.g. ["B", "D"] plus "C" gives ["B", "C", "D"]. An AppException is only logged.
     */
    protected void saveQueryToHistory() {
        String address = null;
        try {
            address = searchText.getText().toString();
            if (address == null || address.length() <= 0) {
                return;
            }

            // save in history
            long index = AddressFormatter.addHistory(this, 4, address);

            if (index != -1) {
                // saved, add it to the drop down list
                String[] newString = new String[history.length + 1];
                System.arraycopy(history, 0, newString, 0, history.length);
                newString[newString.length - 1] = address;
                Arrays.sort(newString);
                history = newString;
                adapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line,
                        history);
                searchText.setAdapter(adapter);
            }

        } catch (AppException ae) {
            LogHelper.Logger.info("AUTO_COMPLETE", ae.toString());
        }
    }

    /**
     * Maps the tapped row's type to its action; a type with no case does nothing.
     */
    protected void handleListSelection(int pos) {
        switch (listView.getTypeAt(pos)) {
        case LocWizardListView.TYPE_UNSET:
            chooseNone();
            break;
        case LocWizardListView.TYPE_FIND_PLACE:
            startFindBusiness();
            break;
        case LocWizardListView.TYPE_FAVORITES:
            chooseFavoriteList();
            break;
        case LocWizardListView.TYPE_RECENTS:
            chooseRecentList();
            break;
        case LocWizardListView.TYPE_HOME:
            chooseSpecialLocation(1);
            break;
        case LocWizardListView.TYPE_WORK:
            chooseSpecialLocation(2);
            break;
        case LocWizardListView.TYPE_AIRPORTS:
            chooseAirportList();
            break;
        case LocWizardListView.TYPE_CONTACTS:
            chooseContactList();
            break;
        case LocWizardListView.TYPE_MY_LOCATION:
            chooseMyLocation();
            break;
        case LocWizardListView.TYPE_ALONG_ROUTE:
            chooseAlongRoute();
            break;
        case LocWizardListView.TYPE_DESTINATION:
            chooseMyDestination();
            break;
        }
    }

    /**
     * Notifies the saved listener before the activity finishes
     */
    public void finish() {
        // Clearing both references means a later finish call, or a later wizard, does not call
        // this listener again.
        if (savedListener != null) {
            savedListener.onComplete();
            savedListener = null;
            AppGlobalState.wizardCompletionListener = null;
        }

        super.finish();
    }

    /**
     * Handles the results returned from the sub activities.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results leave the wizard open. An address-list result without data finishes;
        // with extras, CONTACT_ADDRESS fills the search box with the cursor at the end, the box is
        // disabled, and the wizard stays open. Every other request code finishes the wizard.
        switch (resultCode) {
        case RESULT_CANCELED:
            break;
        default:
            if (requestCode == REQUEST_CODE_ADDRESS_RESULT) {
                if (data == null) {
                    finish();
                    break;
                }
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String displayText = bundle.getString("CONTACT_ADDRESS");
                    searchText.setText(displayText);
                    searchText.setSelection(displayText.length());
                    searchText.setEnabled(false);
                }
            } else if (requestCode == LocWizardListView.TYPE_CONTACTS) {
                LogHelper.Logger.info(this, "Back from list");
                finish();
            } else {
                finish();
            }
            break;
        }
    }

    /**
     * Closes the suggestion drop-down when the configuration changes.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        searchText.dismissDropDown();
    }

    /**
     * Order matters: searchText is found before the history adapter is attached, the extras are
     * read before refreshList so the list uses the right wizardType, and the passed text is parsed
     * as HTML before being shown with the cursor at the end.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        savedListener = AppGlobalState.wizardCompletionListener;

        UiUtils.hideWindowTitle(this);

        setContentView(R.layout.loc_wizard_activity);
        AppContext appContext = AppContext.getInstance();
        countryCode = appContext.getSettings().getCountryCode();
        searchText = (AutoCompleteTextView) findViewById(R.id.loc_wizard_text);

        appContext = AppContext.from(this);

        // History type 4 is the one saveQueryToHistory writes to.
        history = formatHistory(appContext.getFirstLoginProcessor().getHistory().getEntries(4));

        adapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, history);
        searchText.setAdapter(adapter);

        searchText.setOnKeyListener(new LocWizardKeyListener(this));

        searchText.setOnEditorActionListener(new LocWizardEditorActionListener(this));

        textWatcher = new LocWizardTextWatcher(this);
        searchText.addTextChangedListener(textWatcher);

        resultBuilder = LocationCacheManager.getInstance(this);
        // Retrieve pass extras when starting this activity
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            wizardType = bundle.getString("LOC_WIZARD_TYPE");
            fromFavorite = bundle
                    .getBoolean("from_favorite_detail_activity");
            initialText = bundle.getCharSequence("LOC_WIZARD_TEXT");
        }

        if (initialText != null) {

            Spanned spanned = Html.fromHtml(initialText.toString());
            searchText.setText(spanned);
            searchText.setSelection(searchText.getText().length());
        }

        refreshList();

        ImageView searchButton = (ImageView) findViewById(R.id.fb_text_more);
        searchButton.setOnClickListener(new LocWizardSearchClickListener(this));

        // broadcast that the wizard is shown
        AppContext.from(this).sendEvent(8059,
                new Object[] { new Boolean(true) }, null);
    }

    /**
     * Maps each AsyncRequestHandler state id to the matching requestTask dialog; other ids get
     * null.
     */
    protected Dialog onCreateDialog(int id) {
        if (id == AsyncRequestHandler.STATE_ERROR) {
            return requestTask.showErrorDialog();
        } else if (id == AsyncRequestHandler.STATE_PROGRESS) {
            return requestTask.showProgress();
        } else if (id == AsyncRequestHandler.STATE_TIMEOUT) {
            return requestTask.showUnavailableDialog();
        }
        return null;
    }

    /**
     * Back with changed text asks for confirmation and skips super, so this press does not run the
     * default Back handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && hasChangedText(searchText.getText())) {
            UiUtils.showConfirmDialog(this, R.string.IDS_CHANGES_WILL_BE_LOST_CONTINUE,
                R.string.IDS_YES, R.string.IDS_NO);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Puts this wizard's listener back into AppGlobalState before super.onResume, since start() or
     * finish() of another wizard may have changed it while paused.
     */
    protected void onResume() {
        AppGlobalState.wizardCompletionListener = savedListener;
        super.onResume();

        refreshList();
        updateTextSize();
    }

    protected void onRestart() {
        super.onRestart();
        // broadcast that the wizard is shown again
        AppContext.from(this).sendEvent(8059,
                new Object[] { new Boolean(true) }, null);
    }

    /**
     * Broadcast that the wizard is no longer shown
     */
    public void onStop() {
        AppContext.from(this).sendEvent(8059,
                new Object[] { new Boolean(false) }, null);
        super.onStop();
    }
}
