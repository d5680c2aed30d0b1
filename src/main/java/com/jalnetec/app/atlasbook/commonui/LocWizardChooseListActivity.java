/*
 * Shows one of four pick lists for a location wizard, chosen by selectedPosition: favorites,
 * recents, airports/POIs from a cursor, or device contacts with postal addresses. onCreate reads
 * the intent extras and builds the action-bar search box. onResume calls refreshList, which loads
 * the chosen list and wires the adapter, click listeners and an AutoCompleteFilterHelper. It then
 * calls applySortIfNeeded to reapply sortMode. A pick takes one of two paths. Outside place mode
 * it writes the place under wizardType through placeEditor's chained updates and finishes with
 * RESULT_OK. In place mode it stores the results in the search cache and opens a detail screen or
 * the map using the cache key. Contact and freeform lookups are dispatched with searchCallback;
 * showAddressResult and showAirportResult then read the CacheEvent's key from the search cache.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.AppGlobalState;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.CacheEntry;
import com.jalnetec.app.atlasbook.core.PlaceSource;
import com.jalnetec.app.atlasbook.core.SearchCacheManager;
import com.jalnetec.app.atlasbook.core.result.CacheEvent;
import com.jalnetec.app.atlasbook.core.messages.FavoritePlace;
import com.jalnetec.app.atlasbook.core.messages.PlaceColumns;
import com.jalnetec.app.atlasbook.search.AddressEntry;
import com.jalnetec.app.atlasbook.search.AddressResultList;
import com.jalnetec.app.atlasbook.search.AirportResultList;
import com.jalnetec.app.atlasbook.search.DetailViewActivity;
import com.jalnetec.app.atlasbook.search.FavoriteDetailActivity;
import com.jalnetec.app.atlasbook.search.TrafficViewBinder;
import com.jalnetec.app.atlasbook.theme.dialog.ManagedDialog;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.LocaleUtil;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.data.Category;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.PhoneNumber;
import com.jalnetec.nb.data.Place;
import com.jalnetec.util.StringUtil;
import com.alvedor.SCHI535.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * populateMenu, prepareMenu and the lastRequestCode field are not declared here and come from the
 * superclass chain.
 */
public class LocWizardChooseListActivity extends BaseActivity {

    /**
     * Row limit passed to searchNearby in loadSearchCursor.
     */
    private static final int MAX_RESULTS = 300;

    /**
     * Assigned in onCreate; every pick writes through its chained
     * updateSortOrder/updateLocation/updateLabel/updatePlace calls under the wizardType key.
     */
    LocationCacheManager placeEditor;

    /**
     * Keys of each row Hashtable handed to SimpleAdapter; in that order they bind to the item
     * text, address text and phone icon views.
     */
    private static final String KEY_NAME_EXTRA = "key_name", KEY_ADDRESS_EXTRA = "key_add", KEY_PHONE_EXTRA = "key_phone";

    /**
     * Row keys for contact entries; the name and postal fields are also the ones the filter helper
     * matches typed text against.
     */
    private static final String CONTACT_NAME_KEY = "CONTACT_NAME", CONTACT_POSTAL_KEY = "CONTACT_POSTAL", CONTACT_TYPE_KEY = "CONTACT_TYPE";

    /**
     * Used for AddressResultList and AirportResultList; when either returns RESULT_OK,
     * onActivityResult passes RESULT_OK up and closes this screen too.
     */
    public static final int REQUEST_CODE_LIST = 1001;

    /**
     * Options menu ids; ids 0 and 1 are the sort-by-recent and sort-by-name items added in
     * populateMenu.
     */
    private static final int MENU_DELETE_RECENTS = 3;

    private static final int MENU_DELETE_FAVORITES = 4;

    private static final int MENU_FEEDBACK = 5;

    public static final int REQUEST_CODE_DETAIL = 1001;

    /**
     * The country_code extra; when present it replaces homeCountry, and searchFreeform prefers it
     * whenever it is non-empty.
     */
    private String countryCodeParam;

    /**
     * Static, so each onCreate replaces it for every instance; isCountryDifferent compares its
     * country with homeCountry to choose the country cursor or the nearby cursor.
     */
    static Location currentLocation;

    /**
     * The add-new-favorite button is shown only when this is set and the favorites list is
     * displayed.
     */
    private boolean addNewFavorite = false;

    public static final int SORT_BY_RECENT = 0;

    public static final int SORT_BY_NAME = 1;

    /**
     * selectedPosition value for the favorites list; the other list values are LocWizardListView
     * constants.
     */
    private static final int TYPE_FAVORITES = 2;

    public static final Comparator NAME_COMPARATOR = new PlaceNameComparator();

    private static final Comparator DISPLAY_NAME_COMPARATOR = new PlaceDisplayNameComparator();

    private static final Comparator RECENT_COMPARATOR = new PlaceModTimeComparator();

    /**
     * Loaded by loadFavorites and sorted in place by sortByRecent/sortByName; context-menu
     * positions index into it.
     */
    ArrayList favorites;

    /**
     * Loaded by loadRecents and sorted in place by the sort methods before showPlaces rebuilds the
     * rows.
     */
    ArrayList recents;

    /**
     * Picks the list and also indexes the loc_wizard_items array for the title; it defaults to 1
     * when the extra or all extras are absent.
     */
    int selectedPosition;

    String homeCountry;

    /**
     * Key under which placeEditor stores the picked place; it is "" when the intent has no extras.
     */
    String wizardType;

    /**
     * Category read from placeEditor for wizardType. In showAddressResult, mode 6 suppresses the
     * contact-name prefix, and modes 1, 6, 7, 8 and 9 put the contact name on the place.
     */
    private int wizardMode;

    View emptyView;

    /**
     * Maps a visible row to its index in the underlying list when non-null; every list load resets
     * it to null, so rows then index the list directly.
     */
    Integer[] positionMap;

    /**
     * A key of -999 is handled as "no results" by both result handlers.
     */
    private int lastCacheKey = -999;

    boolean pendingSearch = false;

    /**
     * False means a pick is written to placeEditor and the screen finishes; true means the results
     * are cached and a detail or map view opens instead.
     */
    boolean placeMode = false;

    private boolean fromFavoriteDetail = false;

    /**
     * onKeyDown dials this text on the CALL key when it is non-empty.
     */
    String copyText = "";

    /**
     * -1 means no sort has been picked, and applySortIfNeeded does nothing; the favorites list
     * starts at SORT_BY_NAME.
     */
    private int sortMode = -1;

    CustomListView listView;

    SearchEditTextView searchEdit;

    /**
     * Created once, so repeated setupPoiList calls from onResume do not stack text watchers on the
     * search box.
     */
    private SearchTextWatcher poiTextWatcher;

    /**
     * Cursors registered through startManagingCursor; access is synchronized and all of them are
     * closed in onDestroy.
     */
    private ArrayList managedCursors = new ArrayList();

    /**
     * Parallel to contactEntries: the same index holds an address string here and its AddressEntry
     * there, and both are filled only for unique rows.
     */
    ArrayList contactNames = new ArrayList();

    ArrayList contactEntries = new ArrayList();

    /**
     * -1 means no contact is involved; any other value makes showAddressResult add contact name,
     * phone and identity extras.
     */
    int contactId = -1;

    int contactAddressType = -1;

    Handler handler = new Handler();

    /**
     * Receives the result of the freeform dispatch and also builds the error, progress and timeout
     * dialogs in onCreateDialog.
     */
    AddressLookupTask searchCallback = new AddressLookupTask(this);

    /**
     * From the from_map extra; when set, results are opened on the map by reusing this activity's
     * intent with the cache key added.
     */
    boolean fromMap;

    private CountrySpinner countrySpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtils.hideWindowTitle(this);
        setContentView(R.layout.loc_wizard_choose_list_activity);
        // The search box and button are the action bar's (createSearchView); the layout's own
        // (the message box's) would be a second, dead pair, the one findViewById finds first.
        View layoutSearch = findViewById(R.id.loc_wizard_list_spinner_parent);
        ((ViewGroup) layoutSearch.getParent()).removeView(layoutSearch);

        // Starts from the settings; the country_code extra may override it below.
        homeCountry = AppContext.instance().settings().getHomeCountry();
        android.location.Location fix = AppContext.instance().location().getLastLocation();
        // Reset first because the static field may still hold a location from an earlier instance.
        currentLocation = null;
        if (fix != null) {
            currentLocation = new Location();
            currentLocation.setLatitude(fix.getLatitude());
            currentLocation.setLongitude(fix.getLongitude());
            // The country comes from the region controller, not from the fix itself.
            currentLocation.setCountry(AppContext.instance().getRegionController().getCountryCode());
        }

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            selectedPosition = extras.getInt("LOC_WIZARD_SELECTED_POSITION", 1);
            placeMode = extras.getBoolean("SEARCH_ADDRESS_PLACE_MODE");
            wizardType = extras.getString("LOC_WIZARD_TYPE");
            addNewFavorite = extras.getBoolean("IS_ADD_NEW_FAVORITE", false);
            countryCodeParam = extras.getString("country_code");
            homeCountry = countryCodeParam == null ? homeCountry : countryCodeParam;
            fromFavoriteDetail = extras.getBoolean("from_favorite_detail_activity");

            // A special location replaces the device fix entirely, including its country.
            boolean useSpecialLocation = extras.getBoolean("LOC_WIZARD_SPECIAL_LOCATION", false);
            if (useSpecialLocation) {
                currentLocation = new Location();
                currentLocation.setLatitude(extras.getDouble("LOC_WIZARD_SPECIAL_LOCATION_LAT"));
                currentLocation.setLongitude(extras.getDouble("LOC_WIZARD_SPECIAL_LOCATION_LON"));
                currentLocation.setCountry(extras.getString("LOC_WIZARD_SPECIAL_LOCATION_COUNTRY"));
                Logger.debug(this, "special location, lat:" + currentLocation.getLatitude() + ",lon:" + currentLocation.getLongitude() + ",country:"
                        + currentLocation.getCountry());
            }
        } else {
            // Without extras this falls back to list 1, pick-to-wizard mode and an empty wizard
            // key.
            selectedPosition = 1;
            placeMode = false;
            wizardType = "";
        }

        placeEditor = LocationCacheManager.getInstance(this);
        wizardMode = placeEditor.getCategory(wizardType);
        // selectedPosition must be a valid index into loc_wizard_items, otherwise this lookup
        // throws.
        String name = getResources().getStringArray(R.array.loc_wizard_items)[selectedPosition];
        TextView titleText = (TextView) findViewById(R.id.loc_wizard_list_name);
        UiUtils.showStatusMessage(this, titleText, name, 13);

        // createSearchView assigns searchEdit, so it must run before onResume's refreshList, which
        // sets hints and filters on it.
        View rootView = createSearchView();
        initActionBar(rootView);

        listView = (CustomListView) findViewById(R.id.loc_wizard_list);
        listView.setHeaderViewEnabled(true);

        Logger.info(this, "mType is " + wizardMode);

        // Incremented here and decremented in onDestroy, so it counts live instances of this
        // screen.
        AppGlobalState.selectedIndex++;

        Button btn = (Button) findViewById(R.id.btn_add_new_favorite);
        btn.setOnClickListener(new LocWizardChooseListClickListener(this));

        // Favorites begin sorted by name; onResume calls applySortIfNeeded after loading.
        if (selectedPosition == TYPE_FAVORITES)
            sortMode = SORT_BY_NAME;

        emptyView = findViewById(R.id.loc_wizard_list_empty_text);
        if (selectedPosition == TYPE_FAVORITES && addNewFavorite) {
            btn.setVisibility(View.VISIBLE);
        }

        listView.setEmptyView(emptyView);
        fromMap = getIntent().getBooleanExtra("from_map", false);
    }

    /**
     * Inflates the action-bar search layout, hides its mov_text view, binds searchEdit and the
     * search button, and returns the detached root view for initActionBar.
     */
    public View createSearchView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.action_ssb_fav, null);

        LinearLayout favRootView = (LinearLayout) v.findViewById(R.id.fav_ssb_view);
        v.findViewById(R.id.mov_text).setVisibility(View.GONE);
        searchEdit = (SearchEditTextView) v.findViewById(R.id.loc_wizard_list_text);
        searchEdit.setEllipsize(TextUtils.TruncateAt.END);
        v.findViewById(R.id.air_port_search).setOnClickListener(new SearchButtonClickListener(this));

        // The root view is removed from its inflated parent because Android refuses to add a view
        // that already has a parent to another container.
        LinearLayout parent = (LinearLayout) favRootView.getParent();
        parent.removeView(favRootView);

        if (ViewConfiguration.get(this).hasPermanentMenuKey()) {
            // extra right padding when a hardware menu key is present
            favRootView.setPadding(0, 0, 12, 0);
        }

        return favRootView;
    }

    /**
     * Id 1 builds the delete-favorite prompt and id 2 the delete-recent prompt; any other id
     * returns null.
     */
    private ManagedDialog createConfirmDialog(final int id) {
        ManagedDialog ad = null;
        if (id == 1) {
            ad = DialogFactory.create(this, false)
                    .setMessage(getString(R.string.IDS_DELETE_THIS_FAVORITE))
                    .setPositiveButton(R.string.IDS_YES, new DeleteFavoriteDialogListener(this))
                    .setNegativeButton(R.string.IDS_NO, new CancelDialogListener(this)).build();
        } else if (id == 2) {
            ad = DialogFactory.create(this, false)
                    .setMessage(getString(R.string.IDS_DELETE_THIS_RECENT_SEARCH))
                    .setPositiveButton(R.string.IDS_YES, new DeletePlaceDialogListener(this))
                    .setNegativeButton(R.string.IDS_NO, new CancelDialogListener(this)).build();
        }

        return ad;
    }

    /**
     * Refreshes the locale and address format before every resource lookup, so strings and
     * formatting follow the current locale setting.
     */
    @Override
    public final Resources getResources() {
        LocaleUtil.refreshLocale(getBaseContext());
        AddressFormatter.refreshFormat(getBaseContext());
        return super.getResources();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A child list returning RESULT_OK means the wizard pick is complete, so the result is
        // passed up and this screen closes.
        if (requestCode == REQUEST_CODE_LIST && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }

        if (requestCode == REQUEST_CODE_LIST && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Outside place mode, results holds Location objects: the chosen one is wrapped in a Place
     * tagged with the AIRPORTS category and written under wizardType, and the screen finishes. In
     * place mode the whole list is cached so the detail or map view can page through it.
     */
    protected void onPlaceChosen(List results, int position) {
        if (!placeMode) {
            Location location = (Location) results.get(position);
            String text = AddressFormatter.formatLocation(location, true);

            Place place = new Place();
            place.addCategory(new Category("AIRPORTS", getString(R.string.IDS_AIRPORTS)));
            place.setLocation(location);
            placeEditor.updateSortOrder(wizardType, selectedPosition).updateLocation(wizardType, location.getLatitude(), location.getLongitude())
                    .updateLabel(wizardType, text).updatePlace(wizardType, place);
            setResult(RESULT_OK);
            finish();
        } else {
            // cache results
            Hashtable table = new Hashtable();
            for (int i = 0; i < results.size(); i++) {
                table.put(i, results.get(i));
            }
            SearchCacheManager scm = AppContext.instance().searchCache();
            int cacheKey = scm.cacheResult((byte) 8, table, (short) 1);
            scm.getEntry(cacheKey).setPosition(position);

            // On the map path the current intent is reused with the cache key added, rather than a
            // new DetailViewActivity intent.
            if (fromMap) {
                Location location = (Location) results.get(position);

                Place place = new Place();
                place.addCategory(new Category("AIRPORTS", getString(R.string.IDS_AIRPORTS)));
                place.setLocation(location);

                Intent intent = getIntent();
                intent.putExtra("KEY_OF_CACHE", cacheKey);
                intent.putExtra("SEARCH_DETAIL_TYPE", 4);
                intent.putExtra("map_showpoi_single", true);

                AppNavigator.openMapWithIntent(this, intent, place);
            } else {
                Intent intent = new Intent(this, DetailViewActivity.class);
                intent.putExtra("SEARCH_DETAIL_TYPE", 4);
                intent.putExtra("KEY_OF_CACHE", cacheKey);
                startActivity(intent);
            }
        }
    }

    /**
     * Type 9 marks a freeform location. The country comes from the country_code extra when it is
     * non-empty, otherwise from AppPreferences2's default. The result arrives through searchCallback.
     */
    protected void searchFreeform(ArrayList names, int position) {
        Location location = new Location();
        location.setType(9);
        // names holds the plain address strings collected in contactNames; position picks the
        // tapped one.
        location.setFreeform((String) names.get(position));
        if (countryCodeParam != null && countryCodeParam.length() > 0) {
            location.setCountry(countryCodeParam);
        } else {
            location.setCountry(AppPreferences2.getInstance(this).getCountryOrDefault());
        }
        // Cleared before the dispatch is sent.
        pendingSearch = false;

        AppContext.forContext(this).dispatch(8003, new Object[] { location }, searchCallback);
    }

    /**
     * Queries postal addresses from the contacts provider, drops duplicate rows, keeps
     * contactNames/contactEntries aligned with the shown rows, and sets either a filtered or a
     * full SimpleAdapter.
     */
    private void loadContacts() {
        searchEdit.setHintRes(R.string.IDS_ENTER_NAME);

        Cursor cursor = null;

        try {
            // Both parallel lists are cleared so their indexes match only the rows of this load.
            contactEntries.clear();
            contactNames.clear();
            // query contacts using ContentResolver
            cursor = this.managedQuery(ContactsContract.Data.CONTENT_URI,
                    new String[] { "_id", "display_name", "data2", "data4", "data5", "data6", "data7", "data8", "data9" },
                    "mimetype=?", new String[] { "vnd.android.cursor.item/postal-address_v2" }, "display_name");

            ArrayList list = new ArrayList();
            // Projection order: 0 _id, 1 display name, 2 postal type, 3 to 8 street, PO box,
            // neighborhood, city, region and postcode, as read by buildAddress. The loop body runs
            // only when there is at least one row.
            if (cursor != null && cursor.moveToFirst()) {
                // Used as a set of name+type+address keys already seen.
                Hashtable h = new Hashtable();
                String[] typeLabels = getContactTypeLabels();
                String defaultName = getString(R.string.IDS_NA);

                do {
                    // The IDS_NA string stands in when the display name is null; note the argument
                    // order is default first.
                    String name = firstNonNull(defaultName, cursor.getString(1));
                    // rebuild the postal address to display
                    String address = buildAddress(cursor);
                    int personId = cursor.getInt(0);
                    int type = cursor.getInt(2);
                    // Column 2 holds the postal type. pickTypeLabel turns it into a label
                    // prefix; for example, type 2 selects labels[1], the label for type id 2
                    // followed by " - ".
                    String typeLabel = pickTypeLabel(typeLabels, type);

                    Hashtable item = new Hashtable();
                    item.put(CONTACT_NAME_KEY, name);
                    item.put(CONTACT_POSTAL_KEY, address);
                    item.put(CONTACT_TYPE_KEY, typeLabel);

                    // skip duplicate name/type/address combinations
                    String key = name + typeLabel + address;
                    // Example: two rows for "Ann" with the same type label and address give the
                    // same key, so the second is skipped and neither the list nor the parallel
                    // lists grow.
                    if (h.get(key) == null) {
                        h.put(key, "");

                        list.add(item);
                        // Called only for kept rows, so contactNames and contactEntries indexes
                        // match the adapter row positions.
                        addContactEntry(address, personId, name, type);
                    }
                } while (cursor.moveToNext());

                listView.setOnItemClickListener(new SearchResultClickListener(this));
                listView.setOnItemSelectedListener(new SpinnerSelectionListener(this));

                // Filters the same row list on the name and postal keys; AdapterSetListener
                // receives the filtered result.
                AutoCompleteFilterHelper helper = new AutoCompleteFilterHelper(this, searchEdit, R.layout.contacts_postal_item, new String[] { CONTACT_NAME_KEY, CONTACT_POSTAL_KEY, CONTACT_TYPE_KEY }, new int[] { R.id.contact_text, R.id.contact_address, R.id.contact_address_type }, list, new String[] { CONTACT_NAME_KEY, CONTACT_POSTAL_KEY });

                helper.setResultCallback(new AdapterSetListener(this));

                // When text is already typed, such as on return to this screen, the filter runs
                // instead of showing every row.
                if (searchEdit != null && searchEdit.getText().toString().length() > 0) {
                    helper.refreshFilter();
                } else {
                    listView.setAdapter(new SimpleAdapter(this, list, R.layout.contacts_postal_item, new String[] { CONTACT_NAME_KEY, CONTACT_POSTAL_KEY, CONTACT_TYPE_KEY }, new int[] { R.id.contact_text, R.id.contact_address, R.id.contact_address_type }));
                }
            } else {
                // With no rows an empty adapter is still set, so the list's empty view is shown.
                listView.setAdapter(new SimpleAdapter(this, list, R.layout.contacts_postal_item, new String[] { CONTACT_NAME_KEY, CONTACT_POSTAL_KEY, CONTACT_TYPE_KEY }, new int[] { R.id.contact_text, R.id.contact_address, R.id.contact_address_type }));
            }
        } finally {
            // The finally block closes the cursor even if building the rows throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The order matters: pickTypeLabel reads index 2 for type 0, index 0 for type 1, index 1 for
     * type 2, and index 3 for every other type. Each label ends in " - " so it can prefix an
     * address.
     */
    private String[] getContactTypeLabels() {
        return new String[] { getString(AddressFormatter.getContactTypeResId(1)) + " - ", getString(AddressFormatter.getContactTypeResId(2)) + " - ",
                getString(AddressFormatter.getContactTypeResId(0)) + " - ", getString(AddressFormatter.getContactTypeResId(3)) + " - " };
    }

    /**
     * Skips null or empty parts and puts the separator only between parts, so the result never
     * starts with a separator.
     */
    private void appendAddressPart(StringBuffer sb, String part, String separator) {
        if (part != null && part.length() > 0) {
            if (sb.length() > 0) {
                sb.append(separator);
                sb.append(part);
            } else {
                sb.append(part);
            }
        }
    }

    private String firstNonNull(String defaultValue, String value) {
        return value != null ? value : defaultValue;
    }

    /**
     * Joins the postal columns in order, using ", " before most parts and " " before the PO
     * box-less street and the postcode. Example: street "5 Elm", city "Oak", region "CA", postcode
     * "90000" gives "5 Elm, Oak, CA 90000". If the street is empty, the first non-empty part
     * starts the string with no separator.
     */
    private String buildAddress(Cursor cursor) {
        StringBuffer sb = new StringBuffer();

        String street = cursor.getString(3);
        String poBox = cursor.getString(4);
        String neighborhood = cursor.getString(5);
        String city = cursor.getString(6);
        String region = cursor.getString(7);
        String postcode = cursor.getString(8);

        appendAddressPart(sb, street, " ");
        appendAddressPart(sb, poBox, ", ");
        appendAddressPart(sb, neighborhood, ", ");
        appendAddressPart(sb, city, ", ");
        appendAddressPart(sb, region, ", ");
        appendAddressPart(sb, postcode, " ");

        return sb.toString();
    }

    /**
     * Appends to both parallel lists together, so their indexes stay matched.
     */
    private void addContactEntry(String value, int personId, String personName, int addressType) {
        contactNames.add(value);
        AddressEntry entry = new AddressEntry(this);
        entry.setContactId(personId);
        entry.setContactName(personName);
        entry.setAddressType(addressType);
        contactEntries.add(entry);
    }

    private void loadRecents() {
        // Recents are shown through showPlaces with showPhoneIcon false, so unnamed entries fall
        // back to split address parts.
        recents = AppContext.forContext(this).services().recents().loadPlaces("clientModTime", false);
        searchEdit.setHintRes(R.string.IDS_ENTER_NAME_OR_ADDRESS);
        showPlaces(recents, false);
    }

    /**
     * Builds favorite rows directly: the name, the formatted address and a phone icon from
     * getPhoneIcon. When sortMode is set, onResume's applySortIfNeeded then replaces this adapter
     * with one built by showPlaces(favorites, true).
     */
    private void loadFavorites() {
        favorites = AppContext.forContext(this).services().favorites().loadPlaces("favname", true);
        searchEdit.setHintRes(R.string.IDS_SEARCH_FAVORITES);
        ArrayList list = new ArrayList();
        // Rows map straight onto favorites indexes until a filter sets positionMap.
        positionMap = null;

        for (Iterator i = favorites.iterator(); i.hasNext();) {
            FavoritePlace place = (FavoritePlace) i.next();
            String name = place.getName();
            String address = AddressFormatter.formatLocation(place.getLocation(), true);

            int phoneResId = getPhoneIcon(place);

            Hashtable map = new Hashtable();
            map.put(KEY_NAME_EXTRA, name);
            map.put(KEY_ADDRESS_EXTRA, address);
            map.put(KEY_PHONE_EXTRA, phoneResId);
            list.add(map);
        }
        SimpleAdapter adapter = new SimpleAdapter(this, list, R.layout.search_result_item_no_info, new String[] { KEY_NAME_EXTRA, KEY_ADDRESS_EXTRA, KEY_PHONE_EXTRA }, new int[] { R.id.search_res_item_text, R.id.search_res_item_add_text, R.id.search_res_phone });

        listView.setOnItemClickListener(new LocWizardChooseListItemClickListener(this));
        listView.setOnItemSelectedListener(new LocWizardChooseListSelectionListener(this));

        adapter.setViewBinder(new TrafficViewBinder());
        listView.setAdapter(adapter);

        AutoCompleteFilterHelper helper = new AutoCompleteFilterHelper(this, searchEdit, R.layout.search_result_item_no_info, new String[] { KEY_NAME_EXTRA, KEY_ADDRESS_EXTRA, KEY_PHONE_EXTRA }, new int[] { R.id.search_res_item_text, R.id.search_res_item_add_text, R.id.search_res_phone }, list, new String[] { KEY_NAME_EXTRA, KEY_ADDRESS_EXTRA });

        helper.setResultCallback(new LocWizardChooseListResultListener(this));
        // Favorites get LocWizardContextMenuListener; the chosen item ids are handled in
        // onContextItemSelected.
        listView.setOnCreateContextMenuListener(UiUtils.getThemedContextMenuListener(this, new LocWizardContextMenuListener(this)));

        // Reapplies typed text so a reload keeps the current filter.
        if (searchEdit != null && searchEdit.getText().toString().length() > 0) {
            helper.refreshFilter();
        }
        // The empty view is toggled explicitly in both directions, since a previous load may have
        // shown it.
        if (favorites.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the call_off icon only when the favorite has at least one phone number and a
     * non-empty favorite number; otherwise it returns the blank drawable.
     */
    private int getPhoneIcon(FavoritePlace place) {
        int phoneResId;
        if (place.getPhoneNumberCount() > 0 && !StringUtil.stringEmpty(place.getFavoritePhoneNumber())) {
            phoneResId = R.drawable.call_off;
        } else {
            phoneResId = R.drawable.blank;
        }
        return phoneResId;
    }

    /**
     * showPhoneIcon doubles as the favorites flag. True shows phone icons, uses
     * ListContextMenuListener and skips the name fallback. False is used for recents: it uses the
     * delete menu, may show the empty view and fills in missing names from the address.
     */
    private void showPlaces(ArrayList places, boolean showPhoneIcon) {
        ArrayList list = new ArrayList();
        positionMap = null;

        for (Iterator i = places.iterator(); i.hasNext();) {
            Place place = (Place) i.next();
            String name = place.getName();
            String address = AddressFormatter.formatLocation(place.getLocation(), true);

            // For unnamed recents the location is split, and the parts are used only if either one
            // is non-blank once commas are removed. Example: parts "" and ", ," are both blank, so
            // the name stays empty and the full formatted address is kept.
            if (!showPhoneIcon && (name == null || name.length() <= 0)) {
                String[] splits = AddressFormatter.splitLocation(place.getLocation());
                if (splits[0].replaceAll(",", "").trim().length() > 0 || splits[1].replaceAll(",", "").trim().length() > 0) {
                    name = splits[0];
                    address = splits[1];
                }
            }
            int phoneResId;
            if (showPhoneIcon && place instanceof FavoritePlace) {
                phoneResId = getPhoneIcon((FavoritePlace) place);
            } else {
                phoneResId = R.drawable.blank;
            }
            Hashtable map = new Hashtable();
            map.put(KEY_NAME_EXTRA, name);
            map.put(KEY_ADDRESS_EXTRA, address);
            map.put(KEY_PHONE_EXTRA, phoneResId);
            list.add(map);
        }
        SimpleAdapter adapter = new SimpleAdapter(this, list, R.layout.search_result_item_no_info, new String[] { KEY_NAME_EXTRA, KEY_ADDRESS_EXTRA, KEY_PHONE_EXTRA }, new int[] { R.id.search_res_item_text, R.id.search_res_item_add_text, R.id.search_res_phone });

        // The listeners get the same places list, so it must already be sorted in the order the
        // rows were built.
        listView.setOnItemClickListener(new ChooseListItemClickListener(this, places, showPhoneIcon));
        listView.setOnItemSelectedListener(new PlaceItemSelectedListener(this, places));
        adapter.setViewBinder(new TrafficViewBinder());
        listView.setAdapter(adapter);
        // Only the recents list shows the empty view here; for favorites it is left as
        // loadFavorites set it.
        if (adapter.isEmpty() && !showPhoneIcon) {
            emptyView.setVisibility(View.VISIBLE);
        }
        AutoCompleteFilterHelper helper = new AutoCompleteFilterHelper(this, searchEdit, R.layout.search_result_item_no_info, new String[] { KEY_NAME_EXTRA, KEY_ADDRESS_EXTRA, KEY_PHONE_EXTRA }, new int[] { R.id.search_res_item_text, R.id.search_res_item_add_text, R.id.search_res_phone }, list, new String[] { KEY_NAME_EXTRA, KEY_ADDRESS_EXTRA });
        helper.setResultCallback(new AdapterResultHandler(this));

        if (showPhoneIcon) {
            listView.setOnCreateContextMenuListener(UiUtils.getThemedContextMenuListener(this, new ListContextMenuListener(this)));
        } else {
            listView.setOnCreateContextMenuListener(UiUtils.getThemedContextMenuListener(this, new DeleteContextMenuListener(this)));
        }
        if (searchEdit != null && searchEdit.getText().toString().length() > 0) {
            helper.refreshFilter();
        }
    }

    private void setListLoaded(boolean flag) {
    }

    /**
     * Same fallback as showPlaces, but it returns only the first split part. The result is still
     * null or empty when the place has no name and both parts are blank.
     */
    static String getPlaceDisplayName(Place place) {
        String name = place.getName();
        if (name == null || name.length() <= 0) {
            String[] splits = AddressFormatter.splitLocation(place.getLocation());
            if (splits[0].replaceAll(",", "").trim().length() > 0 || splits[1].replaceAll(",", "").trim().length() > 0) {
                name = splits[0];
            }
        }
        return name;
    }

    /**
     * Types outside 0 to 2, including negative or custom types, all fall to labels[3].
     */
    private String pickTypeLabel(String labels[], int type) {
        String value;
        switch (type) {
        case 0:
            value = labels[2];
            break;
        case 1:
            value = labels[0];
            break;
        case 2:
            value = labels[1];
            break;
        default:
            value = labels[3];
            break;
        }
        return value;
    }

    /**
     * Returns an empty list for a null constraint. Otherwise it keeps places whose lowercased
     * name, formatted address, airport code or "name address" contains the lowercased constraint.
     * Example: name "joe's" and address "diner, town" match "joe's diner" only through the
     * combined string.
     */
    ArrayList filterPlaces(ArrayList places, String constraint, boolean favoritesMode) {
        ArrayList filtered = new ArrayList();
        if (constraint != null) {
            constraint = constraint.toLowerCase();
            Place place;
            for (Iterator i = places.iterator(); i.hasNext();) {
                place = (Place) i.next();
                String name = place.getName() == null ? "" : place.getName().toLowerCase();
                String address = AddressFormatter.formatLocation(place.getLocation(), true).toLowerCase();

                // Outside favorites mode, unnamed places are matched against their split address
                // parts, as showPlaces displays them.
                if (!favoritesMode && (name == null || name.length() <= 0)) {
                    String[] splits = AddressFormatter.splitLocation(place.getLocation());
                    if (splits[0].replaceAll(",", "").trim().length() > 0 || splits[1].replaceAll(",", "").trim().length() > 0) {
                        name = splits[0].toLowerCase();
                        address = splits[1].toLowerCase();
                    }
                }

                String airport = place.getLocation().getAirport().toLowerCase();

                String fullname = name + " " + address;
                if (name.indexOf(constraint) != -1 || address.indexOf(constraint) != -1 || !StringUtil.stringEmpty(airport) && (airport.indexOf(constraint) != -1) || fullname.indexOf(constraint) != -1) {
                    filtered.add(place);
                }
            }
        }
        return filtered;
    }

    /**
     * True when there is no location, no country, or a country other than homeCountry.
     * setupPoiList then loads the country cursor; otherwise it loads the nearby search.
     */
    final boolean isCountryDifferent() {
        return currentLocation == null || currentLocation.getCountry() == null || currentLocation.getCountry().length() <= 0 || !currentLocation.getCountry().equals(homeCountry);
    }

    /**
     * The superclass is not called, so these cursors are only tracked in this list and are not
     * deactivated or requeried by the activity lifecycle; a cursor already in the list is not
     * added twice.
     */
    @Override
    public void startManagingCursor(Cursor c) {
        synchronized (managedCursors) {
            if (!managedCursors.contains(c)) {
                managedCursors.add(c);
            }
        }
    }

    @Override
    public void stopManagingCursor(Cursor c) {
        synchronized (managedCursors) {
            managedCursors.remove(c);
        }
    }

    /**
     * Closes every tracked cursor without clearing the list; onDestroy is its only caller.
     */
    private void closeCursors() {
        synchronized (managedCursors) {
            for (Iterator i = managedCursors.iterator(); i.hasNext();) {
                ((Cursor) i.next()).close();
            }
        }
    }

    /**
     * Key -999 or an empty cache entry shows "no results". One result is used directly: it is
     * written to placeEditor outside place mode, or opened in detail or map view in place mode.
     * More than one result opens AddressResultList, whose RESULT_OK closes this screen through
     * onActivityResult.
     */
    void showAddressResult(CacheEvent event) {
        if (event.getKey() == -999) {
            UiUtils.showConfirmDialog(this, R.string.IDS_NO_RESULTS_FOUND, 0, R.string.IDS_OK);
        } else {
            Hashtable results = AppContext.instance().searchCache().getEntry(event.getKey()).getResults();
            int size = results.size();
            if (size == 0) {
                UiUtils.showConfirmDialog(this, R.string.IDS_NO_RESULTS_FOUND, 0, R.string.IDS_OK);
            } else if (size == 1) {
                if (!placeMode) {
                    Location location = (Location) results.elements().nextElement();
                    String text = AddressFormatter.formatLocation(location, true);
                    AddressEntry contact;
                    // Example: contact "Ann" and text "1 Road, Town" become "Ann, 1 Road, Town",
                    // unless the screen came from favorite detail, which keeps the address alone.
                    if (contactId != -1 && wizardMode != 6) {
                        text = !fromFavoriteDetail ? getContactNameWithComma(contactId) + " " + text : text;
                        contact = UiUtils.getContactByPerson(this, contactId, contactAddressType);
                    } else {
                        contact = null;
                    }
                    Place place = new Place();
                    // Only the contact's first phone number is copied onto the place.
                    if (contact != null && contact.getPhoneNumbers().size() > 0) {
                        place.addPhoneNumber(new PhoneNumber(0, "", "", (String) contact.getPhoneNumbers().get(0)));
                    }
                    // In these modes the place is named after the contact; with contactId -1,
                    // getContactName gives "".
                    if (wizardMode == 6 || wizardMode == 1 || wizardMode == 9 || wizardMode == 7 || wizardMode == 8) {
                        place.setName(getContactName(contactId));
                    }
                    place.setLocation(location);
                    placeEditor.updateSortOrder(wizardType, selectedPosition).updateLocation(wizardType, location.getLatitude(), location.getLongitude())
                            .updateLabel(wizardType, text).updatePlace(wizardType, place);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // A single result is always at position 0.
                    AppContext.instance().searchCache().getEntry(event.getKey()).setPosition(0);
                    if (contactId != -1) {
                        AppContext.instance().history().addEntry(PlaceSource.CONTACT, getContactName(contactId));
                    }
                    if (fromMap) {
                        Location location = (Location) results.elements().nextElement();
                        Place place = new Place();
                        place.setLocation(location);
                        Intent intent = getIntent();
                        // Without a contact only the cache key and display flags are sent; with
                        // one, the name, id and address type are added so the next screen can show
                        // the contact.
                        if (contactId == -1) {
                            intent.putExtra("KEY_OF_CACHE", event.getKey());
                            intent.putExtra("SEARCH_DETAIL_TYPE", 5);
                            intent.putExtra("map_showpoi_single", true);
                        } else {
                            intent.putExtra("SEARCH_DETAIL_TYPE", 5);
                            intent.putExtra("KEY_OF_CACHE", event.getKey());
                            intent.putExtra("contact_person_id", contactId);
                            intent.putExtra("contact_person_name", getContactName(contactId));
                            intent.putExtra("contact_address_type", contactAddressType);
                            intent.putExtra("location_from_contact", true);
                            intent.putExtra("map_showpoi_single", true);
                        }
                        AppNavigator.openMapWithIntent(this, intent, place);
                    } else if (contactId == -1) {
                        Intent intent = new Intent(this, DetailViewActivity.class);
                        intent.putExtra("SEARCH_DETAIL_TYPE", 5);
                        intent.putExtra("KEY_OF_CACHE", event.getKey());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, DetailViewActivity.class);
                        intent.putExtra("SEARCH_DETAIL_TYPE", 5);
                        intent.putExtra("KEY_OF_CACHE", event.getKey());
                        intent.putExtra("contact_person_name", getContactName(contactId));
                        intent.putExtra("contact_person_id", contactId);
                        intent.putExtra("contact_address_type", contactAddressType);
                        intent.putExtra("location_from_contact", true);
                        startActivity(intent);
                    }
                }
            } else {
                Intent intent = new Intent(this, AddressResultList.class);
                intent.putExtra("KEY_OF_CACHE", event.getKey());
                intent.putExtra("LOC_WIZARD_TYPE", wizardType);
                if (placeMode) {
                    intent.putExtra("SEARCH_ADDRESS_PLACE_MODE", true);
                } else {
                    intent.putExtra("LOC_WIZARD_TYPE", wizardType);
                    intent.putExtra("SEARCH_ADDRESS_PLACE_MODE", false);
                }
                // In this branch contactId is forwarded even when it is -1, and
                // location_from_contact is always true.
                intent.putExtra("contact_person_id", contactId);
                // This extra carries the contact name with a trailing comma, as built by
                // getContactNameWithComma, not the plain name.
                intent.putExtra("contact_person_name", getContactNameWithComma(contactId));
                intent.putExtra("contact_address_type", contactAddressType);
                intent.putExtra("location_from_contact", true);
                if (fromFavoriteDetail) {
                    intent.putExtra("from_favorite_detail_activity", true);
                }
                startActivityForResult(intent, REQUEST_CODE_LIST);
            }
        }
    }

    /**
     * Saves the key before checking it, so lastCacheKey holds -999 after a failed search. With
     * from_map set, one result goes to the map. In place mode a follow-up dispatch is sent with
     * the key. Otherwise AirportResultList opens for the user to choose.
     */
    void showAirportResult(CacheEvent event) {
        lastCacheKey = event.getKey();
        if (lastCacheKey == -999) {
            UiUtils.showConfirmDialog(this, R.string.IDS_NO_RESULTS_FOUND, 0, R.string.IDS_OK);
        } else {
            if (fromMap) {
                SearchCacheManager scm = AppContext.instance().searchCache();
                Hashtable results = scm.getEntry(event.getKey()).getResults();
                Location location = (Location) results.elements().nextElement();

                Place place = new Place();
                place.addCategory(new Category("AIRPORTS", getString(R.string.IDS_AIRPORTS)));
                place.setLocation(location);

                Intent intent = getIntent();
                intent.putExtra("KEY_OF_CACHE", event.getKey());
                intent.putExtra("SEARCH_DETAIL_TYPE", 4);
                intent.putExtra("map_showpoi_single", true);

                AppNavigator.openMapWithIntent(this, intent, place);
            } else if (placeMode) {
                AppContext.forContext(this).dispatch(8051, new Object[] { Integer.valueOf(lastCacheKey) }, null);
            } else {
                Intent intent = new Intent(this, AirportResultList.class);
                intent.putExtra("LOC_WIZARD_SELECTED_POSITION", selectedPosition);
                intent.putExtra("SEARCH_ADDRESS_PLACE_MODE", placeMode);
                intent.putExtra("LOC_WIZARD_TYPE", wizardType);
                intent.putExtra("KEY_OF_CACHE", lastCacheKey);

                startActivityForResult(intent, REQUEST_CODE_LIST);
            }
        }
    }

    /**
     * Seeds the wizard entry with an empty place, a type 0 location, sort order -1 and the
     * enter-address label, using updatePlaceCopy. It then opens FavoriteDetailActivity in create
     * mode rather than edit mode.
     */
    final void openNewFavorite() {
        Location location = new Location();
        location.setType(0);
        Place place = new Place("", location);
        placeEditor.updateSortOrder(wizardType, -1).updateLabel(wizardType, getString(R.string.IDS_ENTER_ADDRESS)).updatePlaceCopy(wizardType, place);
        Intent intent = new Intent(this, FavoriteDetailActivity.class);
        intent.putExtra("favorite_place_edit", false);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Undoes the onCreate increment and closes tracked cursors before the superclass tears
        // down.
        AppGlobalState.selectedIndex--;
        closeCursors();
        super.onDestroy();
    }

    @Override
    protected Dialog onCreateDialog(final int id) {

        Dialog dialog = null;

        // The three AsyncRequestHandler states are handled by searchCallback, and ids 1 and 2 are
        // the delete prompts shown from the context menu; any other id gives null.
        if (id == AsyncRequestHandler.STATE_ERROR) {
            dialog = searchCallback.showErrorDialog();
        } else if (id == AsyncRequestHandler.STATE_PROGRESS) {
            dialog = searchCallback.showProgress();
        } else if (id == AsyncRequestHandler.STATE_TIMEOUT) {
            dialog = searchCallback.showUnavailableDialog();
        } else if (id == 3927450) {
            dialog = UiUtils.buildExitDialog(this);
        } else if (id == 1) {
            dialog = createConfirmDialog(1);
        } else if (id == 2) {
            dialog = createConfirmDialog(2);
        }

        return dialog;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bHandled = false;
        // The CALL key dials copyText only when it is non-empty; the method still returns false
        // after dialing.
        if (keyCode == KeyEvent.KEYCODE_CALL && copyText != null && copyText.length() > 0) {
            UiUtils.dialPhone(this, copyText);
        } else {
            bHandled = super.onKeyDown(keyCode, event);
        }
        return bHandled;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean bHandled = false;
        // The superclass sees every item first, and its return value is ignored.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
        case 0:
            sortByRecent();
            // Recording sortMode lets onResume reapply this order after the list is reloaded.
            sortMode = SORT_BY_RECENT;
            bHandled = true;
            break;
        case 1:
            sortByName();
            sortMode = SORT_BY_NAME;
            bHandled = true;
            break;
        case MENU_DELETE_RECENTS:
            UiUtils.showDialogWithListeners(this, R.string.IDS_DELETE_ALL_RECENTS, R.string.IDS_YES, R.string.IDS_NO, new ClearAllDialogListener(this), null);
            bHandled = true;
            break;
        case MENU_DELETE_FAVORITES:
            UiUtils.showDialogWithListeners(this, R.string.IDS_DELETE_ALL_FAVORITES, R.string.IDS_YES, R.string.IDS_NO, new ClearFavoritesDialogListener(this), null);
            bHandled = true;
            break;
        // The feedback screen gets the last known position as a place, and its section depends on
        // the list type; list types not listed here are marked handled without opening anything.
        case MENU_FEEDBACK: {
            Hashtable table = new Hashtable();
            android.location.Location loc = AddressFormatter.getLastKnownLocation();
            Location location = new Location();
            location.setLatLon(loc.getLatitude(), loc.getLongitude());

            Place place = new Place();
            place.setLocation(location);
            table.put(8, place);
            table.put(16, true);

            String section;
            if (selectedPosition == TYPE_FAVORITES) {
                section = "favorites";
            } else if (selectedPosition == LocWizardListView.TYPE_RECENTS) {
                section = "recents";
            } else if (selectedPosition == LocWizardListView.TYPE_AIRPORTS) {
                section = "poi_listing";
            } else if (selectedPosition == LocWizardListView.TYPE_CONTACTS) {
                section = "poi_listing";
            } else {
                bHandled = true;
                break;
            }

            AppNavigator.openRacWithData(this, section, table);
            bHandled = true;
            break;
        }
        case R.id.menu_home:
            AppNavigator.exitNavigationOrHome(this);
            bHandled = true;
            break;
        case R.id.menu_exit:
            UiUtils.runIfConnected(this, new ChooseListExitRunnable(this));
            bHandled = true;
            break;
        default:
            Logger.error("LocWizardChooseListActivity", "Invalid menu item id:" + item.getItemId());
            break;
        }

        return bHandled;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The row position is mapped through positionMap when a filter is active, then saved in
        // lastRequestCode so onResume can reselect that row.
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int tempPosition = menuInfo.position;
        tempPosition = positionMap != null ? positionMap[tempPosition].intValue() : tempPosition;
        this.lastRequestCode = tempPosition;
        switch (item.getItemId()) {
        // Edit favorite: a new placeEditor entry is created and filled from the favorite, and its
        // key is passed as LOC_WIZARD_TYPE so the detail screen edits that copy.
        case 0: {
            FavoritePlace place = (FavoritePlace) favorites.get(tempPosition);
            String key = placeEditor.createEntry(1);
            String displayName = AddressFormatter.getPlaceAddress(place);
            placeEditor.updateSortOrder(key, 3).updateLabel(key, displayName).updateLocation(key, place.getLocation().getLatitude(), place.getLocation().getLongitude()).updatePlace(key, place);

            Intent intent = new Intent(this, FavoriteDetailActivity.class);
            intent.putExtra("favorite_place_edit", true);
            intent.putExtra("favorite_place_store_id", place.getStoreId());
            intent.putExtra("favorite_place_phonenumber", place.getFavoritePhoneNumber());
            intent.putExtra("LOC_WIZARD_TYPE", key);
            startActivity(intent);
            break;
        }
        case 1:
            showDialog(1);
            break;
        case 2:
            showDialog(2);
            break;
        case MENU_FEEDBACK: {
            Hashtable table = new Hashtable();
            android.location.Location loc = AddressFormatter.getLastKnownLocation();
            Location location = new Location();
            location.setLatLon(loc.getLatitude(), loc.getLongitude());

            Place place = new Place();
            place.setLocation(location);
            table.put(8, place);
            AppNavigator.openRacWithData(this, "poi_listing", table);
            break;
        }
        default:
            Logger.error(this, "onContextItemSelected(MenuItem item):Undefined switch case.");
            break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onResume() {
        // Lists are reloaded on every resume so edits and deletions made elsewhere appear, and any
        // chosen sort is applied again.
        super.onResume();
        if (selectedPosition == TYPE_FAVORITES || selectedPosition == LocWizardListView.TYPE_RECENTS || selectedPosition == LocWizardListView.TYPE_CONTACTS) {
            refreshList();
            applySortIfNeeded();
        }
        if (selectedPosition == LocWizardListView.TYPE_AIRPORTS) // PLACES
        {
            refreshList();
            applySortIfNeeded();
            setListLoaded(true);
        } else {
            setListLoaded(false);
        }
        // Restores the row last used from the context menu.
        if (lastRequestCode != -1) {
            listView.setSelection(lastRequestCode);
        }
        listView.requestFocus();
    }

    @Override
    public void prepareMenu(Menu menu) {
        // Sort and delete-all items are disabled when the list has no adapter or no rows. findItem
        // expects populateMenu to have added these ids for the same selectedPosition.
        switch (selectedPosition) {
        case TYPE_FAVORITES:
        case LocWizardListView.TYPE_RECENTS:
            if (listView == null || listView.getAdapter() == null || listView.getAdapter().getCount() == 0) {
                menu.findItem(0).setEnabled(false);
                menu.findItem(1).setEnabled(false);
                if (selectedPosition == LocWizardListView.TYPE_RECENTS) {
                    menu.findItem(MENU_DELETE_RECENTS).setEnabled(false);
                } else {
                    menu.findItem(MENU_DELETE_FAVORITES).setEnabled(false);
                }
            } else {
                menu.findItem(0).setEnabled(true);
                menu.findItem(1).setEnabled(true);

                if (selectedPosition == LocWizardListView.TYPE_RECENTS) {
                    menu.findItem(MENU_DELETE_RECENTS).setEnabled(true);
                } else {
                    menu.findItem(MENU_DELETE_FAVORITES).setEnabled(true);
                }
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void populateMenu(Menu menu) {
        MenuItem mi;
        // Favorites and recents get delete-all plus both sort items, and every list also gets the
        // basic options menu. The four known lists then get a feedback item.
        switch (selectedPosition) {
        case TYPE_FAVORITES:
            mi = menu.add(Menu.NONE, MENU_DELETE_FAVORITES, Menu.NONE, R.string.IDS_DELETE_ALL);
            mi.setIcon(R.drawable.menu_erase_all);
            mi = menu.add(Menu.NONE, 0, Menu.NONE, R.string.IDS_SORT_BY_RECENT);
            mi.setIcon(R.drawable.menu_sort_recent);
            mi = menu.add(Menu.NONE, 1, Menu.NONE, R.string.IDS_SORT_BY_NAME);
            mi.setIcon(R.drawable.menu_sort_name);

            getMenuInflater().inflate(R.menu.basic_option_menu, menu);
            break;
        case LocWizardListView.TYPE_RECENTS:
            mi = menu.add(Menu.NONE, MENU_DELETE_RECENTS, Menu.NONE, R.string.IDS_DELETE_ALL);
            mi.setIcon(R.drawable.menu_erase_all);
            mi = menu.add(Menu.NONE, 0, Menu.NONE, R.string.IDS_SORT_BY_RECENT);
            mi.setIcon(R.drawable.menu_sort_recent);
            mi = menu.add(Menu.NONE, 1, Menu.NONE, R.string.IDS_SORT_BY_NAME);
            mi.setIcon(R.drawable.menu_sort_name);

            getMenuInflater().inflate(R.menu.basic_option_menu, menu);
            break;
        case LocWizardListView.TYPE_AIRPORTS: // PLACES view
            getMenuInflater().inflate(R.menu.basic_option_menu, menu);
            break;
        case LocWizardListView.TYPE_CONTACTS: // CONTACTS view
            getMenuInflater().inflate(R.menu.basic_option_menu, menu);
            break;
        default:
            break;
        }
        if (selectedPosition == TYPE_FAVORITES || selectedPosition == LocWizardListView.TYPE_RECENTS || selectedPosition == LocWizardListView.TYPE_AIRPORTS || selectedPosition == LocWizardListView.TYPE_CONTACTS) {
            mi = menu.add(Menu.NONE, MENU_FEEDBACK, Menu.NONE, getString(R.string.IDS_GIVE_FEEDBACK));
            mi.setIcon(R.drawable.report_error);
        }
    }

    /**
     * These have the same values as SORT_BY_RECENT and SORT_BY_NAME, which onOptionsItemSelected
     * stores in sortMode.
     */
    private static final int SORT_MODE_RECENT = 0;

    private static final int SORT_MODE_NAME = 1;

    /**
     * A sortMode of -1 leaves the list in load order.
     */
    final void applySortIfNeeded() {
        if (sortMode == SORT_MODE_RECENT) {
            sortByRecent();
        } else if (sortMode == SORT_MODE_NAME) {
            sortByName();
        }
    }

    /**
     * Sorts the backing list in place, then rebuilds the rows, so row indexes and listener indexes
     * stay aligned; other list types are ignored.
     */
    private void sortByRecent() {
        switch (selectedPosition) {
        case TYPE_FAVORITES:
            Collections.sort(favorites, RECENT_COMPARATOR);
            showPlaces(favorites, true);
            break;
        case LocWizardListView.TYPE_RECENTS:
            Collections.sort(recents, RECENT_COMPARATOR);
            showPlaces(recents, false);
            break;
        default:
            break;
        }
    }

    /**
     * Favorites sort on the stored name, and recents on the display name, since recents can be
     * unnamed.
     */
    private void sortByName() {
        switch (selectedPosition) {
        case TYPE_FAVORITES:
            Collections.sort(favorites, NAME_COMPARATOR);
            showPlaces(favorites, true);
            break;
        case LocWizardListView.TYPE_RECENTS:
            Collections.sort(recents, DISPLAY_NAME_COMPARATOR);
            showPlaces(recents, false);
            break;
        default:
            break;
        }
    }

    final void refreshList() {
        switch (selectedPosition) {
        case TYPE_FAVORITES:
            loadFavorites();
            break;
        case LocWizardListView.TYPE_RECENTS:
            loadRecents();
            break;
        case LocWizardListView.TYPE_AIRPORTS:
            setupPoiList();
            break;
        case LocWizardListView.TYPE_CONTACTS:
            loadContacts();
            break;
        default:
            break;
        }
    }

    /**
     * Outside place mode the label is chosen in order. Airports, or entries picked from favorite
     * detail, use the address; other places use the place name. Favorites then always switch to
     * the address, and if that is "" they take the favorite's own name. Example: a favorite with
     * an empty formatted address is labelled with its name.
     */
    protected void onPlaceSelected(ArrayList places, int position) {
        if (!placeMode) {
            Place place = (Place) places.get(position);

            // get all categories
            boolean isAirport = false;
            Category category;
            for (int j = 0; j < place.getCategoriesCount(); j++) {
                category = place.getCategory(j);
                if (category != null) {
                    if (category.getCode().equalsIgnoreCase("AIRPORTS")) {
                        isAirport = true;
                        break;
                    }
                }
            }

            String displayName;
            if (!fromFavoriteDetail && !isAirport) {
                displayName = AddressFormatter.getPlaceName(place);
            } else {
                displayName = AddressFormatter.getPlaceAddress(place);
            }

            if (selectedPosition == TYPE_FAVORITES && displayName != null) {
                displayName = AddressFormatter.getPlaceAddress(place);
            }
            if (selectedPosition == TYPE_FAVORITES && displayName != null && displayName.length() == 0 && place instanceof FavoritePlace) {
                displayName = ((FavoritePlace) place).getName();
            }

            placeEditor.updateSortOrder(wizardType, selectedPosition).updateLocation(wizardType, place.getLocation().getLatitude(), place.getLocation().getLongitude())
                    .updateLabel(wizardType, displayName).updatePlace(wizardType, place);
            setResult(RESULT_OK);
            finish();
        } else // Place Mode
        {
            // cache search results
            Hashtable table = new Hashtable();
            int size = places.size();
            for (int i = 0; i < size; i++) {
                table.put(i, places.get(i));
            }

            // cache it
            SearchCacheManager scm = AppContext.instance().searchCache();
            // The previous type 9 cache entry, if any, passes its flags for this list and its key
            // to the new entry; without one, the defaults are -1 and an empty table.
            int oldKey = -1;
            Hashtable oldFlags = new Hashtable();
            CacheEntry entry = scm.getEntry(scm.getKey((byte) 9));
            if (entry != null) {
                oldFlags = entry.getFlagsForKey(selectedPosition);
                oldKey = entry.getKey();
            }

            int newKey = scm.cacheResult((byte) 9, table, (short) 1);
            scm.getEntry(newKey).setFlagsWithKey(oldFlags, selectedPosition);
            scm.getEntry(newKey).setKeyRaw(oldKey);

            if (scm.getEntry(newKey) != null) {
                scm.getEntry(newKey).setPosition(position);
            }

            if (fromMap) {
                Intent intent = getIntent();
                intent.putExtra("KEY_OF_CACHE", newKey);

                // The detail type sent depends on the list: 9 for favorites and 10 for recents.
                if (selectedPosition == TYPE_FAVORITES) {
                    intent.putExtra("SEARCH_DETAIL_TYPE", 9);
                } else if (selectedPosition == LocWizardListView.TYPE_RECENTS) {
                    intent.putExtra("SEARCH_DETAIL_TYPE", 10);
                }

                intent.putExtra("map_showpoi_single", true);
                AppNavigator.openMapWithIntent(this, intent, (Place) places.get(position));
            } else {
                if (selectedPosition == TYPE_FAVORITES) {
                    // The current sortMode is stored in AppPreferences2 before favorite details open.
                    // It is -1 when no sort has been picked.
                    AppPreferences2.getInstance(this).setFavoritesSortType(sortMode);
                    Intent intent = new Intent(this, DetailViewActivity.class);
                    intent.putExtra("SEARCH_DETAIL_TYPE", 9);
                    intent.putExtra("KEY_OF_CACHE", newKey);
                    startActivity(intent);
                } else if (selectedPosition == LocWizardListView.TYPE_RECENTS) {
                    Intent intent = new Intent(this, DetailViewActivity.class);
                    intent.putExtra("SEARCH_DETAIL_TYPE", 10);
                    intent.putExtra("KEY_OF_CACHE", newKey);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Lists the country's POIs for homeCountry, used when the current location is in another
     * country or unknown.
     */
    protected final void loadCountryCursor() {
        Cursor cursor = AppContext.forContext(this).services().search().searchByCountry(homeCountry);
        positionMap = null;
        showCursorResults(-1, cursor);
    }

    /**
     * Lists up to MAX_RESULTS POIs near currentLocation.
     */
    final void loadSearchCursor() {
        Cursor cursor = AppContext.forContext(this).services().search().searchNearby(MAX_RESULTS, currentLocation);
        positionMap = null;
        showCursorResults(-1, cursor);
    }

    /**
     * The first call builds a SimpleCursorAdapter with its binder and filter provider. Later calls
     * swap in the new cursor with changeCursor, which also closes the old one.
     */
    private void showCursorResults(int totalCount, Cursor cursor) {
        int cnt = totalCount == -1 ? cursor.getCount() : totalCount;
        if (cnt > cursor.getCount()) {
            cursor.getCount();
        }

        // Click and selection listeners are replaced on every load so they match the POI list
        // rather than a previous list type.
        listView.setOnItemClickListener(new AirportItemClickListener(this));
        listView.setOnItemSelectedListener(new ItemSelectionTracker(this));

        if (listView.getAdapter() == null) {
            SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.simple_list_item, cursor, PlaceColumns.getFromColumns(), new int[] { R.id.list_empty_text });
            adapter.setViewBinder(new LocWizardChooseListViewBinder(this));
            adapter.setFilterQueryProvider(new LocWizardChooseListFilter(this, adapter));
            listView.setAdapter(adapter);
        } else {
            ((CursorAdapter) listView.getAdapter()).changeCursor(cursor);
        }

        // Typed text is run through the adapter's filter query again after the cursor changes.
        if (searchEdit != null && searchEdit.getText().toString().length() > 0) {
            ((CursorAdapter) listView.getAdapter()).runQueryOnBackgroundThread(searchEdit.getText().toString());
        }
    }

    /**
     * The key listener is set on every call, and the text watcher is added only once. The cursor
     * is chosen by isCountryDifferent.
     */
    private void setupPoiList() {
        searchEdit.setHintRes(R.string.IDS_ENTER_CODE_NAME_OR_CITY);
        searchEdit.setOnKeyListener(new EnterKeyListener(this));
        if (poiTextWatcher == null) {
            poiTextWatcher = new SearchTextWatcher(this);
            searchEdit.addTextChangedListener(poiTextWatcher);
        }

        LinearLayout seachSpinner = (LinearLayout) findViewById(R.id.loc_wizard_list_spinner_parent);

        // refresh the list by country when the current country is different
        if (isCountryDifferent()) {
            loadCountryCursor();
        } else {
            loadSearchCursor();
        }
    }

    /**
     * Returns the first non-empty name among entries with this contact id, or "" when none match.
     */
    private String getContactName(int id) {
        Iterator i = contactEntries.iterator();
        String result;
        while (i.hasNext()) {
            AddressEntry contact = (AddressEntry) i.next();
            if (contact.getContactId() == id && contact.getContactName() != null && contact.getContactName().length() > 0) {
                result = contact.getContactName();
                return result;
            }
        }
        result = "";
        return result;
    }

    /**
     * Same search as getContactName with a comma appended. Example: "Ann" gives "Ann,", and no
     * match gives "" with no comma.
     */
    private String getContactNameWithComma(int id) {
        Iterator i = contactEntries.iterator();
        while (i.hasNext()) {
            AddressEntry contact = (AddressEntry) i.next();
            if (contact.getContactId() == id && contact.getContactName() != null && contact.getContactName().length() > 0) {
                return contact.getContactName() + ",";
            }
        }
        return "";
    }
}
