/*
 * Shows the results of one cached search as a row of swipeable screens, reading them from the
 * cache entry into items, with null results dropped, so screen i is items.get(i). Only the shown
 * screen and its two neighbours are built; a built page has its index as its view id, and the
 * other positions hold plain placeholder views, which is how insertScreen, removeScreenEntry and
 * removeScreenCache tell them apart. On the first showResults the screen starts at the entry's
 * saved position; later refreshes stay on currentCacheIndex and rebuild the screens only when the
 * number of results changes. The bar buttons and the menu act on getCurrentPlace, which placeOf
 * resolves from whichever result type is shown.
 */
package com.jalnetec.app.atlasbook.search;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.CacheEntry;
import com.jalnetec.app.atlasbook.core.message.SearchRecord;
import com.jalnetec.app.atlasbook.core.messages.FavoritePlace;
import com.jalnetec.app.atlasbook.core.model.EventPlaceEntry;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.data.Category;
import com.jalnetec.nb.data.Event;
import com.jalnetec.nb.data.EventContent;
import com.jalnetec.nb.data.EventPOI;
import com.jalnetec.nb.data.EventPlace;
import com.jalnetec.nb.data.FuelPOI;
import com.jalnetec.nb.data.FuelProduct;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.search.event.MovieSearchParameters;
import com.jalnetec.nb.search.thirdparty.ThirdPartyAppManager;
import com.jalnetec.util.DateTimeUtil;
import com.alvedor.SCHI535.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 * Details of the places of one cached search, one screen per result, dragged from one to the
 * next. The screen shown starts at the entry's position and the entry follows it. The bar below
 * shares, saves, goes to, or maps the place shown; the menu adds calling, route planning, the
 * theaters of a movie, a home-screen shortcut and, for a favorite, deleting it. Dragging past the
 * last screen asks for more results of searches that have them.
 */
public class DetailViewActivity extends AbsResultListActivity {
    /**
     * The detail types the callers pass in SEARCH_DETAIL_TYPE.
     */
    static final int TYPE_BUSINESS = 0;
    static final int TYPE_GAS = 1;
    static final int TYPE_MOVIE = 2;
    static final int TYPE_EVENT = 3;
    static final int TYPE_ADDRESS = 5;
    static final int TYPE_FAVORITE = 9;
    static final int TYPE_RECENT = 10;
    /**
     * Any other value, including favorites, recents and the -1 of a missing extra, reaches the
     * default branch of requestCacheData, so no more results are asked for.
     */
    static final int TYPE_SINGLE_SEARCH = 12;

    /**
     * Item ids of the options menu, added once in populateMenu, toggled in prepareMenu and matched
     * in onOptionsItemSelected.
     */
    private static final int MENU_MAP = 1;
    private static final int MENU_CALL = 2;
    private static final int MENU_PLAN_TRIP = 3;
    private static final int MENU_SHORTCUT = 4;
    private static final int MENU_DELETE = 5;
    private static final int MENU_THEATERS = 6;
    private static final int MENU_FEEDBACK = 7;

    private static final int DIALOG_DELETE = 1;

    /**
     * Positions in the button bar; they must match the order of the label array and the keys of
     * the icon map built in onCreate, and any index not matched opens the options menu.
     */
    private static final int BUTTON_SHARE = 0;
    private static final int BUTTON_SAVE = 1;
    private static final int BUTTON_GO = 2;
    private static final int BUTTON_MAP = 3;
    private static final int BUTTON_OPTIONS = 4;

    /**
     * The one key of each line's row map, bound to R.id.det_value by the adapter in fillScreen.
     */
    private static final String KEY_VALUE = "value";

    int detailType;
    /**
     * Built while the activity is constructed on the main thread, so every task posted to it runs
     * on the UI thread.
     */
    final Handler mainHandler = new Handler();
    /**
     * The cached results in key order; screen i shows items.get(i).
     */
    ArrayList items = new ArrayList();
    /**
     * Kept equal to currentCacheIndex by refreshCache.
     */
    int currentScreen;
    /**
     * The result of the screen shown, which the loaders refresh around.
     */
    int currentCacheIndex;
    DragableSpace screenView;
    /**
     * Dialogs are shown only while true.
     */
    boolean dialogVisible = true;
    View actionButton;
    /**
     * 0 while more results are loading, 1 once they came or failed.
     */
    int loadState = 1;
    ProgressTaskCallback requestCallback;
    EventDetailTask detailCallback;
    /**
     * The route choice of the shown screen, kept per screen in the entry's flags.
     */
    boolean checkedState;
    /**
     * False for favorites and recents, which are no search results.
     */
    boolean fromSearch;
    boolean pendingRefresh;
    final Object screenLock = new Object();
    ThirdPartyAppManager extappHandler;
    private TextView headerView;
    private FrameLayout pageHolder;
    private ButtonBar buttonBar;
    /**
     * The detail callback last posted by loadScreenData, held so cancelPending can reach it; the
     * review callback posted beside it is not held.
     */
    private StatusCallback pendingDetail;
    /**
     * Shared by every page added to the screen view, so all pages fill it.
     */
    private final ViewGroup.LayoutParams pageParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * The destination key of a shortcut being made, remembered by the screens of that flow.
     */
    static String getShortcutKeyOverride() {
        return BaseActivity.sStatusMessage;
    }

    static String getDefaultShortcutKey() {
        return BaseActivity.sStatusMessage;
    }

    /**
     * The place of a result, whatever kind of result it is; null for a movie.
     */
    static Place placeOf(Object item) {
        // The more specific types are tested first, so a FuelPOI or EventPOI that is also a POI
        // gives its fuel or event place rather than its plain place.
        if (item instanceof FuelPOI) {
            return ((FuelPOI) item).getFuelPlace();
        } else if (item instanceof EventPOI) {
            return ((EventPOI) item).getEventPlace();
        } else if (item instanceof POI) {
            return ((POI) item).getPlace();
        } else if (item instanceof Place) {
            return (Place) item;
        } else if (item instanceof EventPlaceEntry) {
            return ((EventPlaceEntry) item).place;
        } else if (item instanceof Location) {
            // A bare location is wrapped in a place with an empty name, so titleOf falls through
            // to a contact name or the formatted address.
            return new Place("", (Location) item);
        }
        // A movie or any unknown type gives null, which disables all bar buttons but options and
        // hides the place menu items.
        return null;
    }

    private static String line(String label, String value) {
        return label + ": " + value;
    }

    /**
     * The time arrives as GPS time and is turned into Java time before it is formatted in style
     * 10.
     */
    private static String formatEventTime(long gpsTime) {
        return AddressFormatter.formatDate(DateTimeUtil.getJavaTimeFromGPSTime(gpsTime), 10);
    }

    /**
     * The "label: value" lines of a result's screen.
     */
    ArrayList detailLines(Object item) {
        ArrayList lines = new ArrayList();
        if (item instanceof EventContent) {
            EventContent movie = (EventContent) item;
            // A rating star of 4 gives the rating label followed by ": 4/5"; a movie gets no
            // address, phone or distance lines.
            lines.add(line(getString(R.string.IDS_EVENT_RATING), movie.getRatingStar() + "/5"));
            if (movie.getMPAARating() != null && movie.getMPAARating().length() > 0) {
                lines.add(movie.getMPAARating());
            }
            return lines;
        }
        Place place = placeOf(item);
        if (place == null) {
            return lines;
        }
        String address = AddressFormatter.formatAddress(place.getLocation());
        // An address that is null or only spaces adds no line.
        if (address != null && address.trim().length() > 0) {
            lines.add(line(getString(R.string.IDS_ADDRESS), address));
        }
        if (place.getLocation() != null && place.getLocation().getAirport() != null
                && place.getLocation().getAirport().length() > 0) {
            lines.add(line(getString(R.string.IDS_AIRPORTS), place.getLocation().getAirport()));
        }
        // Each phone number gets its own line, so a place with two numbers shows two call lines.
        for (int i = 0; i < place.getPhoneNumberCount(); i++) {
            lines.add(line(getString(R.string.IDS_CALL),
                    AddressFormatter.formatPhoneNumber(place.getPhoneNumber(i))));
        }
        for (int i = 0; i < place.getCategoriesCount(); i++) {
            Category category = place.getCategory(i);
            if (category != null && category.getName() != null) {
                lines.add(line(getString(R.string.IDS_CATEGORY), category.getName()));
            }
        }
        for (int i = 0; i < place.getFuelCount(); i++) {
            FuelProduct fuel = place.getFuel(i);
            // The currency comes from the entry's extra; when it is missing the price line reads
            // fuel type, a space, then the formatted price with no currency.
            String currency = (String) (getCurrentEntry() == null ? null
                    : getCurrentEntry().getExtra("FULE_SEARCH_CURRENCY"));
            lines.add(line(getString(R.string.IDS_GAS_PRICES), fuel.getFuelType() + " "
                    + (currency != null ? currency : "")
                    + AddressFormatter.formatPrice(fuel.getFuelPrice().getValue())));
        }
        // An event entry shows only its own event, while an event place lists each of its events.
        if (item instanceof EventPlaceEntry) {
            Event event = ((EventPlaceEntry) item).event;
            lines.add(line(event.getContent().getName(), formatEventTime(event.getTime())));
        } else if (place instanceof EventPlace) {
            EventPlace venue = (EventPlace) place;
            for (int i = 0; i < venue.getEventsCount(); i++) {
                Event event = venue.getEvent(i);
                lines.add(line(event.getContent().getName(), formatEventTime(event.getTime())));
            }
        }
        if (item instanceof POI) {
            POI poi = (POI) item;
            if (poi.getEnhancedData() != null && poi.getEnhancedData().getTagline() != null) {
                lines.add(poi.getEnhancedData().getTagline());
            }
            // The distance is always the last line for POIs and event entries.
            lines.add(AddressFormatter.formatDistance(this, poi.getDistance()));
        } else if (item instanceof EventPlaceEntry) {
            lines.add(AddressFormatter.formatDistance(this, ((EventPlaceEntry) item).distance));
        }
        return lines;
    }

    private String titleOf(Object item) {
        if (item instanceof EventContent) {
            return ((EventContent) item).getName();
        }
        if (item instanceof EventPlaceEntry) {
            return ((EventPlaceEntry) item).event.getContent().getName();
        }
        Place place = placeOf(item);
        if (place == null) {
            return "";
        }
        String contactName = getIntent().getStringExtra("contact_person_name");
        // The contact's name is used only for a location result whose intent says it came from a
        // contact and carries a non-empty name.
        if (item instanceof Location && getIntent().getBooleanExtra("location_from_contact", false)
                && contactName != null && contactName.length() > 0) {
            return contactName;
        }
        if (place.getName() != null && place.getName().length() > 0) {
            return place.getName();
        }
        // With no name the title is the formatted address.
        return AddressFormatter.formatAddress(place.getLocation());
    }

    /**
     * An empty screen: its title, its photo, hidden until one comes, and its lines.
     */
    private View buildPage(int index) {
        View page = getLayoutInflater().inflate(R.layout.detail_page, null);
        // The id equal to the index marks the page as built; insertScreen and removeScreenEntry
        // compare it with the page's position.
        page.setId(index);
        return page;
    }

    /**
     * Fills the screen of result index with its title and lines.
     */
    static void fillScreen(DetailViewActivity activity, View view, int index) {
        // An index outside the results leaves the page untouched, which covers a page left past
        // the end after the list shrank.
        if (index < 0 || index >= activity.items.size()) {
            return;
        }
        Object item = activity.items.get(index);
        ((TextView) view.findViewWithTag("title")).setText(activity.titleOf(item));
        List rows = new ArrayList();
        ArrayList lines = activity.detailLines(item);
        for (int i = 0; i < lines.size(); i++) {
            HashMap row = new HashMap();
            row.put(KEY_VALUE, lines.get(i));
            rows.add(row);
        }
        ((ListView) view.findViewWithTag("lines")).setAdapter(new StyledAdapter(activity, activity,
                rows, R.layout.poi_details_item, new String[] { KEY_VALUE },
                new int[] { R.id.det_value }));
    }

    /**
     * Builds and fills the screen and its neighbours, where they are still empty.
     */
    void insertScreen(int screen, int cacheIndex) {
        // For screen 4 of 10 this visits 3, 4 and 5; at screen 0 the -1 is skipped, and a page
        // whose id already equals its position is not built again.
        for (int i = screen - 1; i <= screen + 1; i++) {
            if (i < 0 || i >= screenView.getChildCount() || screenView.getChildAt(i).getId() == i) {
                continue;
            }
            View page = buildPage(i);
            // Removing and adding at the same index swaps the placeholder for the page without
            // moving the other screens.
            screenView.removeViewAt(i);
            screenView.addView(page, i, pageParams);
            fillScreen(this, page, i);
        }
    }

    /**
     * Empties the screens that are no neighbours of the screen, so only three are built at a
     * time.
     */
    void removeScreenEntry(int screen, int cacheIndex) {
        for (int i = 0; i < screenView.getChildCount(); i++) {
            // For screen 4, built pages at 0 to 2 and from 6 on are swapped for plain views, whose
            // id of View.NO_ID never equals a position, so they count as empty.
            if (Math.abs(i - screen) > 1 && screenView.getChildAt(i).getId() == i) {
                screenView.removeViewAt(i);
                screenView.addView(new View(this), i, pageParams);
            }
        }
    }

    /**
     * Frees the photos of the screens that are no neighbours of the screen.
     */
    static void removeScreenCache(DetailViewActivity activity, int screen, int cacheIndex) {
        for (int i = 0; i < activity.screenView.getChildCount(); i++) {
            View page = activity.screenView.getChildAt(i);
            // The id test limits this to built pages, the only ones with a "photo" view.
            if (Math.abs(i - screen) > 1 && page.getId() == i) {
                ImageView photo = (ImageView) page.findViewWithTag("photo");
                photo.setImageDrawable(null);
                photo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows a photo of the result on its screen.
     */
    void bindPhoto(View view, int index, byte[] data, String title) {
        if (data == null) {
            return;
        }
        // Data that does not decode gives a null bitmap, and the photo stays as it was.
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap != null) {
            ImageView photo = (ImageView) view.findViewWithTag("photo");
            photo.setImageBitmap(bitmap);
            photo.setContentDescription(title);
            photo.setVisibility(View.VISIBLE);
        }
    }

    CacheEntry getCurrentEntry() {
        return getCacheEntry();
    }

    Place getCurrentPlace() {
        // A screen past the end of the results gives null, as for a movie.
        return currentScreen < items.size() ? placeOf(items.get(currentScreen)) : null;
    }

    /**
     * "3 of 10" for the third of ten results.
     */
    void updateHeader() {
        headerView.setText((currentScreen + 1) + " " + getString(R.string.IDS_OF) + " "
                + items.size());
    }

    /**
     * The entry's position follows the screen shown, so the map and the lists start from it.
     */
    void bindScreen(int key, int screen) {
        // Saved in the search cache manager under this search's key.
        AppContext.getInstance(this).getSearchCacheManager().setCurrentPage(key, screen);
    }

    void refreshViews() {
        buttonBar.refresh();
    }

    void clearSelection(int position) {
        lastRequestCode = position;
    }

    void updateScreenState(int screen) {
        CacheEntry entry = getCurrentEntry();
        if (entry != null) {
            // The flag is read per screen, so each result keeps its own route choice.
            checkedState = entry.getFlag(screen, this);
        }
    }

    /**
     * Stops the detail request of the screen left.
     */
    void cancelPending() {
        if (pendingDetail != null) {
            pendingDetail.requestDetail();
            pendingDetail = null;
        }
    }

    /**
     * Asks for the full details and the photo of a place result (business and single search
     * results only).
     */
    void loadScreenData(int screen) {
        CacheEntry entry = getCurrentEntry();
        // Only POI results get details; other results, and screens past the list, return at once.
        if (entry == null || screen >= items.size() || !(items.get(screen) instanceof POI)) {
            return;
        }
        // Only entries of type 0 or 34 post the detail and review callbacks, which run later on
        // the main thread.
        if (entry.getType() == 0 || entry.getType() == 34) {
            pendingDetail = new StatusCallback(this, screen);
            mainHandler.post(pendingDetail);
            mainHandler.post(new ReviewStatusCallback(this, (POI) items.get(screen), screen));
        }
    }

    /**
     * Reads the results again from the entry. The screens are built anew when their number
     * changed, staying on the screen of cacheIndex.
     */
    void refreshCache(int cacheIndex) {
        CacheEntry entry = getCurrentEntry();
        if (entry == null || entry.getResults() == null) {
            return;
        }
        ArrayList results = new ArrayList();
        for (int i = 0; i < entry.getResults().size(); i++) {
            Object item = entry.getResult(i);
            // Null results are dropped, so a screen's index counts only the non-null results
            // before it.
            if (item != null) {
                results.add(item);
            }
        }
        // The screens are rebuilt the first time and whenever the count changes; with the same
        // count the built pages keep their content.
        boolean rebuild = screenView == null || results.size() != items.size();
        items = results;
        if (items.size() == 0) {
            // With no results nothing is built, and the header and buttons are not updated.
            return;
        }
        // The index is clamped into the list: 12 with ten results gives 9, and -1 gives 0.
        currentCacheIndex = Math.max(0, Math.min(cacheIndex, items.size() - 1));
        currentScreen = currentCacheIndex;
        if (rebuild) {
            // The new screen view replaces any old one; its first page is handed in, filled, and
            // then insertScreen builds its neighbours.
            pageHolder.removeAllViews();
            View page = buildPage(currentScreen);
            screenView = new DragableSpace(this, currentScreen, new ScreenChangeListener(this),
                    items.size(), pageParams, page);
            pageHolder.addView(screenView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            fillScreen(this, page, currentScreen);
            insertScreen(currentScreen, currentCacheIndex);
            // Once built, the entry's position is saved, the shown result's details are asked for
            // and its route flag is restored.
            bindScreen(cacheKey, currentScreen);
            loadScreenData(currentScreen);
            updateScreenState(currentScreen);
        }
        updateHeader();
        refreshViews();
    }

    /**
     * At the last screen, asks for more results of the search.
     */
    void refreshDetail() {
        if (getCacheEntry() != null && screenView != null && screenView.isAtLastScreen()
                && requestMoreIfNeeded()) {
            // loadState drops to 0 only when requestMoreIfNeeded reports that a request was made.
            loadState = 0;
        }
    }

    /**
     * Asks again for the details of the screen shown.
     */
    void reloadDetails() {
        cancelPending();
        loadScreenData(currentScreen);
    }

    /**
     * The request for more results of this kind of search; the cache entry gets them.
     */
    @Override
    protected void requestCacheData() {
        Runnable task;
        // Each search type maps to its own loader, posted to the main handler.
        switch (detailType) {
        case TYPE_BUSINESS:
            task = new LoadPlaceTask(this);
            break;
        case TYPE_GAS:
            task = new LoadSearchTask(this);
            break;
        case TYPE_MOVIE:
            task = new LoadDetailTask(this);
            break;
        case TYPE_EVENT:
            task = new LoadReviewTask(this);
            break;
        case TYPE_ADDRESS:
            task = new PostLoadTask(this);
            break;
        case TYPE_SINGLE_SEARCH:
            task = new LoadPhotoTask(this);
            break;
        default:
            // nothing more can be asked for these results
            requestInProgress = false;
            return;
        }
        mainHandler.post(task);
    }

    @Override
    protected void showResults(CacheEntry entry) {
        moreAvailable = entry.getMoreAvailable();
        // The first load starts from the entry's saved position, a negative one counting as 0;
        // later loads stay on the result shown.
        refreshCache(screenView == null ? Math.max(0, entry.getPosition()) : currentCacheIndex);
    }

    @Override
    protected void onCacheChanged() {
        super.onCacheChanged();
        // The base handles the change first, then the results are read again around the shown
        // screen.
        refreshCache(currentCacheIndex);
    }

    private boolean isFavorite() {
        // Deleting is offered only for favorite details whose shown place really is a
        // FavoritePlace.
        return detailType == TYPE_FAVORITE && getCurrentPlace() instanceof FavoritePlace;
    }

    /**
     * The bar's buttons act on the place shown; without a place only the menu button works.
     */
    private ButtonBarListener createButtonBarListener() {
        return new ButtonBarListener() {
            public void onButtonClick(int index) {
                // The place may be null for a movie; isButtonEnabled disables these buttons then,
                // once refresh has run.
                Place place = getCurrentPlace();
                switch (index) {
                case BUTTON_SHARE:
                    AppNavigator.shareLocation(DetailViewActivity.this, place);
                    break;
                case BUTTON_SAVE:
                    AppNavigator.openPlaceDetail(DetailViewActivity.this, place);
                    break;
                case BUTTON_GO:
                    new PlaceClickListener(DetailViewActivity.this).onClick(actionButton);
                    break;
                case BUTTON_MAP:
                    showOnMap();
                    break;
                default:
                    openOptionsMenu();
                }
            }

            public boolean isButtonEnabled(int index) {
                return index == BUTTON_OPTIONS || getCurrentPlace() != null;
            }
        };
    }

    private void showOnMap() {
        // Opened from the map, finishing returns to it instead of opening another map.
        if (openedFromMap) {
            finish();
            return;
        }
        bindScreen(cacheKey, currentScreen);
        Intent intent = new Intent();
        intent.putExtra("SEARCH_DETAIL_TYPE", detailType);
        intent.putExtra("KEY_OF_CACHE", cacheKey);
        // The map is told when the search holds only one result.
        intent.putExtra("map_showpoi_single", items.size() == 1);
        AppNavigator.openMapWithIntent(this, intent, getCurrentPlace());
    }

    /**
     * The theaters showing the movie shown (request 8032), on the day of the movie search (its
     * parameters, which the search changes in place); the movie is named to the search.
     */
    private void searchTheaters(EventContent movie) {
        // The cast holds because MENU_THEATERS is shown only when the result is an EventContent.
        MovieSearchParameters parameters = (MovieSearchParameters) getCurrentEntry().getSearchParameters();
        parameters.addAdPair(new Pair("MOVIE_NAME", movie.getName()));
        parameters.addAdPair(new Pair("MOVIE_RATING_STAR", Integer.toString(movie.getRatingStar())));
        parameters.addAdPair(new Pair("MOVIE_LEVEL", movie.getMPAARating()));
        SearchRecord record = new SearchRecord();
        record.setName(movie.getName());
        record.setSearchParameters(parameters);
        record.setSearchType(4);
        // While active, onCreateDialog hands the progress, error and retry dialogs to this
        // callback.
        detailCallback.setActive(true);
        new RequestThread(this, "DETAIL_MOVIE_REQ", record).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtils.hideWindowTitle(this);
        // A missing extra gives -1, which counts as a search result in fromSearch and gets no
        // loader in requestCacheData.
        detailType = getIntent().getIntExtra("SEARCH_DETAIL_TYPE", -1);
        fromSearch = detailType != TYPE_FAVORITE && detailType != TYPE_RECENT;
        requestCallback = new ProgressTaskCallback(this, mainHandler);
        detailCallback = new EventDetailTask(this);
        extappHandler = ThirdPartyAppManager.getInstance();

        setContentView(R.layout.place_detail_layout);
        headerView = (TextView) findViewById(R.id.detail_header);
        pageHolder = (FrameLayout) findViewById(R.id.detail_pages);
        Hashtable<Integer, Integer> icons = new Hashtable<Integer, Integer>();
        icons.put(Integer.valueOf(BUTTON_SHARE), Integer.valueOf(R.drawable.ls_share));
        icons.put(Integer.valueOf(BUTTON_SAVE), Integer.valueOf(R.drawable.ls_add));
        icons.put(Integer.valueOf(BUTTON_GO), Integer.valueOf(R.drawable.go_btn_bar));
        icons.put(Integer.valueOf(BUTTON_MAP), Integer.valueOf(R.drawable.ls_map));
        icons.put(Integer.valueOf(BUTTON_OPTIONS), Integer.valueOf(R.drawable.options));
        // The GO button takes the focus first; the label array's order must follow the BUTTON_
        // indices.
        buttonBar = new ButtonBar(this, icons,
                getResources().getStringArray(R.array.native_share_place_message_detail_buttons),
                BUTTON_GO);
        actionButton = buttonBar.getButton(BUTTON_GO);
        actionButton.setOnTouchListener(new TouchBackgroundListener(this, actionButton));
        // Setting the listener refreshes the buttons at once; with items still empty only the
        // options button is enabled until refreshCache runs.
        buttonBar.setButtonBarEventListener(createButtonBarListener());
        ((LinearLayout) findViewById(R.id.detail_button_bar)).addView(buttonBar);
        Logger.debug(this, "detail type " + detailType + " key " + cacheKey);
    }

    @Override
    protected void onResume() {
        // Dialogs are allowed again before the base class resumes.
        dialogVisible = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Dialogs are turned off and the pending detail request is dropped before the base class
        // pauses.
        dialogVisible = false;
        cancelPending();
        super.onPause();
    }

    @Override
    protected void populateMenu(Menu menu) {
        // Every item is added once here; prepareMenu decides for each screen which ones are
        // visible.
        menu.add(Menu.NONE, MENU_MAP, Menu.NONE, R.string.IDS_MAP).setIcon(R.drawable.menu_map);
        menu.add(Menu.NONE, MENU_CALL, Menu.NONE, R.string.IDS_CALL);
        menu.add(Menu.NONE, MENU_PLAN_TRIP, Menu.NONE, R.string.IDS_PLAN_TRIP);
        menu.add(Menu.NONE, MENU_THEATERS, Menu.NONE, R.string.IDS_MOVIES);
        menu.add(Menu.NONE, MENU_SHORTCUT, Menu.NONE, R.string.IDS_CREATE_SHORTCUT);
        menu.add(Menu.NONE, MENU_DELETE, Menu.NONE, R.string.IDS_DELETE);
        menu.add(Menu.NONE, MENU_FEEDBACK, Menu.NONE, getString(R.string.IDS_GIVE_FEEDBACK))
                .setIcon(R.drawable.report_error);
        // The inflated menu holds the items that onOptionsItemSelected handles as R.id.menu_home
        // and R.id.menu_exit.
        getMenuInflater().inflate(R.menu.basic_option_menu, menu);
    }

    @Override
    protected void prepareMenu(Menu menu) {
        Place place = getCurrentPlace();
        Object item = currentScreen < items.size() ? items.get(currentScreen) : null;
        menu.findItem(MENU_MAP).setVisible(place != null);
        // Calling is shown only when the place has a phone number, since the handler may dial
        // number 0.
        menu.findItem(MENU_CALL).setVisible(place != null && place.getPhoneNumberCount() > 0);
        menu.findItem(MENU_PLAN_TRIP).setVisible(place != null);
        menu.findItem(MENU_THEATERS).setVisible(item instanceof EventContent);
        // The shortcut needs a destination key, either in the intent or from
        // getShortcutKeyOverride.
        menu.findItem(MENU_SHORTCUT).setVisible(place != null
                && (getIntent().getStringExtra("LOC_WIZARD_SHORTCUT_DESTINATION_KEY") != null
                        || getShortcutKeyOverride() != null));
        menu.findItem(MENU_DELETE).setVisible(isFavorite());
        menu.findItem(MENU_FEEDBACK).setVisible(place != null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base runs first, but its result is ignored; this switch decides what is returned.
        super.onOptionsItemSelected(item);
        Place place = getCurrentPlace();
        switch (item.getItemId()) {
        case MENU_MAP:
            showOnMap();
            return true;
        case MENU_CALL:
            // POI results call through callPoiPhone; any other place dials its first number,
            // formatted.
            Object result = items.get(currentScreen);
            if (result instanceof POI) {
                AppNavigator.callPoiPhone(this, (POI) result);
            } else {
                UiUtils.dialPhone(this, AddressFormatter.formatPhoneNumber(place.getPhoneNumber(0)));
            }
            return true;
        case MENU_PLAN_TRIP:
            AppNavigator.planTrip(this, place);
            return true;
        case MENU_THEATERS:
            searchTheaters((EventContent) items.get(currentScreen));
            return true;
        case MENU_SHORTCUT:
            new ShortcutClickListener(this, place).onClick(actionButton);
            return true;
        case MENU_DELETE:
            showDialog(DIALOG_DELETE);
            return true;
        case MENU_FEEDBACK:
            Hashtable data = new Hashtable();
            // The place always goes in; a POI result is added as well under its own key.
            data.put(Integer.valueOf(8), place);
            if (items.get(currentScreen) instanceof POI) {
                data.put(Integer.valueOf(13), items.get(currentScreen));
            }
            AppNavigator.openRacWithData(this, "poi_details", data);
            return true;
        case R.id.menu_home:
            AppNavigator.exitNavigationOrHome(this);
            return true;
        case R.id.menu_exit:
            UiUtils.runIfConnected(this, new ShowDialogTask(this));
            return true;
        }
        return false;
    }

    /**
     * The progress, error and retry dialogs belong to the theater search while it runs, else to
     * the request for more results.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // The task is chosen when the dialog is created, from whether the theater search is active
        // at that moment.
        AsyncSearchTask task = detailCallback.isActive() ? detailCallback : requestCallback;
        switch (id) {
        // This id builds the exit dialog that ShowDialogTask leads to from the exit menu item.
        case 3927450:
            return UiUtils.buildExitDialog(this);
        case AsyncSearchTask.DIALOG_PROGRESS:
            return task.createProgressDialog();
        case AsyncSearchTask.DIALOG_ERROR:
            return task.createErrorDialog();
        case AsyncSearchTask.DIALOG_RETRY:
            return task.createRetryDialog();
        case DIALOG_DELETE:
            return DialogFactory.createBuilder(this, false)
                    .setMessage(R.string.IDS_DELETE_THIS_FAVORITE)
                    .setPositiveButton(R.string.IDS_YES, new DeleteDialogListener(this))
                    .setNegativeButton(R.string.IDS_NO, new NoOpDialogListener(this)).create();
        }
        return super.onCreateDialog(id);
    }
}
