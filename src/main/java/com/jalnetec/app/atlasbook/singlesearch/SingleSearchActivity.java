/*
 * Drives a single search box: typed text is matched against recent searches, local matches and
 * delayed suggest requests, and the resulting suggestions are shown in a list below the box.
 * Choosing a suggestion or running the search action sends a request through AppContext. Replies
 * come back through handleSearchResult and onContactCacheReady, which read cache entries by key
 * and either refresh the list or open a detail, result list or map screen. Orientation decides
 * which text watcher and list listeners are installed, through setupPortrait or setupLandscape,
 * from both createSearchBar and onConfigurationChanged. onCreate must run setupActionBar, and so
 * createSearchBar, before anything that touches searchText, spinnerView or asrButton.
 */
package com.jalnetec.app.atlasbook.singlesearch;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Data;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.commonui.CustomListView;
import com.jalnetec.app.atlasbook.commonui.IMEAutoCompleteTextView;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.CacheEntry;
import com.jalnetec.app.atlasbook.core.SearchCacheManager;
import com.jalnetec.app.atlasbook.core.SearchType;
import com.jalnetec.app.atlasbook.core.result.CacheEvent;
import com.jalnetec.app.atlasbook.core.message.ParkingLocationRequest;
import com.jalnetec.app.atlasbook.core.message.SearchOptions;
import com.jalnetec.app.atlasbook.core.message.SuggestRequest;
import com.jalnetec.app.atlasbook.search.AddressEntry;
import com.jalnetec.app.atlasbook.search.AddressResultList;
import com.jalnetec.app.atlasbook.search.DetailViewActivity;
import com.jalnetec.app.atlasbook.theme.manager.ThemeManager;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.AppException;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.ResultParams;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.data.Category;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.jalnetec.util.StringUtil;
import com.alvedor.SCHI535.R;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

public class SingleSearchActivity extends BaseActivity {
    /**
     * Source types come from the "ssb_source_type" extra read in onCreate. They pick the hint text
     * and the search type byte, and SOURCE_MAP also attaches the map center to requests and forces
     * fromMap.
     */
    public static final int     SOURCE_GENERAL      = 0;
    public static final int     SOURCE_MAP          = 1;
    public static final int     SOURCE_PLACE        = 2;
    public static final int     SOURCE_ADDRESS      = 3;
    /**
     * prepareMenu enables this menu item only when at least one recent search of the five stored
     * kinds exists.
     */
    private static final int    MENU_CLEAR_ID       = Menu.FIRST;
    private static final int    DIALOG_CLEAR_ID     = 1000;
    private final int           clearDialogId       = DIALOG_CLEAR_ID;
    /**
     * Set true in onResume and false when a back press is handled in onKeyDown.
     */
    boolean                     activityVisible     = true;
    SearchOptions               searchOptions       = null;
    IMEAutoCompleteTextView     searchText;
    private Drawable            blankDrawable;
    CustomListView              suggestionList;
    /**
     * Backing list for the suggestion view, refreshed by SuggestionListRefresher. After any
     * setSuggestionList call it is non-null, because null input is replaced by an empty list.
     */
    List                        suggestionItems;
    SingleSearchResultAdapter   resultAdapter;
    boolean                     fromMap;
    /**
     * The suggestion the user picked. A text change clears it unless ignoreTextChange is set, and
     * so does a tap in the box. executeSearch uses its location or its two lines as the query.
     */
    SuggestionItem              selectedItem;
    SingleSearchDialogHandler   defaultHandler;
    private Drawable            progressDrawable;
    protected ProgressDialog    progressDialog;
    private Handler             handler             = null;
    /**
     * Cursors registered through startManagingCursor, closed in onDestroy. Every access
     * synchronizes on the list itself.
     */
    private ArrayList           managedCursors      = new ArrayList();
    InputMethodManager          inputMethodManager;
    private ImageView           spinnerView;
    private SingleSearchDialogHandler alternateHandler;
    /**
     * Points at defaultHandler after executeSearch and at alternateHandler after
     * searchSelectedLocation. onCreateDialog asks it for progress, error and retry dialogs, so it
     * must be set before those dialog ids are shown.
     */
    SingleSearchDialogHandler   currentHandler;
    private String              country;
    private ImageView           asrButton;
    private int                 sourceType;
    /**
     * Holds at most one pending suggest task. A fresh Timer is created for each schedule because a
     * cancelled java.util.Timer cannot accept new tasks.
     */
    private Timer               suggestTimer;
    public boolean              includeAddressDetail;
    public boolean              handleBackPress     = true;
    SearchListener              searchListener      = new SearchListener(this);
    ImageButton                 moreButton;
    private ImageView           cancelButton;
    private TextWatcher         portraitWatcher;
    private TextWatcher         landscapeWatcher;
    private Context             appContext;
    private TextView            titleView;
    private boolean             addressMode         = false;
    /**
     * View id used as the autocomplete drop-down anchor. It comes from the "ssb_dropDown_anchor"
     * extra and defaults to header_view.
     */
    private int                 dropDownAnchor;
    private SearchHandler       locationSearchHandler = null;
    private SearchHandler       currentLocationSearchHandler = null;
    /**
     * Lock that stops selectSuggestion from starting a second location search. clearItemSelection,
     * onPrivacyHook and onStop release it.
     */
    private boolean             itemSelectionActive = false;
    private boolean             restoreOnStop       = false;
    /**
     * -1 means not yet captured. The first updateSearchBoxLayout call records the button's layout
     * width so it can be restored after being forced to 0.
     */
    private int                 defaultAsrWidth     = -1;
    private boolean             speechInProgress    = false;
    /**
     * Row id used as the _ID argument of the contacts query in onContactCacheReady;
     * searchSelectedLocation fills it from the chosen item.
     */
    private long                selectedItemKey     = -1;
    /**
     * Set around programmatic text changes so the watchers keep selectedItem. Every watcher
     * callback resets it to false.
     */
    public boolean              ignoreTextChange    = false;
    View.OnTouchListener        touchListener       = new SearchBoxTouchListener(this);
    /**
     * Landscape shows suggestions both in the list and in the autocomplete drop-down of the box. A
     * tap selects, and a long press opens the stored place detail.
     */
    private void setupLandscape() {
        suggestionList.setVisibility(View.VISIBLE);
        suggestionList.setOnItemClickListener(new OnItemClickListener() {

            public void onItemClick(AdapterView parent, View view, int pos, long id) {
                SuggestionItem item = (SuggestionItem) parent.getItemAtPosition(pos);
                selectSuggestion(item);
            }
        });

        suggestionList.setOnItemLongClickListener(new OnItemLongClickListener() {

            public boolean onItemLongClick(AdapterView parent, View view, int pos, long id) {
                SuggestionItem item = (SuggestionItem) parent.getItemAtPosition(pos);
                openSuggestionDetail(item);
                return true;
            }

        });

        // The drop-down is positioned against the anchor view captured in setupActionBar.
        searchText.setDropDownAnchor(this.dropDownAnchor);
        // Landscape watcher: closes the drop-down on every change, cancels an active search, then
        // shows recents for an empty box, or filters, shows cancel and schedules a suggest request
        // for non-empty text.
        landscapeWatcher = new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchText.dismissDropDown();
                // A user edit invalidates the chosen suggestion. A programmatic change marked by
                // ignoreTextChange keeps it.
                if (selectedItem != null && !ignoreTextChange) {
                    selectedItem = null;
                }
                ignoreTextChange = false;
                if (isCurrentHandlerActive()) {
                    cancelCurrentSearch();
                }
                String input = getSearchTextValue();
                // getSearchTextValue trims, so text made only of spaces counts as empty and brings
                // back the recent list.
                if (input == null || input.length() == 0) {
                    showRecentSuggestions();
                    updateSearchBoxLayout();
                } else {
                    filterSuggestions();
                    updateSearchBoxLayout();
                    setCancelVisible(true);
                    scheduleSuggestRequest();
                }
            }
        };

        searchText.setOnItemClickListener(new OnItemClickListener() {

            public void onItemClick(AdapterView parent, View view, int pos, long id) {
                SuggestionItem item = (SuggestionItem) parent.getItemAtPosition(pos);
                searchText.dismissDropDown();
                // Items of type 5 only close the drop-down. showRecentSuggestions gives that type
                // to stored recent entries of kind 3.
                if (item.getType() == 5) {
                    // do nothing...
                } else {
                    selectSuggestion(item);
                }
            }
        });
        // Swapping watchers keeps exactly one of the two reacting to edits after an orientation
        // change.
        searchText.removeTextChangedListener(portraitWatcher);
        searchText.addTextChangedListener(landscapeWatcher);
        // A non-empty adapter is replaced by a new one that is attached to the box. The count
        // check below then reads whichever adapter is current: filtered suggestions if it has
        // items, recents if not.
        if (resultAdapter != null && !resultAdapter.isEmpty()) {
            this.resultAdapter = new SingleSearchResultAdapter(this);
            searchText.setAdapter(this.resultAdapter);
        }
        if (resultAdapter.getCount() > 0) {
            this.filterSuggestions();
        } else {
            this.showRecentSuggestions();
        }

    }

    /**
     * Cancels any pending suggest first so no delayed request fires after the screen pauses. It
     * then sends request 8064 with a new ParkingLocationRequest and no callback.
     */
    final void sendParkingRequest() {
        this.cancelScheduledSuggest();
        final ParkingLocationRequest req = new ParkingLocationRequest();
        AppContext.forContext(this).sendRequest(8064, new Object[] { req }, null);

    }

    /**
     * Sends request 8068 with no arguments and no callback; onPause calls it right after the
     * parking request.
     */
    private void sendStopRequest() {
        AppContext.forContext(this).sendRequest(8068, null, null);
    }

    /**
     * Resets the AddressFormatter state for this context. It empties the suggestion list only when
     * the box holds no text, so typed text keeps its suggestions.
     */
    final void resetSuggestions() {
        AddressFormatter.release(this);
        AddressFormatter.reset(this);

        if (StringUtil.stringEmpty(getSearchTextValue())) {
            setSuggestionList(new ArrayList());
        }
    }

    /**
     * Shows either the cancel button (text present) or the speech button (box empty), then sets
     * compound drawable padding to the sum of spinner, visible cancel and speech widths so the
     * text stays clear of them. Example: text present, spinner width 32, cancel width 40, speech
     * width forced to 0, giving padding 72. Empty box: spinner and cancel count 0 and the speech
     * width goes back to its recorded default. The text size is set to 20dip here, overriding the
     * 24dip set in createSearchBar.
     */
    final void updateSearchBoxLayout() {
        String text = getSearchTextValue();
        int spinnerWidth = 0;
        int cancelWidth = 0;
        int asrWidth = 0;

        if (defaultAsrWidth == -1) {
            defaultAsrWidth = asrButton.getLayoutParams().width;
        }

        // A blank right-hand drawable gives the padding something to apply against.
        searchText.setCompoundDrawablesWithIntrinsicBounds(null, null, blankDrawable, null);
        if (text != null && text.length() != 0) {
            setCancelVisible(true);
            asrButton.getLayoutParams().width = 0;
            asrButton.setVisibility(View.INVISIBLE);
        } else {
            setCancelVisible(false);
            asrButton.getLayoutParams().width = defaultAsrWidth;
            asrButton.setVisibility(View.VISIBLE);
        }

        // The spinner width is reserved whenever text is present, whether or not the spinner is
        // currently visible.
        if (text != null && text.length() > 0) {

            if (spinnerView != null) {
                spinnerWidth = spinnerView.getLayoutParams().width;
            }
        }
        if (cancelButton != null) {
            if (cancelButton.getVisibility() == View.VISIBLE) {
                cancelWidth = cancelButton.getLayoutParams().width;
            }
        }
        if (asrButton != null) {
            asrWidth = asrButton.getLayoutParams().width;
        }
        searchText.setCompoundDrawablePadding(spinnerWidth + cancelWidth + asrWidth);
        searchText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20F);
    }

    /**
     * General and map sources, and any unknown value, use the theme's hint. Place and address
     * sources get fixed prompt strings.
     */
    private int getHintResource() {
        int resId = 0;

        switch (this.sourceType) {
        case SOURCE_GENERAL:
        case SOURCE_MAP:
            resId = ThemeManager.getInstance().getSearchHintRes();
            break;
        case SOURCE_PLACE:
            resId = R.string.IDS_ENTER_A_PLACE_NAME;
            break;
        case SOURCE_ADDRESS:
            resId = R.string.IDS_ENTER_AN_ADDRESS;
            break;
        default:
            resId = ThemeManager.getInstance().getSearchHintRes();
        }

        return resId;
    }

    /**
     * An empty box shows up to 10 recent searches. Each stored entry is a kind in entry[0] and
     * encoded parameters in entry[1]: title, subtitle and location, in the order
     * launchSuggestionAction writes them. Non-empty text instead schedules a suggest request and
     * starts the current-location handler.
     */
    final void showRecentSuggestions() {
        String s = getSearchTextValue();

        if (s == null || s.length() == 0) {
            ArrayList entries = AppContext.forContext(this).getDatabase().getRecentSearches()
                    .getEntries(getRecentSourceTypes(), 10);
            List items = new ArrayList();
            for (int i = 0; i < entries.size(); i++) {
                String[] entry = (String[]) entries.get(i);
                SuggestionItem item = new SuggestionItem();

                // Integer.parseInt below throws if entry[0] is not numeric; no check guards it
                // here.
                ResultParams params = new ResultParams(entry[1]);
                item.setTitle(params.get(0));
                item.setSubtitle(params.get(1));
                item.setLocation(AddressFormatter.parseLocation(params.get(2)));
                // map the stored recent search type to the suggestion type
                switch (Integer.parseInt(entry[0])) {
                case 0:
                    item.setType(4);
                    break;
                case 3:
                    item.setType(5);
                    break;
                case 10:
                    item.setType(9);
                    break;
                case 11:
                    item.setType(7);
                    break;
                case 12:
                    item.setType(10);
                    break;
                default:
                    item.setType(4);
                }
                items.add(item);
            }
            // Stops any pending suggest task so a late reply cannot overwrite the recent list just
            // built.
            cancelScheduledSuggest();
            setSuggestionList(items);
        } else {
            if (s.length() > 0) {
                scheduleSuggestRequest();
                currentLocationSearchHandler.startSearch();
            }
        }
    }

    /**
     * Every source type currently gets the same five stored kinds. prepareMenu uses the same
     * array.
     */
    private int[] getRecentSourceTypes() {
        int[] types = null;
        switch (this.sourceType) {
        default:
            types = new int[] { 10, 0, 3, 11, 12 };
        }
        return types;
    }

    /**
     * Debounces suggest requests by 1000 ms: each edit cancels the pending task and starts a new
     * timer. Example: typing "p", "pa", "par" within a second leaves only the task scheduled after
     * "par".
     */
    private void scheduleSuggestRequest() {
        if (suggestTimer != null) {
            suggestTimer.cancel();
            suggestTimer = null;
        }
        suggestTimer = new Timer();
        suggestTimer.schedule(new SuggestRequestTask(this), 1000);
    }

    /**
     * Also hides the spinner, so every caller that stops suggestions clears the busy indicator
     * too.
     */
    final void cancelScheduledSuggest() {
        setSpinnerVisible(false);
        if (suggestTimer != null) {
            suggestTimer.cancel();
            suggestTimer = null;
        }
    }

    /**
     * Reuses the passed view when there is one and inflates suggestion_item otherwise. The second
     * line is hidden for an empty subtitle, and the icon is hidden when both lines are empty.
     */
    View buildSuggestionView(int position, View view, SuggestionItem item) {
        if (view == null) {
            LayoutInflater inflater = getLayoutInflater();
            view = inflater.inflate(R.layout.suggestion_item, null);
        }
        TextView line1 = (TextView) view.findViewById(R.id.sug_line1);
        line1.setText(item.getTitle());

        TextView line2 = (TextView) view.findViewById(R.id.sug_line2);
        if (StringUtil.stringEmpty(item.getSubtitle())) {
            line2.setVisibility(View.GONE);
        } else {
            line2.setVisibility(View.VISIBLE);
            line2.setText(item.getSubtitle());
        }
        ImageView icon = (ImageView) view.findViewById(R.id.sug_icon);
        icon.setImageResource(getSuggestionIcon(item.getType()));

        if (StringUtil.stringEmpty(item.getTitle())
                && StringUtil.stringEmpty(item.getSubtitle())) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Returns the contact name followed by a comma when the ids match and the name is non-empty,
     * otherwise "". onContactCacheReady passes the entry's own id, so there only the name decides.
     */
    private String contactNamePart(int id, AddressEntry entry) {
        if (entry.getContactId() == id
                && entry.getContactName() != null
                && entry.getContactName().length() > 0) {
            return entry.getContactName() + ",";
        } else {
            return "";
        }
    }

    /**
     * Formats the passed String.
     * 
     * @return If <code>str</code> is <code>null</code> then the
     *         localized "N/A" is returned, otherwise <code>str</code> is
     *         returned unchanged
     */
    private String valueOrNA(String str) {
        return str == null ? getString(R.string.IDS_NA) : str;
    }

    /**
     * Handles the reply to a contact address search. Cache key -999 means nothing was found.
     * Otherwise it reads contact id, name and address type for selectedItemKey from the contacts
     * Data table. One cached result opens the map or the detail screen, and several open the
     * address result list.
     */
    void onContactCacheReady(CacheEvent evt) {

        if (evt.getCacheKey() == -999) {
            UiUtils.showConfirmDialog(this, R.string.IDS_NO_RESULTS_FOUND, 0, R.string.IDS_OK);
        } else {
            final AddressEntry selectedAddr = new AddressEntry(this);

            // Selects structured postal rows whose _ID equals selectedItemKey, passed as a string
            // argument rather than concatenated into the selection.
            final String whereClause = BaseColumns._ID + "= ?";
            final String selection = ContactsContract.Data.MIMETYPE
                    + "= ? and (" + whereClause + ")";
            final String selectionArgs[] = {
                    StructuredPostal.CONTENT_ITEM_TYPE, "" + selectedItemKey };

            // We need to get the type(home address, work address,
            // ect..), the id of the contact the address belongs to,
            // the display name of the contact
            final Cursor cursor = managedQuery(Data.CONTENT_URI, null,
                    selection, selectionArgs, null);

            // Only the first matching row is used. With no row, selectedAddr keeps whatever
            // AddressEntry starts with.
            if (cursor != null && cursor.moveToFirst()) {
                final String displayName = valueOrNA(cursor.getString(cursor
                        .getColumnIndex(Data.DISPLAY_NAME)));
                final int id = cursor.getInt(cursor.getColumnIndex(Data._ID));

                // check the type of the address
                final int type = cursor.getInt(cursor.getColumnIndex(StructuredPostal.TYPE));

                if (cursor.moveToNext()) {
                    valueOrNA(cursor.getString(cursor.getColumnIndex(Data.DISPLAY_NAME)));
                    cursor.moveToPrevious();
                }

                selectedAddr.setContactId(id);
                selectedAddr.setContactName(displayName);
                selectedAddr.setAddressType(type);
                }

            // The cache entry for the event key is read again below for the single-result case. A
            // missing entry would throw here.
            Hashtable table = AppContext.getInstance().getCacheManager().getEntry(evt.getKey()).getResults();
            int count = table.size();

            if (count == 0) {

                UiUtils.showConfirmDialog(this, R.string.IDS_NO_RESULTS_FOUND, 0, R.string.IDS_OK);

            } else if (count == 1) {

                CacheEntry entry = AppContext.getInstance().getCacheManager().getEntry(evt.getKey());
                entry.setPosition(0);
                // A single result is recorded in search history under the contact's name before
                // navigating.
                AppContext.getInstance().getSearchHistory().record(SearchType.CONTACT, selectedAddr.getContactName());
                // From the map, the launching intent is reused with contact extras and handed to
                // the map together with a Place that carries the one location and a single
                // category.
                if (fromMap) {
                    Enumeration enumeration = table.elements();
                    Location location = (Location) enumeration.nextElement();
                    Place place = new Place();
                    place.addCategory(new Category("XLB", getString(R.string.IDS_AIRPORTS)));
                    place.setLocation(location);
                    Intent intent = getIntent();
                    intent.putExtra("KEY_OF_CACHE", evt.getKey());
                    intent.putExtra("SEARCH_DETAIL_TYPE", 5);
                    intent.putExtra("map_showpoi_single", true);
                    intent.putExtra("map_original_keyword", getSearchTextValue());
                    intent.putExtra("contact_person_id", selectedAddr.getContactId());
                    intent.putExtra("contact_address_type", selectedAddr.getAddressType());
                    intent.putExtra("contact_person_name", selectedAddr.getContactName());
                    intent.putExtra("location_from_contact", true);
                    AppNavigator.openMapWithIntent(this, intent, place);
                } else {

                    Intent i = new Intent(this, DetailViewActivity.class);
                    i.putExtra("SEARCH_DETAIL_TYPE", 5);

                    i.putExtra("KEY_OF_CACHE", evt.getKey());
                    // On the detail path, contact extras are added only when the contact id is not
                    // -1.
                    if (selectedAddr.getContactId() != -1) {
                        i.putExtra("contact_person_id", selectedAddr.getContactId());
                        i.putExtra("contact_address_type", selectedAddr.getAddressType());
                        i.putExtra("location_from_contact", true);
                    }
                    startActivity(i);
                }
            } else {
                // The result list gets the name with a trailing comma from contactNamePart, or ""
                // when the contact has no name.
                Intent i = new Intent(this, AddressResultList.class);
                i.putExtra("KEY_OF_CACHE", evt.getKey());
                i.putExtra("SEARCH_ADDRESS_PLACE_MODE", true);
                i.putExtra("contact_person_id", selectedAddr.getContactId());
                i.putExtra("contact_person_name",
                        contactNamePart(selectedAddr.getContactId(), selectedAddr));
                i.putExtra("contact_address_type", selectedAddr.getAddressType());
                i.putExtra("location_from_contact", true);
                startActivity(i);
            }
        }
    }

    /**
     * runOnUiThread runs the refresh at once on the UI thread and posts it otherwise, so reply
     * callbacks on other threads can call this.
     */
    private void setSuggestionList(List items) {
        if (items == null) {
            suggestionItems = new ArrayList();
        } else {
            suggestionItems = items;
        }
        runOnUiThread(new SuggestionListRefresher(this));
    }

    private void setSpinnerVisible(boolean b) {
        if (b) {
            spinnerView.setVisibility(View.VISIBLE);
        } else {
            spinnerView.setVisibility(View.GONE);
        }
    }

    /**
     * objs[1] is either a SuggestRequest or a CacheEvent, and fewer than two elements clears the
     * list. A reply is applied only when its keyword equals the current trimmed box text, so
     * replies for older text are dropped. Mode 1 keeps the spinner and timer running, mode 3
     * leaves the list unchanged, and any other mode does both updates.
     */
    void handleSearchResult(Object[] objs) {
        if (objs.length < 2) {
            setSuggestionList((List) null);
            cancelScheduledSuggest();
            return;
        }
        if (objs[1] instanceof SuggestRequest) {
            SuggestRequest req = (SuggestRequest) objs[1];
            String keyWord = req.getKeyword();
            if (keyWord != null && keyWord.equals(this.getSearchTextValue())) {
                ArrayList responseList = req.getSuggestions();
                if (req.getMode() != 1) {
                    cancelScheduledSuggest();
                }

                if (req.getMode() != 3) {
                    setSuggestionList(responseList);
                }
            } else {
                Logger.info(this, "key word is invalid!");
            }
        } else if (objs[1] instanceof CacheEvent) {
            int cacheKey = ((CacheEvent) objs[1]).getKey();
            if (cacheKey == -999) {
                setSuggestionList((List) null);
                cancelScheduledSuggest();
            } else {
                CacheEntry cacheEntry = AppContext.getInstance().getCacheManager()
                        .getEntry(cacheKey);
                if (cacheEntry == null) {
                    Logger.info(this, "Cache is null for cache key:" + cacheKey);
                    setSuggestionList((List) null);
                    cancelScheduledSuggest();
                    return;
                }
                // The cache path stores its keyword and result mode as extras on the entry and
                // applies the same keyword check and the same mode rules as the SuggestRequest
                // path.
                String currentKeyword = (String) cacheEntry.getExtra("SUGGESTION_SEARCG_KEYWORD");
                if (currentKeyword != null && currentKeyword.equals(getSearchTextValue())) {
                    int searchType = ((Integer) cacheEntry.getExtra("SUGGESTION_SEARCH_RESULT_TYPE")).intValue();
                    if (searchType != 1) {
                        cancelScheduledSuggest();
                    }

                    if (searchType != 3) {
                        Hashtable responseTable = cacheEntry.getResults();
                        List suggestions = new ArrayList();
                        // Results are read by Integer keys 0 to size-1 in order, so the table must
                        // be keyed that way. A gap would add a null item.
                        int l = responseTable.size();
                        for (int i = 0; i < l; i++) {
                            SuggestionItem item = (SuggestionItem) responseTable.get(Integer.valueOf(i));
                            suggestions.add(item);
                        }
                        setSuggestionList(suggestions);
                    }
                } else {
                    Logger.info(this, "key word is invalid!");
                }
            }
        }
    }

    /**
     * A match needs both equals() and the same type. A null needle always returns false.
     */
    private boolean containsSuggestion(ArrayList haystack, SuggestionItem needle) {
        if (needle != null) {
            Iterator i = haystack.iterator();
            while (i.hasNext()) {
                SuggestionItem item = (SuggestionItem) i.next();
                if (item.equals(needle) && item.getType() == needle.getType()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds a type 9 location from the item's second line and the country captured in
     * setupActionBar. It remembers the item id for the later contacts query and sends request 8003
     * with alternateHandler as both the callback and currentHandler.
     */
    private void searchSelectedLocation(SuggestionItem item) {
        selectedItemKey = item.getId();
        Location loc = new Location();
        loc.setType(9);
        loc.setFreeform(item.getSubtitle());
        loc.setCountry(country);
        currentHandler = this.alternateHandler;
        AppContext.forContext(this).sendRequest(8003,
                new Object[] { loc }, alternateHandler);
    }

    private void setCancelVisible(boolean b) {
        cancelButton.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    /**
     * The intent must carry "center_map_coordinate" as a double array of at least two values,
     * latitude then longitude. The current-location flag defaults to false when absent.
     */
    private void applyCurrentLocation(SearchOptions req) {
        req.setCenterLatitude(getIntent().getDoubleArrayExtra("center_map_coordinate")[0]);
        req.setCenterLongitude(getIntent().getDoubleArrayExtra("center_map_coordinate")[1]);
        req.setUseCurrentLocation(getIntent().getBooleanExtra("is_use_current_location", false));
    }

    /**
     * Type 2 loads a favorite place and type 1 a recent place by item id. Other types leave the
     * place null and cache an empty table. The result is cached under a new key at position 0, and
     * detail type 9 or 10 tells the target screen which store the place came from.
     */
    private void openSuggestionDetail(SuggestionItem item) {
        Place place = null;
        if (item.getType() == 2) {
            place = AppContext.forContext(this).getDatabase().getFavoritePlaces()
                    .getPlace(item.getId());
        } else if (item.getType() == 1) {
            place = AppContext.forContext(this).getDatabase().getRecentPlaces()
                    .getPlace(item.getId());
        }

        Hashtable table = new Hashtable();
        if (place != null) {
            table.put(0, place);
        }
        SearchCacheManager cacheMan = AppContext.getInstance().getCacheManager();
        int key = cacheMan.cacheResult(
                (byte) 9, table,
                (short) 1);
        CacheEntry entry = cacheMan.getEntry(key);
        entry.setPosition(0);
        if (fromMap) {
            Intent intent = getIntent();
            intent.putExtra("KEY_OF_CACHE", key);
            if (item.getType() == 2) {
                intent.putExtra("SEARCH_DETAIL_TYPE", 9);
            } else if (item.getType() == 1) {
                intent.putExtra("SEARCH_DETAIL_TYPE", 10);
            }
            intent.putExtra("map_showpoi_single", true);
            intent.putExtra("map_original_keyword", getSearchTextValue());
            AppNavigator.openMapWithIntent(this, intent, place);
        } else {
            Intent i = new Intent(this, DetailViewActivity.class);
            i.putExtra("KEY_OF_CACHE", key);
            if (item.getType() == 2) {
                i.putExtra("SEARCH_DETAIL_TYPE", 9);
            } else if (item.getType() == 1) {
                i.putExtra("SEARCH_DETAIL_TYPE", 10);
            }
            startActivity(i);
        }
    }

    public void selectSuggestion(SuggestionItem item) {
        // Only one selection is handled until clearItemSelection or onStop clears
        // itemSelectionActive. restoreOnStop tells onStop that this path set the lock.
        if (!itemSelectionActive) {
            selectedItem = item;
            locationSearchHandler.startSearch();
            itemSelectionActive = true;
            restoreOnStop = true;
        }
    }

    /**
     * Saves the suggestion as a recent search when either line is non-empty. Title, subtitle and
     * formatted location (or "") are encoded in the order showRecentSuggestions reads back. A
     * failure is only logged.
     */
    private final void launchSuggestionAction(SuggestionItem item) {
        try {
            if (!StringUtil.stringEmpty(item.getTitle())
                    || !StringUtil.stringEmpty(item.getSubtitle())) {
                ResultParams para = new ResultParams(null);
                para.add(item.getTitle());
                para.add(item.getSubtitle());
                if (item.getLocation() != null) {
                    para.add(AddressFormatter.formatLocation(item.getLocation()));
                } else {
                    para.add("");
                }
                AddressFormatter.saveRecentSearch(this, this.toLegacyType(item.getType()),
                        para.encode());
            }
        } catch (AppException e) {
            Logger.error(this, e.toString());
        }
    }

    /**
     * Captures the anchor and country, then creates the main-looper handler before the two dialog
     * handlers that take it, and only then builds the search bar.
     */
    private void setupActionBar(int dropDownAnchor) {
        this.dropDownAnchor = dropDownAnchor;
        country = AppContext.getInstance().getPreferences()
                .getCountry();
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.action_ssb, null);
        handler = new Handler(getMainLooper());
        defaultHandler = new DefaultDialogHandler(this, this, handler);
        alternateHandler = new AlternateDialogHandler(this, handler);
        this.initActionBar(this.createSearchBar(v, true));
    }

    /**
     * General, map and any other source give 11, place gives 12 and address gives 13.
     */
    private byte toSearchType(int sourceType) {
        byte result = 11;
        switch (sourceType) {
        case SOURCE_PLACE:
            result = 12;
            break;
        case SOURCE_ADDRESS:
            result = 13;
        }
        return result;
    }

    /**
     * Maps suggestion types to stored recent kinds. Example: 5 gives 3, 4 gives 0, and 9 or any
     * unlisted type gives 10.
     */
    private int toLegacyType(int type) {
        int result = 10;
        if (type == 7) {
            result = 11;
        } else if (type == 10) {
            result = 12;
        } else if (type == 4) {
            result = 0;
        } else if (type == 5) {
            result = 3;
        }
        return result;
    }

    /**
     * Unlisted types, 5 and 6 for instance, keep the address icon.
     */
    private int getSuggestionIcon(int type) {
        int result = R.drawable.ss_list_address;

        switch (type) {
        case 1:
            result = R.drawable.ss_list_recents;
            break;
        case 2:
            result = R.drawable.ss_list_favorites;
            break;
        case 3:
            result = R.drawable.ss_list_contacts;
            break;
        case 4:
            result = R.drawable.ss_list_poi;
            break;
        case 7:
            result = R.drawable.ss_list_airport;
            break;
        case 8:
            result = R.drawable.ss_list_poi;
            break;
        case 9:
            result = R.drawable.ss_list_query;
            break;
        case 10:
            result = R.drawable.ss_list_category;
            break;
        }
        return result;
    }

    /**
     * Closes every registered cursor under the same lock that startManagingCursor and
     * stopManagingCursor use.
     */
    private void releaseCursors() {
        synchronized (managedCursors) {
            Iterator i = managedCursors.iterator();
            while (i.hasNext()) {
                Cursor cur = (Cursor) i.next();
                cur.close();
            }
        }
    }

    /**
     * Keeps every adapter item whose type is not 1, 2 or 3. Items of those three types stay only
     * if the local search for the current text returned an equal item of the same type. Example: a
     * favorite (type 2) missing from the local matches is dropped, while a type 4 item is always
     * kept.
     */
    final void filterSuggestions() {
        String keyWord = getSearchTextValue();
        ArrayList localMatches = AppContext.getInstance().getLocalSearch()
                .search(new Object[] { keyWord, this });
        ArrayList filtered = new ArrayList();
        for (int i = 0; i < resultAdapter.getCount(); i++) {
            SuggestionItem item = resultAdapter.getSuggestion(i);
            int type = item.getType();
            if (type != 2
                    && type != 1 && type != 3
                    || containsSuggestion(localMatches, item)) {
                filtered.add(item);
            }
        }
        setSuggestionList(filtered);
    }

    /**
     * Guards against starting recognition twice; onSpeechResult clears the flag.
     */
    final void beginSpeech() {
        if (!speechInProgress) {
            speechInProgress = true;
            startSpeechRecognition(sourceType);
        }
    }

    /**
     * Portrait shows suggestions only in the list. A tap cancels an active search, saves the item
     * as a recent search, puts its title in the box and then selects it. Because setSearchText
     * fires the watcher, which clears selectedItem, the selection must come after the text is set.
     */
    private void setupPortrait() {
        suggestionList.setVisibility(View.VISIBLE);
        suggestionList.setOnItemClickListener(new OnItemClickListener() {

            public void onItemClick(AdapterView parent, View view, int pos, long id) {
                SuggestionItem item = (SuggestionItem) parent.getItemAtPosition(pos);
                if (currentHandler != null && currentHandler.isActive()) {
                    searchText.clearComposingText();
                    currentHandler.cancel();
                }
                launchSuggestionAction(item);
                setSearchText(item.getTitle());
                selectSuggestion(item);
            }
        });

        suggestionList.setOnItemLongClickListener(new OnItemLongClickListener() {

            public boolean onItemLongClick(AdapterView parent, View view, int pos, long id) {
                SuggestionItem item = (SuggestionItem) parent.getItemAtPosition(pos);
                openSuggestionDetail(item);
                return true;
            }

        });

        // Portrait watcher: the same steps as the landscape one, minus closing the drop-down.
        portraitWatcher = new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (selectedItem != null && !ignoreTextChange) {
                    selectedItem = null;
                }
                ignoreTextChange = false;
                if (currentHandler != null && currentHandler.isActive()) {
                    cancelCurrentSearch();
                }
                String input = getSearchTextValue();
                if (input == null || input.length() == 0) {
                    showRecentSuggestions();
                    updateSearchBoxLayout();
                } else {
                    filterSuggestions();
                    updateSearchBoxLayout();
                    setCancelVisible(true);
                    scheduleSuggestRequest();
                }
            }
        };

        searchText.removeTextChangedListener(landscapeWatcher);
        searchText.addTextChangedListener(portraitWatcher);
        if (resultAdapter != null && !resultAdapter.isEmpty()) {
            this.resultAdapter = new SingleSearchResultAdapter(this);
            searchText.setAdapter(this.resultAdapter);
        }
        if (resultAdapter.getCount() > 0) {
            filterSuggestions();
        } else {
            showRecentSuggestions();
        }
        // Setting the text to itself fires the portrait watcher, so restored text gets filtering
        // and a suggest request, with the cursor at the end.
        String s = getSearchTextValue();
        if (s != null && s.length() > 0) {
            searchText.setText(searchText.getText());
            searchText.setSelection(searchText.getText().length());
        }
    }

    /**
     * Wires the bar's views: hint, listeners, spinner, cancel and more buttons, then fromMap and
     * the two search handlers. With asr it also sets up the speech button. It finishes with the
     * orientation-specific setup and a layout pass, and returns the bar layout for the action bar.
     */
    public View createSearchBar(View bar, boolean asr) {
        LinearLayout barLayout = (LinearLayout) bar
                .findViewById(R.id.ssb_view);
        searchText = (IMEAutoCompleteTextView) bar
                .findViewById(R.id.ssb_text);
        this.searchText.setHintRes(getHintResource());
        this.searchText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24F);

        this.searchText.setListener(new SearchBarListener(this));

        this.progressDrawable = this.getResources().getDrawable(
                R.drawable.progress_spinner);
        this.cancelButton = (ImageView) bar.findViewById(R.id.cancel_btn);
        this.spinnerView = (ImageView) bar.findViewById(R.id.work_spinner);
        setSpinnerVisible(false);
        this.spinnerView.setImageDrawable(this.progressDrawable);
        SingleSearchSearchClickListener clickListener = new SingleSearchSearchClickListener(this);
        cancelButton.setOnClickListener(clickListener);
        spinnerView.setOnClickListener(clickListener);
        this.blankDrawable = getResources().getDrawable(R.drawable.blank);
        searchText.setOnEditorActionListener(new SearchEditorActionListener(this));

        searchText.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                selectedItem = null;
            }
        });
        this.suggestionList = (CustomListView) this.findViewById(R.id.suggestion_list);
        this.suggestionList.setHeaderViewEnabled(true);
        this.suggestionItems = new ArrayList();
        this.resultAdapter = new SingleSearchResultAdapter(this);
        this.moreButton = (ImageButton) bar.findViewById(R.id.fb_text_more);
        moreButton.setOnClickListener(new MoreButtonClickListener(this));
        // The keyword restored from the map is set before any text watcher is attached, so no
        // watcher reacts to it here; setupPortrait re-sets it later to trigger one.
        String originalKeyWord = getIntent().getStringExtra("map_original_keyword");
        if (originalKeyWord != null) {
            setSearchText(originalKeyWord);
        }
        // fromMap is also true when sourceType is SOURCE_MAP.
        this.fromMap = getIntent().getBooleanExtra("from_map", false)
                || this.sourceType == SOURCE_MAP;
        this.locationSearchHandler = new SingleSearchLocationCallback(this);

        this.currentLocationSearchHandler = new SingleSearchCurrentLocationListener(this);

        if (asr) {
            this.asrButton = (ImageView) bar.findViewById(R.id.asr_transparency_btn);
            this.asrButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    beginSpeech();
                }
            });
            ((LinearLayout) barLayout.getParent()).removeView(barLayout);
            // Devices with a hardware menu key get 12 pixels of right padding on the bar.
            if (ViewConfiguration.get(this).hasPermanentMenuKey()) {
                barLayout.setPadding(0, 0, 12, 0);
            }
        }

        // The orientation at creation decides which setup runs first; onConfigurationChanged
        // switches between them later.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setupPortrait();
        } else {
            setupLandscape();
        }
        updateSearchBoxLayout();
        return barLayout;
    }

    @Override
    public void onSpeechResult(int resultCode, String result) {
        // Only RESULT_OK with non-empty text is applied. Every call clears speechInProgress.
        if (resultCode == RESULT_OK
                && result != null && result.length() > 0) {
            // ignoreTextChange keeps selectedItem through the watcher call that setSearchText
            // causes. The more button's click listener then acts on the recognized text.
            ignoreTextChange = true;
            setSearchText(result);
            moreButton.performClick();
        }
        speechInProgress = false;
        // Clearing handleBackPress makes onKeyDown swallow the next back press without finishing,
        // then re-arm itself.
        handleBackPress = false;
    }

    @Override
    public void populateMenu(Menu menu) {
        menu.add(0, MENU_CLEAR_ID, 0, R.string.IDS_CLEAR_MY_SEARCHES)
                .setIcon(R.drawable.menu_erase_all);
        getMenuInflater().inflate(R.menu.basic_option_menu, menu);
    }

    /**
     * Map searches get the map center first. Keyword and search type then come from the box and
     * source type, and request 8062 carries the options and this activity to searchListener.
     */
    public void requestSearch(SearchOptions option) {
        if (this.sourceType == SOURCE_MAP) {
            applyCurrentLocation(option);
        }
        option.setKeyword(getSearchTextValue());
        option.setSearchType(toSearchType(sourceType));
        AppContext.forContext(this).sendRequest(8062,
                new Object[] { option, this }, searchListener);
    }

    /**
     * The text must not be null. The cursor is moved to the end after the change.
     */
    public void setSearchText(CharSequence text) {
        this.searchText.setText(text);
        this.searchText.setSelection(text.length());
    }

    public EditText getSearchText() {
        return this.searchText;
    }

    /**
     * Asks for a single recent entry only to test whether the clear item should be enabled.
     */
    @Override
    public void prepareMenu(Menu menu) {
        int types[] = { 10, 0, 3, 11, 12 };
        ArrayList cursor = AppContext.forContext(this).getDatabase().getRecentSearches().getEntries(types, 1);
        if (cursor != null && cursor.size() > 0) {
            menu.findItem(MENU_CLEAR_ID).setEnabled(true);
        } else {
            menu.findItem(MENU_CLEAR_ID).setEnabled(false);
        }
    }

    /**
     * Actions 2 and 7 turn off current-location use and every other action turns it on, though a
     * map source then takes the flag from the intent instead. A selected item's location wins over
     * text. Without one, and with includeAddressDetail, the keyword becomes title then ", " then
     * subtitle, for example "Title, Sub", or just "Title" with no subtitle. The request is handed
     * to a MessageForwarder tagged "SEARCH".
     */
    public void executeSearch(SearchOptions options) {
        if (options.getAction() == 2
                || options.getAction() == 7) {
            options.setUseCurrentLocation(false);
        } else {
            options.setUseCurrentLocation(true);
        }

        Logger.debug(this, "Single search key word: " + getSearchTextValue());
        // defaultHandler becomes current so back, cancel and the dialog ids act on this search.
        currentHandler = defaultHandler;
        options.setKeyword(getSearchTextValue());
        options.setSearchType(toSearchType(sourceType));
        if (this.selectedItem != null
                && this.selectedItem.getLocation() != null) {
            options.setLocation(this.selectedItem.getLocation());
        } else if (includeAddressDetail && selectedItem != null) {
            // If we don't have a Location object attached to the suggestion
            // then concatenate both lines and use this as the search query.
            StringBuffer searchTextBuffer = new StringBuffer();

            searchTextBuffer.append(selectedItem.getTitle());
            // Append the second line only when present.
            if (!StringUtil.stringEmpty(selectedItem.getSubtitle())) {
                searchTextBuffer.append(",").append(" ").append(selectedItem.getSubtitle());
            }
            options.setKeyword(searchTextBuffer.toString());
        }
        if (this.sourceType == SOURCE_MAP) {
            applyCurrentLocation(options);
        }
        // Pending suggest requests are dropped once a real search starts.
        cancelScheduledSuggest();
        new MessageForwarder(this, "SEARCH", options).start();
    }

    public String getSearchTextValue() {
        // Trimmed, so "  cafe " gives "cafe". Every keyword comparison in handleSearchResult uses
        // this trimmed value.
        return this.searchText.getText().toString().trim();
    }

    public void clearItemSelection() {
        itemSelectionActive = false;
    }

    public boolean isCurrentHandlerActive() {
        return currentHandler != null ? currentHandler.isActive() : false;
    }

    /**
     * Releases the selection lock whenever the base class calls this hook.
     */
    @Override
    protected void onPrivacyHook() {
        clearItemSelection();
    }

    /**
     * Reapplies the themed background for the new orientation, then reinstalls the matching
     * listeners. In landscape with an empty box, recents are posted to run after the current
     * message.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ThemeManager.getInstance().applyBackground(appContext, (LinearLayout) this.findViewById(R.id.layout_for_background), getResources().getConfiguration().orientation, addressMode);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Logger.info(this, " ==== onConfigurationChanged LANDSCAPE ==== ");
            setupLandscape();
            if (this.searchText.length() == 0) {
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    public void run() {
                        SingleSearchActivity.this.showRecentSuggestions();
                    }
                });
            }
        } else {
            Logger.info(this, " ==== onConfigurationChanged PORTRAIT ==== ");
            // Dismiss the drop-down list while finishing
            if (isFinishing()) {
                if (this.searchText != null) {
                    if (this.searchText.isPopupShowing()) {
                        this.searchText.dismissDropDown();
                    }
                }
            }
            setupPortrait();
        }
    }

    /**
     * Reads the source type first, because the hint, fromMap and the search type all depend on it
     * before setupActionBar builds the bar. A "SEARCH_CONDITION" cache entry, when present,
     * provides stored SearchOptions at result index 0. An "ASR" extra set to true starts speech
     * input right away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtils.hideWindowTitle(this);
        this.setContentView(R.layout.single_search_box_view);

        this.appContext = this.getApplicationContext();

        titleView = (TextView) this.findViewById(R.id.fb_name);
        UiUtils.showStatusMessage(this, titleView, R.string.IDS_PRODNAME, 13);

        sourceType = getIntent().getIntExtra("ssb_source_type", SOURCE_GENERAL);
        int searchConKey = getIntent().getIntExtra("SEARCH_CONDITION", -1);
        CacheEntry searchEntry = AppContext.getInstance().getCacheManager().getEntry(searchConKey);
        if (searchEntry != null) {
            searchOptions = (SearchOptions) searchEntry.getResults().get(0);
        }
        int anchor = this.getIntent().getIntExtra("ssb_dropDown_anchor", R.id.header_view);
        this.inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        TextView addrHeadingView = (TextView) this.findViewById(R.id.fb_name);
        LinearLayout headerView = (LinearLayout) this.findViewById(R.id.header_view);
        // Address mode shows the heading and its prompt and also changes the background chosen by
        // ThemeManager.
        if (sourceType == SOURCE_ADDRESS) {
            UiUtils.showStatusMessage(this, titleView, R.string.IDS_ENTER_AN_ADDRESS, 13);
            addrHeadingView.setVisibility(View.VISIBLE);
            addressMode = true;
        } else {
            addrHeadingView.setVisibility(View.GONE);
            addressMode = false;
        }

        headerView.requestLayout();
        this.setupActionBar(anchor);
        ThemeManager.getInstance().applyBackground(appContext, (LinearLayout) this.findViewById(R.id.layout_for_background), getResources().getConfiguration().orientation, addressMode);
        if (getIntent().hasExtra("ASR") && getIntent().getBooleanExtra("ASR", false)) {
            this.beginSpeech();
        }
    }

    /**
     * DIALOG_CLEAR_ID asks before deleting recent searches. The three numeric ids after the exit
     * dialog are delegated to currentHandler, which must be non-null when they are shown.
     */
    @Override
    public Dialog onCreateDialog(int id) {
        switch (id) {
        case DIALOG_CLEAR_ID:
            return DialogFactory.createBuilder(this, false)
                    .setMessage(R.string.IDS_DELETE_MY_SEARCHES)
                    .setPositiveButton(R.string.IDS_YES, new ClearSearchesConfirmListener(this))
                    .setNegativeButton(R.string.IDS_NO, new ClearSearchesCancelListener(this))
                    .create();
        case 3927450:
            return UiUtils.buildExitDialog(this);
        case 3927471:
            return currentHandler.createProgressDialog();
        case 3927472:
            return currentHandler.createErrorDialog();
        case 3927473:
            return currentHandler.createRetryDialog();
        }
        return super.onCreateDialog(id);
    }

    @Override
    protected void onDestroy() {
        releaseCursors();
        super.onDestroy();
    }

    /**
     * Back is always consumed: with handleBackPress set it hides the list and keyboard in
     * portrait, cancels the search and finishes. Either way it re-arms handleBackPress. Other keys
     * return false without calling super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent evt) {
        boolean terminateFromBack = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (handleBackPress) {
                activityVisible = false;
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    suggestionList.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                cancelCurrentSearch();
                this.finish();
            }
            handleBackPress = true;
            terminateFromBack = true;
        }
        return terminateFromBack;
    }

    /**
     * Exit runs only through runIfConnected, while the clear item opens the confirmation dialog.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        boolean result = false;
        switch (item.getItemId()) {
        case MENU_CLEAR_ID:
            showDialog(DIALOG_CLEAR_ID);
            result = true;
            break;
        case R.id.menu_home:
            AppNavigator.goHome(this);
            result = true;
            break;
        case R.id.menu_exit:
            UiUtils.runIfConnected(this, new ExitListener(this));
            return true;
        default:
            break;
        }
        return result;
    }

    /**
     * Pausing stops pending suggestions through sendParkingRequest, then sends the stop request.
     */
    @Override
    public void onPause() {
        super.onPause();
        sendParkingRequest();
        sendStopRequest();
    }

    @Override
    protected void onResume() {
        // Focus is requested again each time the screen resumes.
        super.onResume();
        activityVisible = true;
        ThemeManager.getInstance().applyBackground(appContext, (LinearLayout) this.findViewById(R.id.layout_for_background), getResources().getConfiguration().orientation, addressMode);
        if (this.searchText != null) {
            searchText.requestFocus();
        }
    }

    /**
     * Releases the selection lock only when selectSuggestion set it, so a lock cleared earlier is
     * not touched twice.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (restoreOnStop) {
            itemSelectionActive = false;
            restoreOnStop = false;
        }
    }

    /**
     * The task is posted with zero delay so it runs after the current focus change has been
     * dispatched. handler is created in setupActionBar.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            this.handler.postDelayed(new FocusGainedTask(this), 0);
        }
    }

    /**
     * Replaces the framework's cursor tracking with this list, so cursors from managedQuery, such
     * as the one in onContactCacheReady, are closed by releaseCursors in onDestroy. Duplicates are
     * ignored.
     */
    @Override
    public void startManagingCursor(Cursor cursor) {
        synchronized (managedCursors) {
            if (!managedCursors.contains(cursor)) {
                managedCursors.add(cursor);
            }
        }
    }

    @Override
    public void stopManagingCursor(Cursor cursor) {
        synchronized (managedCursors) {
            managedCursors.remove(cursor);
        }
    }

    /**
     * Cancels any existing search (both the handler and the request).
     */
    public void cancelCurrentSearch() {
        // Cancels only when a handler is set and still active; otherwise it does nothing.
        if (currentHandler != null && currentHandler.isActive()) {
            currentHandler.cancel();
        }
    }

    /**
     * Clears the current search term and makes sure no text watcher reacts to it.
     */
    public void clearSearchTextSilently() {
        ignoreTextChange = true;
        setSearchText("");
        ignoreTextChange = false;
    }
  
}
