/*
 * Controls the map screen: it binds the views of the activity's layout, shows cached search
 * results as map pins, pages through them, starts new searches and location lookups, and drives
 * the dialogs and the options menu. initViews must run first, because nearly every other method
 * works on the views, tile map and map-mode objects it creates. Results flow from the cache entry
 * chosen by cacheKey into showResults or setPendingSearch, which fill poiList and the pins, while
 * firstIndex, lastIndex, pageStart and the entry's position tie the selected pin to the current
 * page. Searches go out through AppContext.request with callback objects, and this class posts
 * page loads, errors and location fixes to handler as numbered messages. The volatile
 * requestPending, cancelPending and showPending flags stop startSearch and loadCachedResults from
 * starting a second request while one is outstanding.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnetec.app.atlasbook.AppGlobalState;
import com.jalnetec.app.atlasbook.config.CategoryNode;
import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.commonui.LocationInfoActivity;
import com.jalnetec.app.atlasbook.commonui.LocationInfoLauncher;
import com.jalnetec.app.atlasbook.commonui.Refreshable;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.core.CacheEntry;
import com.jalnetec.app.atlasbook.core.CacheListener;
import com.jalnetec.app.atlasbook.core.ErrorMessages;
import com.jalnetec.app.atlasbook.core.ResultCallback2;
import com.jalnetec.app.atlasbook.core.model.EventPlaceEntry;
import com.jalnetec.app.atlasbook.core.base.LocationMessage;
import com.jalnetec.app.atlasbook.core.message.FuelLocationRequest;
import com.jalnetec.app.atlasbook.core.message.LocationItem;
import com.jalnetec.app.atlasbook.core.message.ParkingLocationRequest;
import com.jalnetec.app.atlasbook.core.message.PoiLocationRequest;
import com.jalnetec.app.atlasbook.core.message.SearchOptions;
import com.jalnetec.app.atlasbook.core.message.SearchRecord;
import com.jalnetec.app.atlasbook.core.message.TypedLocationRequest;
import com.jalnetec.app.atlasbook.feature.FeatureHandler;
import com.jalnetec.app.atlasbook.feature.FeatureManager;
import com.jalnetec.app.atlasbook.feature.FeatureState;
import com.jalnetec.app.atlasbook.mainmenu.task.ProgressTask;
import com.jalnetec.app.atlasbook.map.LocationTracker;
import com.jalnetec.app.atlasbook.map.TileMapFeatureActivity;
import com.jalnetec.app.atlasbook.map.TrackedLocation;
import com.jalnetec.app.atlasbook.map.TrackingListener;
import com.jalnetec.app.atlasbook.search.FindMainView;
import com.jalnetec.app.atlasbook.share.PlaceMsgShareActivity;
import com.jalnetec.app.atlasbook.singlesearch.AsrStateListener;
import com.jalnetec.app.atlasbook.singlesearch.SearchBoxListener;
import com.jalnetec.app.atlasbook.singlesearch.SingleSearchBox;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedProgressDialog;
import com.jalnetec.app.atlasbook.theme.dialog.ManagedDialog;
import com.jalnetec.app.atlasbook.theme.manager.ThemeManager;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.NotificationUtil;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.EventPOI;
import com.jalnetec.nb.data.FuelPOI;
import com.jalnetec.nb.data.GPSPositionData;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.data.TrafficIncidentPOI;
import com.jalnetec.nb.data.TrafficIncidentPlace;
import com.jalnetec.nb.search.SearchInformation;
import com.jalnetec.nb.search.SearchParameters;
import com.jalnetec.nb.search.SpellingSuggestion;
import com.jalnetec.nb.search.event.MovieSearchParameters;
import com.jalnetec.ui.tilemap.android.AvatarTileMapView;
import com.jalnetec.ui.tilemap.android.GeoPoint;
import com.jalnetec.ui.tilemap.android.IncidentOverlay;
import com.jalnetec.ui.tilemap.android.MapOverlayItem;
import com.jalnetec.ui.tilemap.android.OverlayManager;
import com.jalnetec.ui.tilemap.android.PinOverlay;
import com.jalnetec.ui.tilemap.android.TileMapView;
import com.jalnetec.ui.tilemap.android.ZoomControlListener;
import com.jalnetec.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

public class MainMenuController extends BaseScreenController implements View.OnClickListener, Refreshable,
        TrackingListener, SearchBoxListener, AsrStateListener {

    /**
     * Map states compared with currentState.getState() and passed to selectState: STATE_NORMAL
     * picks the touch mode and STATE_LIST picks the list mode, while STATE_DETAIL matches neither
     * branch there and leaves the current mode unchanged.
     */
    public static final int STATE_NORMAL = 0;

    private static final int SLIDE_DISTANCE_DP = 50;

    public static final int STATE_LIST = 1;

    public static final int STATE_DETAIL = 2;

    /**
     * Shown only by updateListButton, when several non-incident results are on the map and
     * single-result mode is off.
     */
    ImageView poiListButton;

    RelativeLayout layersButton;

    RelativeLayout gotoButton;

    private LinearLayout poiSwitchLayout;

    private ImageView closeSuggestionButton;

    private TextView suggestionText;

    private TextView noResultsText;

    private RelativeLayout suggestionLayout;

    /**
     * Built by createSearchBox and placed in the action bar; it also serves dialog ids that
     * createDialog does not handle itself.
     */
    SingleSearchBox searchBox;

    private LinearLayout titleViewP;

    ImageView zoomInButton;

    ImageView zoomOutButton;

    /**
     * Number of results on the current page, computed as lastIndex - firstIndex + 1, so a page
     * covering 11..20 gives 10.
     */
    private int resultCount;

    ImageView nextPoiButton;

    private ImageView prevPoiButton;

    /**
     * Zero-based index of the first result on the current page, firstIndex - 1 in showResults;
     * setPendingSearch sets it to 0 because it lists the whole cache table.
     */
    int pageStart;

    /**
     * Result type of the shown cache entry; it chooses the branch in showResults,
     * applySearchStyle, requestTypeFor, cancelRequest and showPoiList, and startSearchAt sets it
     * to 12 for a category search.
     */
    int searchType;

    /**
     * Set when the next page is fetched; together with pageChanged it makes showResults send
     * message 5 to the handler after drawing.
     */
    boolean needsReload;

    /**
     * Set by loadPageAt, so the redraw that follows also sends message 5.
     */
    boolean pageChanged;

    private String categoryName;

    LocationTracker followMeHelper;

    View toolbarLayout;

    Animation slideInAnimation;

    /**
     * Callback of the latest location lookup; sendLocationToMap hands the previous one to request
     * 8037 before buildLocationCallback replaces it.
     */
    ResultCallback2 locationListener;

    /**
     * Records STATE_LIST when onPauseSearch leaves list mode so that onResumeSearch can compare
     * against it.
     */
    private int savedState;

    boolean followMe;

    /**
     * Active map mode, either defaultState or listState as picked by selectState; most touch and
     * location handling asks it for its state number.
     */
    MapMode currentState;

    private TouchMapMode defaultState;

    private ConfigDataSource listState;

    private ZoomControlListener zoomListener;

    View animButton;

    /**
     * Mode passed to startSearch: 1 for the category buttons and 3 for searchFromHere.
     * setPendingSearch, handleBackPressed and startSearchAt branch on it.
     */
    int currentMode;

    private CacheListener cacheListener;

    /**
     * Error of the last failed request; handleError and the error dialog read it, and a null value
     * yields the generic message.
     */
    NBException lastError;

    AvatarTileMapView mapView;

    TileMapView tileMap;

    /**
     * Raw list of the POI objects behind the current pins; in single-result mode it holds only the
     * selected result.
     */
    ArrayList poiList;

    /**
     * Read from the intent extra "map_feature_type" and switched on by loadInitialContent; value 1
     * also registers cacheListener. restoreCacheInfo resets it to 0 when the intent's cache entry
     * is gone.
     */
    int featureType;

    ImageView locateMeButton;

    ImageView asrButton;

    private final int code0;

    private final int code1;

    private final int code2;

    private final int code3;

    private final int code4;

    private final int code5;

    private final int code6;

    private final int code7;

    private final int code8;

    private final int code11;

    private final int code13;

    private final int altCode3;

    private final int altCode4;

    private final int altCode5;

    /**
     * Index of the selected result in the cache entry, or -1 when none; nextPoi and previousPoi
     * step from it, and resolveCacheKey and handleBackPressed write it back as the cache's current
     * page.
     */
    int poiIndex;

    int savedSearchType;

    /**
     * Key of the cache entry whose results are shown, or -1 when none; most paging methods look
     * the entry up again with this key on each call.
     */
    int cacheKey;

    /**
     * One-based index of the last result on the current page, from getPageInfoOneBased()[1].
     */
    int lastIndex;

    /**
     * One-based index of the first result on the current page, from getPageInfoOneBased()[0].
     */
    private int firstIndex;

    private int poiType;

    /**
     * While false, showResults moves the cache position back to the start of the page; previousPoi
     * sets it to true so the position chosen for the earlier page is kept.
     */
    private boolean firstPage;

    /**
     * Map layer switches loaded from preferences in onResume: [0] satellite tiles, [1] traffic and
     * [2] favorites.
     */
    boolean[] layerFlags;

    /**
     * When true, showResults keeps only the selected result as a pin; it starts true and is read
     * from "map_showpoi_single".
     */
    boolean showSinglePoi;

    /**
     * True only for the first showResults call made by initFromIntent, which then shows the
     * spelling suggestion, centres via scheduleCenter and may switch traffic on.
     */
    private boolean initialLoad;

    /**
     * While true, the next skipToUnfilteredPoi call moves the cache position past leading premium
     * results, then clears the flag so this happens once per search.
     */
    private boolean firstDetailPending;

    boolean locateMeActive;

    /**
     * Cleared by location error 26 and set again by each location update; the location info menu
     * item uses it to pick between the GPS location and null.
     */
    private boolean locationKnown;

    boolean ready;

    boolean coarseLocation;

    /**
     * True while a search request is outstanding; startSearch and loadCachedResults check it
     * before sending. Declared volatile so a write from another thread is seen here.
     */
    volatile boolean requestPending;

    /**
     * Set by searchNearby so that cancelRequest cancels with request 109 and requestListener
     * instead of a typed cancel message.
     */
    volatile boolean cancelPending;

    /**
     * Set when a next-page fetch is asked for while another request is outstanding;
     * notifyCacheChanged then posts ResumeRunnable, and updateNavButtons disables "next" at the
     * page end.
     */
    volatile boolean showPending;

    /**
     * Copy of currentMode taken by saveMapState and put back by restoreMapState.
     */
    private int savedZoom;

    /**
     * Whether the map was in search-panning mode when saveMapState ran; clearResults sets it to
     * false before cancelling so panning ends.
     */
    private boolean savedPanning;

    Toast toast;

    /**
     * Set in onResume and cleared in onHide; isFollowing returns it.
     */
    private boolean resumed;

    /**
     * Callback of the latest nearby search, kept so that cancelRequest can pass it with the cancel
     * request.
     */
    ResultCallback2 requestListener;

    /**
     * One-shot flag set by loadInitialContent so that the next onResume skips currentState.resume
     * and then clears it.
     */
    private boolean skipResumeCheck;

    private final int kind0;

    private final int kind1;

    private final int kind2;

    private final int kind3;

    private final int kind4;

    private int layoutId;

    /**
     * Cache key of the incident list built by hasIncidentsToShow, or -999 when there is none;
     * isCacheEmpty treats -999 as empty.
     */
    private int selectedCacheKey;

    boolean trackingPaused;

    /**
     * Set by onHide, and by initViews on any run after the first.
     */
    boolean centerPending;

    /**
     * Callback for typed searches and their cancel messages, shared by submitSearch and
     * cancelRequest.
     */
    ResultCallback2 searchListener;

    /**
     * Set by onPause when it stops list mode, so that onResume switches list mode back on.
     */
    private boolean restoreListState;

    /**
     * Receives the numbered messages sent throughout this class, such as 2, 3, 5, 7, 11 and 13.
     */
    Handler handler;

    /**
     * The toolbar state: expanded flips when a slide starts, and animating holds until it ends.
     */
    boolean expanded;

    boolean animating;

    /**
     * Cleared with requestPending when a search ends or is cancelled.
     */
    boolean searchActive;

    /**
     * Cleared when a touch ends in list mode.
     */
    boolean touchHandled;

    /**
     * The first location fix carries its location type to the handler.
     */
    boolean firstFixPending = true;

    /**
     * Set after the map was first centred on a fix, so later centring on an off-screen fix
     * animates.
     */
    boolean initialCenterDone;

    /**
     * The buttons around the map as the D-pad moves between them: the search box and the voice
     * button on top, locate me and the list on the left, zoom on the right, and the layers and go
     * to buttons at the bottom, beside the category buttons.
     */
    View topLeftButton;

    View topRightButton;

    View leftUpperButton;

    View leftLowerButton;

    View rightUpperButton;

    View rightLowerButton;

    View bottomLeftButton;

    View bottomRightButton;

    /**
     * Sets the defaults the other methods test for: -1 means no selection, key or index, -999
     * means no incident cache, and the layer flags start off until onResume reads them. The layout
     * id is only stored here; initViews applies it.
     */
    public MainMenuController(BaseActivity activity, int layout) {
        super(activity);
        this.code0 = 0;
        this.code1 = 1;
        this.code2 = 2;
        this.code3 = 3;
        this.code4 = 4;
        this.code5 = 5;
        this.code6 = 6;
        this.code7 = 7;
        this.code8 = 8;
        this.code11 = 11;
        this.code13 = 13;
        this.altCode3 = 3;
        this.altCode4 = 4;
        this.altCode5 = 5;
        this.poiIndex = -1;
        this.savedSearchType = -1;
        this.cacheKey = -1;
        this.lastIndex = -1;
        this.firstIndex = -1;
        this.poiType = -1;
        this.firstPage = true;
        this.layerFlags = new boolean[] { false, false, false };
        this.showSinglePoi = true;
        this.initialLoad = false;
        this.firstDetailPending = true;
        this.locateMeActive = false;
        this.locationKnown = true;
        this.ready = true;
        this.coarseLocation = false;
        this.requestPending = false;
        this.cancelPending = false;
        this.showPending = false;
        this.savedZoom = 0;
        this.savedPanning = false;
        this.toast = Toast
                .makeText(this.activity, com.alvedor.SCHI535.R.string.IDS_GETTING_MORE_RESULTS, 1000);
        this.resumed = false;
        this.requestListener = null;
        this.skipResumeCheck = false;
        this.kind0 = 0;
        this.kind1 = 1;
        this.kind2 = 2;
        this.kind3 = 3;
        this.kind4 = 4;
        this.layoutId = 0;
        this.selectedCacheKey = -999;
        this.trackingPaused = false;
        this.centerPending = false;
        this.searchListener = new CoreCallbackHandler(this);
        this.restoreListState = false;
        this.handler = new MainMenuHandler(this);
        this.layoutId = layout;
    }

    /**
     * Shows the list button only when single-result mode is off and poiList holds two or more
     * entries whose first is not a traffic incident; one result, an empty list or an incident list
     * hide it.
     */
    final void updateListButton() {
        if (!this.showSinglePoi && this.poiList != null
                && (this.poiList == null
                        || this.poiList.size() != 0 && this.poiList.size() != 1 && (this.poiList.size() <= 0 || !(this.poiList.get(0) instanceof TrafficIncidentPOI)))) {
            this.poiListButton.setVisibility(View.VISIBLE);
        } else {
            this.poiListButton.setVisibility(View.GONE);
        }

        // Passes the selected overlay's type, or 0 when nothing is selected, to updateNavButtons
        // so the previous and next buttons follow the list change.
        MapOverlayItem lm = this.tileMap.getController().getSelectedItem();
        updateNavButtons(lm != null ? lm.getType() : 0);

    }

    /**
     * Chooses the first map view in three steps: a saved centre and zoom when not centring on GPS,
     * then a zoom that fits the uncertainty circle of an uncertain fix, and otherwise centring on
     * the best known location.
     */
    final void centerOnInitialLocation() {

        Location currentLocation = AppContext.get(this.activity).getCategoryManager().getBestLocation();
        GPSPositionData currentPosition = AddressFormatter.toGpsPosition(currentLocation);

        Logger.info(this,
                "getDefaultMap uncertainty " + isUncertain(currentPosition) + " "
                        + currentPosition.getUncertaintyMag());

        boolean centerOnGps = AppContext.get(this.activity).getMapState().isCenterOnGps();
        int mapState = this.tileMap.getMode();

        // Only map modes 0 and 4 restore the saved view; a saved zoom of -1 or a centre not made
        // of two numbers falls through to the location-based paths.
        if (!centerOnGps && (mapState == 0 || mapState == 4)) {
            double[] latlon = AppPreferences2.getInstance(this.activity).getMapCenter();
            int zoom = AppPreferences2.getInstance(this.activity).getMapZoom();
            if (latlon != null && latlon.length == 2 && zoom != -1) {
                Logger.info(this, "Init Map with:" + latlon[0] + "," + latlon[1] + " Zoom:" + zoom
                        + ", map mode:" + mapState);
                this.tileMap.getController().setZoomLevel(zoom);
                this.tileMap.getController().setCenter(new GeoPoint(latlon[0], latlon[1]));

                return;
            }
        }

        // An uncertain position is one whose uncertainty exceeds the "followmemap" threshold; the
        // map then zooms out far enough to show the whole circle and draws the GPS marker with
        // that radius.
        if (isUncertain(currentPosition)) {
            this.tileMap.getController().setZoomLevel(zoomLevelForRadius(currentPosition.getUncertaintyMag()));
            this.tileMap.getController().setCenter(
                    new GeoPoint(currentPosition.getLatitude(), currentPosition.getLongitude()));

            com.jalnetec.nb.data.Location gpsCenter = new com.jalnetec.nb.data.Location();
            gpsCenter.setLatLon(currentLocation.getLatitude(), currentLocation.getLongitude());
            double d = isUncertain(currentPosition) ? currentPosition.getUncertaintyMag()
                    : 0.0D;

            this.mapView.setCurrentGPS(currentPosition, d, gpsCenter, true);
            return;
        }

        // The "location_level" extra of the best location sets the centring accuracy; level 3 also
        // sets coarseLocation.
        int accuracy = currentLocation.getExtras().getInt("location_level");
        if (accuracy == 3) {
            this.coarseLocation = true;
        }
        Logger.info(
                this,
                "centerLoc acc = " + currentLocation.getAccuracy() + " latlon = "
                        + currentLocation.getLatitude() + " " + currentLocation.getLongitude());
        this.tileMap.getController().centerOn(currentLocation.getLatitude(), currentLocation.getLongitude(), accuracy);

        // The GPS marker comes from the last GPS fix, which may differ from the best location used
        // for centring; with no GPS fix no marker is drawn.
        Location lastGpsLocation = AppContext.getInstance().getMapState().getLastGpsLocation();
        if (lastGpsLocation != null) {
            com.jalnetec.nb.data.Location markerLocation = new com.jalnetec.nb.data.Location();
            markerLocation.setLatLon(lastGpsLocation.getLatitude(), lastGpsLocation.getLongitude());
            Logger.info(
                    this,
                    "setLoc acc = " + lastGpsLocation.getAccuracy() + " latlon = "
                            + lastGpsLocation.getLatitude() + " " + lastGpsLocation.getLongitude());
            this.tileMap.getController().updateLocation(markerLocation, false);
        }

    }

    /**
     * Sets up the screen for search results passed in the intent: reads the result type and cache
     * key, draws the entry through showResults with initialLoad set, then refreshes the list
     * button.
     */
    private void initFromIntent() {
        this.searchType = this.activity.getIntent().getIntExtra("SEARCH_DETAIL_TYPE", -1);
        this.cacheKey = this.activity.getIntent().getIntExtra("KEY_OF_CACHE", -1);

        // Opened from the map itself: a RefreshRunnable is posted so it runs after the current
        // setup finishes.
        if (this.activity.getIntent().getBooleanExtra("from_map", false)) {
            this.handler.post(new RefreshRunnable(this));
        }
        Logger.info(this, "key_val:" + this.cacheKey);

        this.showSinglePoi = this.activity.getIntent().getBooleanExtra("map_showpoi_single", true);
        CacheEntry cacheEntry = AppContext.get(this.activity).getCacheManager().getEntry(this.cacheKey);
        this.initialLoad = true;
        showResults(cacheEntry, this.searchType);

        // Falls back to single-result mode when both the drawn list and the cached results hold
        // fewer than two entries, so the list button stays hidden.
        if ((this.poiList != null) && (this.poiList.size() < 2)
                && (cacheEntry.getResults().size() < 2)) {
            this.showSinglePoi = true;
        }

        updateListButton();
    }

    /**
     * Loads the next page of the current entry, first from results already fetched and then, if
     * the entry's page flags ask for it, from the server.
     */
    private void loadCachedResults() {
        this.needsReload = true;

        CacheEntry cacheEntry = AppContext.getInstance().getCacheManager().getEntry(this.cacheKey);
        boolean handleError;
        boolean[] states = cacheEntry.getPageFlags();

        // Page flag 0 means a fetched page is waiting; it is moved into the cache and the position
        // set to lastIndex, the zero-based index just past the current page. The flag is handed to
        // SearchCallback as handleError.
        if (states[0]) {
            Logger.info(this, "Fetched cache is not empty");
            AppContext.getInstance().getCacheManager().moveResultToCache(this.cacheKey);
            cacheEntry.setPosition(this.lastIndex);
            handleError = true;
        } else {
            handleError = false;
        }
        // Message 3 is sent only while the cache holds more than lastIndex results; with a page of
        // 1..10 and 25 cached results it is sent.
        if (lastIndex < cacheEntry.getResults().size()) {
            Message message = new Message();
            message.what = 3;
            handler.sendMessage(message);
        }
        // Page flag 1 asks for another server page; if a request is already running, the fetch is
        // marked pending and "next" disabled until notifyCacheChanged resumes it.
        if (states[1]) {
            if (!this.requestPending) {
                this.requestPending = true;
                Object[] params = { Integer.valueOf(this.cacheKey) };
                AppContext.get(this.activity).request(requestTypeFor(this.searchType), params,
                        new SearchCallback(this, handleError));
            } else {
                this.showPending = true;
                this.nextPoiButton.setEnabled(false);
            }
        }
    }

    /**
     * Decides whether the incidents menu item has anything to show, and as a side effect leaves
     * the matching cache key in selectedCacheKey for showIncidentsInfo.
     */
    private boolean hasIncidentsToShow() {
        boolean hasIncidents = false;
        CacheEntry cacheEntry = AppContext.getInstance().getCacheManager()
                .getEntry(this.tileMap.getController().getTrafficCacheKey());

        // Incidents handed over by the previous screen are reused under cacheKey when no traffic
        // cache entry exists.
        if ((this.poiList != null) && (this.poiList.size() > 0) && (cacheEntry == null)
                && ((this.poiList.get(0) instanceof TrafficIncidentPOI))) {
            Logger.debug(this, "incident from last activity");
            this.selectedCacheKey = this.cacheKey;
            hasIncidents = true;
        } else if (cacheEntry == null) {
            this.selectedCacheKey = -999;
        } else {
            ArrayList array = new ArrayList();

            // Otherwise only the incidents inside the visible area are collected, sorted by
            // DistanceComparator and cached under type 15 with keys 0, 1, 2 and so on; because the
            // menu calls this while preparing, each call with incidents in view caches a new list.
            for (int i = 0; i < cacheEntry.getResults().size(); i++) {

                if ((cacheEntry.getResults().get(i) instanceof TrafficIncidentPOI)) {
                    com.jalnetec.nb.data.Location location = ((TrafficIncidentPOI) cacheEntry
                            .getResults().get(i)).getTrafficIncidentPlace().getLocation();

                    if (!this.tileMap.getController().isOutOfView(location)) {
                        array.add((TrafficIncidentPOI) cacheEntry.getResults().get(Integer.valueOf(i)));
                    }
                }
            }

            if (array.size() != 0) {
                Collections.sort(array, new DistanceComparator(this));
                Hashtable hashTable = new Hashtable();

                for (int i = 0; i < array.size(); i++) {
                    hashTable.put(i, array.get(i));
                }
                this.selectedCacheKey = AppContext.getInstance().getCacheManager()
                        .cacheResult((byte) 15, hashTable, (short) 1);
                hasIncidents = true;
            }

        }

        return hasIncidents;
    }

    /**
     * True when the shown results are traffic incidents and every one of them still has a pin,
     * which hides the clear-pins menu item.
     */
    private boolean isIncidentList() {
        return (this.poiList != null) && (this.poiList.size() > 0)
                && ((this.poiList.get(0) instanceof TrafficIncidentPOI))
                && this.tileMap.getController().getPins().size() == this.poiList.size();
    }

    /**
     * Removes all pins and search results and empties the search box.
     */
    final void clearResults() {
        this.tileMap.getController().clearAll();
        AddressFormatter.clearSearchResults();

        if (this.poiList != null) {
            this.poiList.clear();
        }
        updateListButton();
        this.searchBox.clearText();
        // With a request in flight, savedPanning is cleared first so that cancelRequest's
        // restoreMapState turns search panning off.
        if (this.requestPending) {
            this.savedPanning = false;
            cancelRequest(true);
        } else {
            this.tileMap.setModeSearchPanning(false);
        }
    }

    /**
     * Opens the incident list for selectedCacheKey around the map centre; the E6 integers are
     * divided by 1E6, so 37774900 becomes 37.7749 degrees.
     */
    private void showIncidentsInfo() {
        com.jalnetec.nb.data.Location center = new com.jalnetec.nb.data.Location();
        GeoPoint point = this.tileMap.getCenterPoint();
        center.setLatLon(point.getLatitudeE6() / 1E6D, point.getLongitudeE6() / 1E6D);
        AppNavigator.openTrafficIncidents(this.activity, this.selectedCacheKey, center, (byte) 0);
    }

    /**
     * Runs TrafficZoomRunnable at once when the map has a measured size, otherwise posts it so it
     * runs after layout, when the size is known.
     */
    final void runWhenMapReady() {
        Runnable setupRunnable = new TrafficZoomRunnable(this);
        if ((this.tileMap.getMeasuredHeight() != 0) && (this.tileMap.getMeasuredWidth() != 0)) {
            setupRunnable.run();
        } else {
            this.tileMap.post(setupRunnable);
        }
    }

    /**
     * Clears pins only when the shown results are traffic incidents.
     */
    final void clearIncidentOverlays() {
        if ((this.poiList != null) && (this.poiList.size() > 0)
                && ((this.poiList.get(0) instanceof TrafficIncidentPOI))) {
            this.tileMap.getController().clearPins();
        }
    }

    private void openLocationAction() {
        findAddress();
    }

    final void onMapReady() {
        runWhenMapReady();
    }

    /**
     * Switches the map back to following the user: auto-update is enabled on MainViewActivity, the
     * map mode goes to state 0 and followMe is set, which startSearchAt passes on with each
     * search.
     */
    private void updateLocation() {
        if (this.activity instanceof MainViewActivity) {
            ((MainViewActivity) this.activity).setAutoUpdateEnabled(true);
        }
        this.currentState.setState(0);
        this.followMe = true;
    }

    final void refreshMapView() {
        this.tileMap.getController().refreshMap();
    }

    /**
     * Redraws the layers after the traffic layer was switched on or off.
     */
    final void updateTrafficState() {
        this.tileMap.getController().refreshLayers();
    }

    /**
     * Brings the layer flags, the traffic hint and the boundaries overlay in line with the map
     * once it is laid out.
     */
    final void reloadPois() {
        new MapStateUpdater(this).run();
    }

    /**
     * Applies the satellite layer flag read in onResume or changed through the layers dialog.
     */
    final void applySatelliteMode() {
        if (layerFlags[0]) {
            tileMap.setSatelliteMap(true);
        } else {
            tileMap.setSatelliteMap(false);
        }
    }

    /**
     * In list state, or with no selection, the zoom listener zooms around the current centre;
     * otherwise the map is first centred on the selected pin so that it stays in view after
     * zooming.
     */
    private void zoomIn() {
        if ((this.currentState.getState() == 1) || (this.tileMap.getController().getSelectedItem() == null)) {
            this.zoomListener.onZoomRequested(true);
        } else {
            if (tileMap.getController().getSelectedItem() != null) {
                GeoPoint center = new GeoPoint(tileMap.getController().getSelectedItem().getPlace()
                        .getLocation());
                tileMap.getController().setCenter(center);
                zoomListener.onZoomRequested(true);
            }
        }
    }

    /**
     * Same rule as zoomIn, zooming out.
     */
    private void zoomOut() {
        if ((this.currentState.getState() == 1) || (this.tileMap.getController().getSelectedItem() == null)) {
            this.zoomListener.onZoomRequested(false);
        } else {
            if (this.tileMap.getController().getSelectedItem() != null) {
                GeoPoint center = new GeoPoint(this.tileMap.getController().getSelectedItem().getPlace()
                        .getLocation());
                tileMap.getController().setCenter(center);
                zoomListener.onZoomRequested(false);
            }
        }
    }

    /**
     * Opens the list view for the current result type; each branch first writes the selected index
     * back to the cache through resolveCacheKey so the list starts at the selected result. Types
     * without a branch do nothing.
     */
    private void showPoiList() {
        if (this.searchType == 2) {
            AppContext.getInstance().getCacheManager().getEntry(this.cacheKey).setPosition(resolveCacheKey());
            AppContext.getInstance().request(8020, new Object[] { Integer.valueOf(this.cacheKey), Boolean.valueOf(true) }, null);
        } else if (this.searchType == 3) {
            AppContext.getInstance().getCacheManager().getEntry(this.cacheKey).setPosition(resolveCacheKey());
            AppContext.getInstance().request(8023, new Object[] { Integer.valueOf(this.cacheKey), this.categoryName, null, Boolean.valueOf(true) }, null);
        } else if (this.searchType == 1) {
            AppContext.getInstance().getCacheManager().getEntry(this.cacheKey).setPosition(resolveCacheKey());
            AppContext.getInstance().request(8014, new Object[] { Integer.valueOf(this.cacheKey), Boolean.valueOf(true) }, null);
        } else if (this.searchType == 0) {
            AppContext.getInstance().getCacheManager().getEntry(this.cacheKey).setPosition(resolveCacheKey());
            SearchInformation searchInformation = AppContext.getInstance().getCacheManager().getEntry(this.cacheKey)
                    .getInformation();
            // When the intent has no extras the lookup throws, the exception is ignored and the
            // list stays sorted by distance.
            boolean sorted = true;

            try {
                sorted = this.activity.getIntent().getExtras().getBoolean("SORTED_BY_DISTANCE", AppGlobalState.flagH);
            } catch (Exception e) {
            }
            // The spelling suggestion is passed on only under the build check in AddressFormatter
            // and outside the one excluded category; the other request passes nulls in those
            // slots.
            if (AddressFormatter.isYellowPagesBuild(this.activity)
                    && !this.categoryName.equalsIgnoreCase("Carrier Retail Outlets")) {
                SpellingSuggestion suggest = searchInformation.getSpellingSuggesion();
                AppContext.getInstance().request(8011, new Object[] { Integer.valueOf(this.cacheKey), Boolean.valueOf(true), suggest, this.categoryName, Boolean.valueOf(sorted), Boolean.valueOf(true) }, null);
            } else {
                AppContext.getInstance().request(8011, new Object[] { Integer.valueOf(this.cacheKey), null, null, this.categoryName, Boolean.valueOf(sorted), Boolean.valueOf(true) }, null);
            }
        } else if (this.searchType == 12) {
            AppContext.getInstance().getCacheManager().getEntry(this.cacheKey).setPosition(resolveCacheKey());
            SearchInformation searchInformation = AppContext.getInstance().getCacheManager().getEntry(this.cacheKey)
                    .getInformation();
            if (AddressFormatter.isYellowPagesBuild(this.activity)
                    && !this.categoryName.equalsIgnoreCase("Carrier Retail Outlets")) {
                SpellingSuggestion suggest = searchInformation.getSpellingSuggesion();
                AppContext.getInstance().request(8066, new Object[] { Integer.valueOf(this.cacheKey), Boolean.valueOf(true), suggest, this.categoryName, false, Boolean.valueOf(true) }, null);
            } else {
                AppContext.getInstance().request(8066, new Object[] { Integer.valueOf(this.cacheKey), null, null, this.categoryName, false, Boolean.valueOf(true) }, null);
            }
        }
    }

    /**
     * Steps to the next result: at the last entry of the page it loads the next page, otherwise it
     * selects the following pin. With a page of 1..10, poiIndex 9 gives 9 + 1 == lastIndex and
     * loads the next page.
     */
    private void nextPoi() {
        // The map mode is stopped first so that a running mode does not move the map away from the
        // pin about to be selected.
        this.currentState.stop();
        if (this.poiIndex + 1 == this.lastIndex) {
            loadNextPage();
        } else {
            MapOverlayItem overlayItem = this.tileMap.getController().selectItem(this.poiIndex + 1, false);
            if (overlayItem != null) {
                focusOverlay(this.poiIndex + 1, overlayItem);
            }
        }
    }

    /**
     * Event results page through requestEventPage; every other type goes through
     * loadCachedResults.
     */
    final void loadNextPage() {
        if (this.searchType == 3) {
            requestEventPage(this.lastIndex);
        } else {
            loadCachedResults();
        }
    }

    /**
     * Steps to the previous result: at the first entry of the page it moves to the previous page,
     * otherwise it selects the preceding pin. With a page of 11..20, poiIndex 10 loads the page
     * holding index 9.
     */
    private void previousPoi() {
        this.currentState.stop();
        if (this.poiIndex + 1 == this.firstIndex) {
            // Setting firstPage stops showResults from moving the position back to the page start,
            // so index 9 stays selected.
            this.firstPage = true;
            loadPageAt(this.poiIndex - 1, this.searchType);
        } else {
            MapOverlayItem overlayItem = this.tileMap.getController().selectItem(this.poiIndex - 1, false);
            if (overlayItem != null) {
                focusOverlay(this.poiIndex - 1, overlayItem);
            }
        }
    }

    /**
     * Closes the progress dialogs 3 and 5, then reports lastError: code 4299 goes to the error
     * handler with text, code 4277 goes there only with the "GCAP" feature, and everything else
     * shows error dialog 4.
     */
    final void handleError() {
        removeDialogSafe(3);
        removeDialogSafe(5);

        if (this.lastError != null) {
            int errorCode = this.lastError.getErrorCode();
            String errorMessage = ErrorMessages.getMessage(this.lastError);

            if (4299 == errorCode) {
                AppContext.getInstance().getErrorHandler()
                        .handleErrorWithText(this.activity, errorMessage, this.lastError);
                return;
            }
            if (4277 == errorCode) {
                if (AppContext.getInstance().getErrorHandler().hasFeature("GCAP")) {
                    AppContext.getInstance().getErrorHandler()
                            .handleErrorWithText(this.activity, errorMessage, this.lastError);
                } else {
                    showDialogSafe(4);
                }
                return;
            }
        }

        showDialogSafe(4);
    }

    /**
     * Opens a nearby search for the most specific place known: the selected pin, else the touched
     * map point, else the find screen with "from_map" set.
     */
    private void findAddress() {
        if (this.tileMap.getController().getSelectedItem() == null) {
            if (this.tileMap.getController().getTouchedLocation() != null) {
                Place destination;
                // A touched incident keeps its type so the next screen treats it as an incident;
                // only the touched location is copied into the new place.
                if ((this.tileMap.getController().getTouchedPlace() instanceof TrafficIncidentPlace)) {
                    destination = new TrafficIncidentPlace();
                } else {
                    destination = new Place();
                }
                destination.setLocation(this.tileMap.getController().getTouchedLocation());
                AppNavigator.openPlaceNearby(this.activity, destination, true);
            } else {
                Intent i = new Intent(this.activity, FindMainView.class);
                i.putExtra("from_map", true);
                this.activity.startActivity(i);
            }
        } else {
            AppNavigator.openPlaceNearby(this.activity, this.tileMap.getController().getSelectedItem().getPlace(), true);
        }
    }

    final void showLocationFeature() {
        FeatureState.putValues("LOCSRCH", AppContext
                .getInstance().getErrorHandler().getFeatures());
    }

    /**
     * Paired with restoreMapState: category searches save before turning on search panning, and
     * cancelling or failing searches restore.
     */
    private void saveMapState() {
        this.savedZoom = this.currentMode;
        this.savedPanning = this.tileMap.isModeSearchPanning();
    }

    final void restoreMapState() {
        this.currentMode = this.savedZoom;
        this.tileMap.setModeSearchPanning(this.savedPanning);
    }

    /**
     * Resumes a held next-page fetch when the cache changes, but only while the screen is resumed.
     */
    final void notifyCacheChanged() {
        if (isFollowing()) {
            Logger.info(this, "notifyViewCacheChanged: bRequestToShow ="
                    + this.showPending);
            if (this.showPending)
                this.handler.post(new ResumeRunnable(this));
        }
    }

    // Halves the covered span per zoom step until the uncertainty circle fits the screen.
    private int zoomLevelForRadius(double radius) {
        int minScreenDim = Math.min(Integer.parseInt(AppContext.getInstance().getConfiguration().getProperties()
                .getProperty(28)), Integer.parseInt(AppContext.getInstance().getConfiguration().getProperties()
                .getProperty(29)));
        // Starts at zoom 17 and never goes below 3. With radius 1000 and a smaller screen side of
        // 480: 2000/1, 2000/2 and 2000/4 are all at least 480, so zoom drops to 14, where 2000/8 =
        // 250 fits.
        int zoom = 17;
        int investigationArea = 1;
        while (zoom > 3 && !(2.0D * radius / investigationArea < minScreenDim)) {
            zoom--;
            investigationArea <<= 1;
        }
        return zoom;
    }

    /**
     * Sets the search type on the record and returns the request code for the result type. Type 2
     * needs a cache entry and copies the movie fields into ad pairs; types 2 without an entry and
     * 12 keep the default code; other unlisted types throw.
     */
    private int applySearchStyle(SearchRecord sr, int styleCode) {
        int code = 8063;
        switch (styleCode) {
        case 0:
            sr.setSearchType((byte) 0);
            code = 8004;
            break;
        case 1:
            sr.setSearchType((byte) 1);
            code = 8002;
            break;
        case 2: {
            // MOVIE_RATING_STAR is read back as an Integer, which is how setPendingSearch stores
            // it.
            CacheEntry cacheEntry = AppContext.getInstance().getCacheManager().getEntry(this.cacheKey);
            if (cacheEntry != null) {
                MovieSearchParameters sp = (MovieSearchParameters) sr.getParameters();
                sp.addAdPair(new Pair("MOVIE_NAME", (String) cacheEntry.getExtra("MOVIE_NAME")));
                sp.addAdPair(new Pair("MOVIE_RATING_STAR", Integer.toString(((Integer) cacheEntry
                        .getExtra("MOVIE_RATING_STAR")).intValue())));
                sp.addAdPair(new Pair("MOVIE_LEVEL", (String) cacheEntry.getExtra("MOVIE_LEVEL")));
                sr.setSearchType((byte) 4);
                code = 8032;
            }
            break;
        }
        case 3:
            sr.setSearchType((byte) 3);
            code = 8006;
            break;
        case 5:
            sr.setSearchType((byte) 5);
            code = 8003;
            break;
        case 12:
            sr.setSearchType((byte) 34);
            ((SearchOptions) sr).setSubType((byte) 11);
            break;
        default:
            throw new IllegalArgumentException("Illigal poiStyle");
        }
        return code;
    }

    /**
     * Stores the new callback in locationListener before returning it, so the next
     * sendLocationToMap call can hand it to request 8037.
     */
    private ResultCallback2 buildLocationCallback(TrackedLocation location, boolean goToCurrentPos) {
        this.locationListener = new LocationFixCallback(this, goToCurrentPos, location);
        return this.locationListener;
    }

    /**
     * Premium results get their own pin image and a click listener bound to the POI; other results
     * use the plain pin and get a listener only when NotificationUtil reports tracking for the
     * POI.
     */
    private PinOverlay createPoiOverlay(POI poi, Intent intent, int index) {
        PinOverlay pinOverlay;
        if (AddressFormatter.isPremium(poi)) {
            byte[] premiumIcon = poi.getEnhancedData().getPremiumIcon();

            // Without a premium icon the bundled premium drawable is used, with a different one
            // under the build check; with an icon its bytes are decoded into the pin image.
            if (premiumIcon == null) {
                int resdrawR = com.alvedor.SCHI535.R.drawable.pin_premium;

                if (AddressFormatter.isYellowPagesBuild(this.activity)) {
                    resdrawR = com.alvedor.SCHI535.R.drawable.yp;
                }
                Bitmap bitmap = BitmapFactory.decodeResource(this.activity.getResources(),
                        resdrawR);

                pinOverlay = new PinOverlay(false, poi.getPlace(), bitmap, bitmap, 0, intent, index);
            } else {
                pinOverlay = new PinOverlay(false, poi.getPlace(), BitmapFactory.decodeByteArray(premiumIcon, 0, premiumIcon.length), 0, intent, index);
            }

            // The pin is anchored by the shared pin width and anchor height and gets 3 dp of extra
            // touch area, the same as plain pins.
            pinOverlay.setAnchor(OverlayManager.getPinWidth(),
                    OverlayManager.getPinAnchorY());
            pinOverlay.setTouchPadding(AddressFormatter.dpToPx(this.activity, 3));
            pinOverlay.setOnPinClickListener(new PoiOverlayListener(this, poi));
        } else {
            pinOverlay = createPlaceOverlay(poi.getPlace(), intent, index);
            if (NotificationUtil.hasTracking(poi)) {
                pinOverlay.setOnPinClickListener(new PoiListOverlayListener(this, poi));
            }
        }
        return pinOverlay;
    }

    /**
     * Builds a plain pin; its type is 1 for the user's own GPS location and 0 for any other place.
     */
    private PinOverlay createPlaceOverlay(Place place, Intent intent, int index) {
        Bitmap bitmap = BitmapFactory.decodeResource(this.activity.getResources(),
                com.alvedor.SCHI535.R.drawable.pin_normal);

        PinOverlay pinOverlay;
        if (place.getLocation().getType() == com.jalnetec.nb.data.Location.TYPE_MY_GPS) {
            pinOverlay = new PinOverlay(false, place, bitmap, bitmap, 1, intent, index);
        } else {
            pinOverlay = new PinOverlay(false, place, bitmap, bitmap, 0, intent, index);
        }
        pinOverlay.setAnchor(OverlayManager.getPinWidth(), OverlayManager.getPinAnchorY());
        pinOverlay.setTouchPadding(AddressFormatter.dpToPx(this.activity, 3));
        return pinOverlay;
    }

    /**
     * Moves the cache position to index and redraws; an index at or beyond the result count leaves
     * everything as it was.
     */
    private void loadPageAt(int index, int requestType) {
        this.pageChanged = true;

        CacheEntry cacheEntry = AppContext.getInstance().getCacheManager().getEntry(this.cacheKey);
        if (index < cacheEntry.getResults().size()) {
            cacheEntry.setPosition(index);
            showResults(cacheEntry, requestType);
        }
    }

    /**
     * Carries out a choice for a location item: 4 shows the place on the map after the map's
     * queued work, 0 searches nearby, 1 and 3 show the "LOCSRCH" feature in two modes, and 2 opens
     * the place detail. Other values do nothing.
     */
    final void handleLocationAction(int index, LocationItem locationItem,
            FeatureHandler featureHandler) {
        if (index == 4) {
            this.tileMap.post(new ShowPlaceRunnable(this, locationItem));
        } else if (index == 0) {
            AppNavigator.openPlaceNearby(this.activity, new Place("", locationItem.getLocation()), true);
        } else if (index == 1) {
            FeatureManager
                    .getInstance()
                    .showFeature(0, "LOCSRCH",
                            featureHandler, locationItem.getLocation().getCountry());
        } else if (index == 3) {
            FeatureManager
                    .getInstance()
                    .showFeature(2, "LOCSRCH",
                            featureHandler, locationItem.getLocation().getCountry());
        } else if (index == 2) {
            AppNavigator.showPlaceDetail(this.activity, new Place("", locationItem.getLocation()));
        }
    }

    /**
     * Looks up the map centre with request 8001 and a SearchResultCallback kept in
     * requestListener, so that cancelRequest can cancel it.
     */
    private void searchNearby(int originCode, FeatureHandler featureHandler) {
        // Set before the check so that a later cancel uses request 109 rather than a typed cancel
        // message.
        this.cancelPending = true;
        GeoPoint centerPoint = this.tileMap.getCenterPoint();

        // With no search layer enabled, error 2004 is sent as message 11 instead, and a pending
        // search gets its saved map state back.
        if (!hasLayerEnabled()) {
            this.lastError = new NBException(2004);
            handler.sendMessage(Message.obtain(this.handler, 11, this.lastError));
            if (this.requestPending) {
                restoreMapState();
            }
        } else {
            Object[] params = { Double.valueOf(centerPoint.toLocation().getLatitude()),
                    Double.valueOf(centerPoint.toLocation().getLongitude()) };
            this.requestListener = new SearchResultCallback(this, originCode, featureHandler);

            AppContext.getInstance().request(8001, params, this.requestListener);
        }
    }

    /**
     * Selects a pin, centring on it first at the current zoom when it lies outside the view, then
     * records a view for the matching POI.
     */
    private void focusOverlay(int index, MapOverlayItem item) {
        com.jalnetec.nb.data.Location placeLocation = item.getPlace().getLocation();

        if (this.tileMap.getController().isOutOfView(placeLocation)) {
            Logger.debug("tilemap", "beyond boundary");
            this.tileMap.getController().centerOn(placeLocation.getLatitude(),
                    placeLocation.getLongitude(), tileMap.getController().getZoom());
            this.tileMap.getController().selectItem(index, true);
        } else {
            this.tileMap.getController().selectItem(index, true);
        }

        // Matches by place equality and records one view only, for the first matching POI.
        for (POI tmp : (ArrayList<POI>) this.poiList) {
            if (tmp.getPlace().equals(item.getPlace())) {
                NotificationUtil.trackView(tmp, "map");
                break;
            }
        }
    }

    /**
     * Centres on a result once the map has a size: at once when measured, otherwise after layout.
     */
    private void scheduleCenter(int index, boolean willHide) {
        Runnable focusRunnable = new MapCenterRunnable(this, willHide, index);
        if ((this.tileMap.getMeasuredHeight() != 0) && (this.tileMap.getMeasuredWidth() != 0)) {
            focusRunnable.run();
        } else {
            this.tileMap.post(focusRunnable);
        }
    }

    /**
     * The new Handler uses the calling thread's looper, so DeferredClickRunnable runs on that
     * thread after delay milliseconds.
     */
    private void postDelayed(long delay) {
        Handler cancelHandler = new Handler();
        cancelHandler.postDelayed(new DeferredClickRunnable(this), delay);
    }

    /**
     * Menu items missing from the inflated menu are ignored.
     */
    private void setMenuItemVisible(Menu menu, int id, boolean on) {
        MenuItem selItem = menu.findItem(id);
        if (selItem != null) {
            selItem.setVisible(on);
        }
    }

    /**
     * Starts a search from the map: around the selected pin when one exists, otherwise around the
     * map centre through searchNearby.
     */
    private void startSearch(View view, int mode) {
        CacheEntry cacheEntry = AppContext.getInstance().getCacheManager().getEntry(this.cacheKey);

        // Re-searching the current results is skipped for result types that do not support it
        boolean skipSearch = false;
        // Only mode 3 can be skipped; category searches with mode 1 always run unless a request is
        // already pending.
        if (!this.requestPending && mode == 3) {
            if (this.searchType == 5 || this.searchType == 4
                    || this.searchType == 9 || this.searchType == 10
                    || this.searchType == 11 || this.searchType == 8
                    || hasPoiOutsideView() || cacheEntry == null) {
                skipSearch = true;
            } else {
                SearchParameters parameters = cacheEntry.getParameters();
                // Searches with source 13 are never repeated, and those with source 11 or 12 are
                // not repeated in single-result mode.
                if (parameters.getSearchSource() == 13
                        || (parameters.getSearchSource() == 11 || parameters.getSearchSource() == 12)
                        && this.showSinglePoi) {
                    skipSearch = true;
                }
            }
        }

        if (!this.requestPending && !skipSearch) {
            // Claimed before any request is built, so a second tap is ignored until the flag is
            // cleared.
            this.requestPending = true;
            com.jalnetec.nb.data.Location location = null;

            this.currentMode = mode;
            this.firstDetailPending = true;
            if (this.tileMap.getController().getSelectedItem() != null) {
                location = this.tileMap.getController().getSelectedItem().getPlace().getLocation();
            }

            if ("11".equals("5")) {
                startSearchAt(view, location);
                return;
            }
            if (location != null) {
                startSearchAt(view, location);
                return;
            }
            searchNearby(mode, new DelayedHideTask(this, view));
            return;
        }

        // When no request starts, the list button disabled by the category click is enabled again,
        // unless a request is running and no page reload is pending.
        if (!this.requestPending || this.needsReload) {
            this.poiListButton.setEnabled(true);
        }
    }

    /**
     * Builds SearchOptions from the selected location, or the map centre when location is null,
     * and submits them; mode 3 repeats the cached search and a tagged view starts a category
     * search.
     */
    final void startSearchAt(View view, com.jalnetec.nb.data.Location location) {
        this.savedSearchType = this.searchType;

        // The map mode is stopped so that it does not move the map while the search runs.
        this.currentState.stop();

        SearchOptions options = new SearchOptions();
        options.setFollowMe(this.followMe);
        options.setSource(2);

        if (location == null) {
            options.setLatitude(this.tileMap.getCenterLatE6() / 1E6D);
            options.setLongitude(this.tileMap.getCenterLonE6() / 1E6D);
        } else {
            options.setLatitude(location.getLatitude());
            options.setLongitude(location.getLongitude());
        }

        if (this.currentMode == 3) {
            // Repeating needs the cached entry; without it nothing is submitted.
            if (AppContext.getInstance().getCacheManager().getEntry(this.cacheKey) == null) {
                return;
            }
            SearchParameters parameters = AppContext.getInstance().getCacheManager().getEntry(this.cacheKey)
                    .getParameters();
            options.setParameters(parameters);
            // Type 12 also carries the cached search filter.
            if (this.searchType == 12) {
                options.setSearchFilter(parameters.getSearchFilter());
            }
        } else if ((view != null) && (view.getTag() != null)) {
            Logger.info(this, "current select tag is:" + view.getTag().toString());
            this.searchType = 12;
            options.setCategoryCode((String) view.getTag());
            CategoryNode child = AppContext.getInstance().getDataProvider().getCategory(options.getCategoryCode());
            if (child != null) {
                this.categoryName = child.getName();
            }
            options.setKeyword("");
        }

        submitSearch(options);
    }

    /**
     * Shows the spelling suggestion in place of the title bar when the entry has a non-empty one,
     * and the no-results text when the entry is also empty.
     */
    private void showSpellingSuggestion(CacheEntry cacheEntry) {
        SearchInformation info = cacheEntry.getInformation();
        if (info != null) {
            SpellingSuggestion suggestion = info.getSpellingSuggesion();
            if (suggestion != null) {
                String suggestMsg = suggestion.getSuggestionName();
                if (!StringUtil.stringEmpty(suggestMsg)) {
                    this.suggestionText.setText(suggestMsg);
                    this.suggestionLayout.setVisibility(View.VISIBLE);
                    if (this.titleViewP != null) {
                        this.titleViewP.setVisibility(View.GONE);
                    }

                    if (cacheEntry.getResults().isEmpty()) {
                        this.noResultsText.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    final void showResults(CacheEntry cacheEntry, int i) {

        this.lastIndex = cacheEntry.getPageInfoOneBased()[1];
        this.firstIndex = cacheEntry.getPageInfoOneBased()[0];
        this.resultCount = (this.lastIndex - this.firstIndex + 1);
        if (!this.firstPage) {
            cacheEntry.setPosition(this.firstIndex - 1);
        }
        this.firstPage = false;
        this.pageStart = (this.firstIndex - 1);

        Hashtable table = cacheEntry.getResults();
        // May move the cache position past premium results before pins are marked as selected.
        skipToUnfilteredPoi(cacheEntry);

        if (this.poiList != null) {
            this.poiList.clear();
        } else {
            this.poiList = new ArrayList();
        }

        // Old pins are removed so only this page is shown.
        this.tileMap.getController().clearPins();

        PinOverlay pinOverlay = null;

        // Types 0 and 12 use createPoiOverlay for premium handling; the other types build plain
        // pins from the place they carry. Unknown types draw nothing.
        switch (i) {
        case 0:
            for (int j = this.firstIndex - 1; j < this.lastIndex; j++) {
                if ((j < this.pageStart)
                        || (j > this.resultCount + this.pageStart - 1)) {
                    continue;
                }

                POI poi = (POI) table.get(j);
                this.poiList.add(poi);

                Intent intent = new Intent();
                // Each pin's intent copies the screen's extras and adds the result type, the raw
                // index and the category, so the detail screen can find the result in the cache.
                intent.putExtras(this.activity.getIntent());
                intent.putExtra("SEARCH_DETAIL_TYPE", this.searchType);
                intent.putExtra("KEY_OF_CACHE", this.cacheKey);
                intent.putExtra("map_list_raw_index", j);
                intent.putExtra("category_name", this.categoryName);

                pinOverlay = createPoiOverlay(poi, intent, j);

                // The result at the cache position is marked selected; in single-result mode the
                // list and pins shrink to that result and the loop stops.
                if (cacheEntry.getPosition() == j) {
                    pinOverlay.setSelected(true);
                    if (this.showSinglePoi) {
                        this.poiList.clear();
                        this.poiList.add(poi);
                        this.tileMap.getController().clearPins();
                        this.tileMap.getController().addPin(pinOverlay);
                        break;
                    }
                }
                this.tileMap.getController().addPin(pinOverlay);
            }

            break;

        case 2:
            for (int j = this.firstIndex - 1; j < this.lastIndex; j++) {
                if ((j < this.pageStart)
                        || (j > this.resultCount + this.pageStart - 1)) {
                    continue;
                }

                EventPOI poi = (EventPOI) table.get(j);

                this.poiList.add(poi);

                Intent intent = new Intent();
                intent.putExtras(this.activity.getIntent());
                intent.putExtra("SEARCH_DETAIL_TYPE", this.searchType);
                intent.putExtra("map_list_raw_index", j);
                intent.putExtra("category_name", this.categoryName);

                pinOverlay = createPlaceOverlay(poi.getEventPlace(),
                        intent, j);

                if (cacheEntry.getPosition() == j) {
                    pinOverlay.setSelected(true);
                    if (this.showSinglePoi) {
                        this.poiList.clear();
                        this.poiList.add(poi);
                        this.tileMap.getController().clearPins();
                        this.tileMap.getController().addPin(pinOverlay);
                        break;
                    }
                }
                this.tileMap.getController().addPin(pinOverlay);
            }
            break;

        case 3:
            for (int j = this.firstIndex - 1; j < this.lastIndex; j++) {
                if ((j < this.pageStart)
                        || (j > this.resultCount + this.pageStart - 1)) {
                    continue;
                }

                EventPlaceEntry entry = (EventPlaceEntry) table.get(j);
                // Event entries are wrapped in a new EventPOI so poiList holds POI objects for
                // every type.
                EventPOI poi = new EventPOI(entry.eventPlace, entry.event);

                this.poiList.add(poi);

                Intent intent = new Intent();
                intent.putExtras(this.activity.getIntent());
                intent.putExtra("SEARCH_DETAIL_TYPE", this.searchType);
                intent.putExtra("map_list_raw_index", j);
                intent.putExtra("category_name", this.categoryName);

                pinOverlay = createPlaceOverlay(poi.getEventPlace(),
                        intent, j);

                if (cacheEntry.getPosition() == j) {
                    pinOverlay.setSelected(true);
                    if (this.showSinglePoi) {
                        this.poiList.clear();
                        this.poiList.add(poi);
                        this.tileMap.getController().clearPins();
                        this.tileMap.getController().addPin(pinOverlay);
                        break;
                    }
                }
                this.tileMap.getController().addPin(pinOverlay);
            }
            break;

        case 1:
            for (int j = this.firstIndex - 1; j < this.lastIndex; j++) {
                if ((j < this.pageStart)
                        || (j > this.resultCount + this.pageStart - 1)) {
                    continue;
                }

                FuelPOI poi = (FuelPOI) table.get(j);

                this.poiList.add(poi);

                Intent intent = new Intent();
                intent.putExtras(this.activity.getIntent());
                intent.putExtra("SEARCH_DETAIL_TYPE", this.searchType);
                intent.putExtra("KEY_OF_CACHE", this.cacheKey);
                intent.putExtra("map_list_raw_index", j);
                intent.putExtra("category_name", this.categoryName);

                pinOverlay = createPlaceOverlay(poi.getFuelPlace(),
                        intent, j);
                if (cacheEntry.getPosition() == j) {
                    pinOverlay.setSelected(true);
                    if (this.showSinglePoi) {
                        this.poiList.clear();
                        this.poiList.add(poi);
                        this.tileMap.getController().clearPins();
                        this.tileMap.getController().addPin(pinOverlay);
                        break;
                    }
                }
                this.tileMap.getController().addPin(pinOverlay);
            }

            break;

        case 4:
            for (int j = this.firstIndex - 1; j < this.lastIndex; j++) {
                if ((j < this.pageStart)
                        || (j > this.resultCount + this.pageStart - 1)) {
                    continue;
                }
                // Each entry is either a Location or an Integer key into the location index of the
                // data store.
                Object obj = table.get(j);

                com.jalnetec.nb.data.Location location = (obj instanceof com.jalnetec.nb.data.Location)
                        ? (com.jalnetec.nb.data.Location) obj
                        : AppContext.getInstance().getDataStore().getLocationIndex()
                                .getLocation(((Integer) table.get(Integer.valueOf(j)))
                                        .intValue());

                Place place = new Place("", location);
                this.poiList.add(new POI(place, 0.0D));

                Intent intent = new Intent();
                intent.putExtras(this.activity.getIntent());
                intent.putExtra("SEARCH_DETAIL_TYPE", this.searchType);
                intent.putExtra("map_list_raw_index", j);
                intent.putExtra("category_name", this.categoryName);

                pinOverlay = createPlaceOverlay(place, intent, j);
                if (cacheEntry.getPosition() == j) {
                    pinOverlay.setSelected(true);
                    if (this.showSinglePoi) {
                        this.poiList.clear();
                        this.poiList.add(new POI(place, 0.0D));
                        this.tileMap.getController().clearPins();
                        this.tileMap.getController().addPin(pinOverlay);
                        break;
                    }
                }
                this.tileMap.getController().addPin(pinOverlay);
            }

            break;

        case 5:
            for (int j = this.firstIndex - 1; j < this.lastIndex; j++) {
                if ((j < this.pageStart)
                        || (j > this.resultCount + this.pageStart - 1)) {
                    continue;
                }

                com.jalnetec.nb.data.Location location = (com.jalnetec.nb.data.Location) table.get(j);

                String identifier = "";
                // Contact results get a "name, address" label; a missing or empty name uses the
                // not-available text, and without a contact id the label is empty.
                if (this.activity.getIntent().getIntExtra("contact_person_id", -1) != -1) {
                    String name = this.activity.getIntent().getStringExtra(
                            "contact_person_name");
                    if ((name == null) || (name.equalsIgnoreCase(""))) {
                        name = this.activity.getResources().getString(
                                com.alvedor.SCHI535.R.string.IDS_NA);
                    }
                    identifier = name
                            + ", "
                            + AddressFormatter.formatAddress(location,
                                    true);
                }

                Place place = new Place(identifier, location);
                this.poiList.add(new POI(place, 0.0D));

                Intent intent = new Intent();
                intent.putExtras(this.activity.getIntent());
                intent.putExtra("SEARCH_DETAIL_TYPE", this.searchType);
                intent.putExtra("map_list_raw_index", j);

                pinOverlay = createPlaceOverlay(place, intent, j);
                if (cacheEntry.getPosition() == j) {
                    pinOverlay.setSelected(true);
                    if (this.showSinglePoi) {
                        this.poiList.clear();
                        this.poiList.add(new POI(place, 0.0D));
                        this.tileMap.getController().clearPins();
                        this.tileMap.getController().addPin(pinOverlay);
                        break;
                    }
                }
                this.tileMap.getController().addPin(pinOverlay);
            }

            break;

        case 8:
            // The type extra is read again and passed on to each pin, with detail type 10 and
            // handle type 1.
            this.poiType = this.activity.getIntent().getIntExtra("type", 0);
            for (int j = this.firstIndex - 1; j < this.lastIndex; j++) {
                if ((j < this.pageStart)
                        || (j > this.resultCount + this.pageStart - 1)) {
                    continue;
                }

                Place place = (Place) table.get(j);

                // Pad duplicate addresses so that each pin stays distinguishable
                int k = 0;
                // For a match at position m the address gets m + 1 spaces appended, so a copy of
                // the first entry gains one space and a copy of the second gains two.
                for (int m = 0; m < this.poiList.size(); m++) {
                    k++;
                    if (((POI) this.poiList.get(m)).getPlace().getLocation()
                            .equals(place.getLocation())) {
                        for (int n = 0; n < k; n++) {
                            place.getLocation().setAddress(
                                    place.getLocation().getAddress() + " ");
                        }
                    }

                }

                this.poiList.add(new POI(place, 0.0D));

                Intent intent = new Intent();
                intent.putExtras(this.activity.getIntent());
                intent.putExtra("SEARCH_DETAIL_TYPE", 10);
                intent.putExtra("type", this.poiType);
                intent.putExtra("map_list_raw_index", j);
                intent.putExtra("map_poi_handle_type", 1);

                pinOverlay = createPlaceOverlay(place, intent, j);
                if (cacheEntry.getPosition() == j) {
                    pinOverlay.setSelected(true);
                    if (this.showSinglePoi) {
                        this.poiList.clear();
                        this.poiList.add(new POI(place, 0.0D));
                        this.tileMap.getController().clearPins();
                        this.tileMap.getController().addPin(pinOverlay);
                        break;
                    }
                }
                this.tileMap.getController().addPin(pinOverlay);

            }
            break;

        case 9:
        case 10:
            for (int j = this.firstIndex - 1; j < this.lastIndex; j++) {
                if ((j < this.pageStart)
                        || (j > this.resultCount + this.pageStart - 1)) {
                    continue;
                }

                Place place = (Place) table.get(j);
                this.poiList.add(new POI(place, 0.0D));

                Intent intent = new Intent();
                intent.putExtras(this.activity.getIntent());
                intent.putExtra("SEARCH_DETAIL_TYPE", this.searchType);
                intent.putExtra("map_list_raw_index", j);
                intent.putExtra("category_name", this.categoryName);

                pinOverlay = createPlaceOverlay(place, intent, j);
                if (cacheEntry.getPosition() == j) {
                    pinOverlay.setSelected(true);
                    if (this.showSinglePoi) {
                        this.poiList.clear();
                        this.poiList.add(new POI(place, 0.0D));
                        this.tileMap.getController().clearPins();
                        this.tileMap.getController().addPin(pinOverlay);
                        break;
                    }
                }
                this.tileMap.getController().addPin(pinOverlay);
            }

            break;

        case 11:
            for (int j = this.firstIndex - 1; j < this.lastIndex; j++) {
                if ((j < this.pageStart)
                        || (j > this.resultCount + this.pageStart - 1)) {
                    continue;
                }

                TrafficIncidentPOI poi = (TrafficIncidentPOI) table.get(j);
                // The road name becomes the place name, and that place is what single-result mode
                // keeps in poiList instead of the incident itself.
                Place place = new Place(poi.getTrafficIncidentPlace().getRoad(),
                        poi.getTrafficIncidentPlace().getLocation());
                this.poiList.add(poi);

                Intent intent = new Intent();
                intent.putExtras(this.activity.getIntent());
                intent.putExtra("map_poi_handle_type", 5);
                intent.putExtra("map_list_raw_index", j);

                // Incidents use their own overlay type, which carries no raw-index position on the
                // map.
                pinOverlay = new IncidentOverlay(poi.getTrafficIncidentPlace(), intent);

                if (cacheEntry.getPosition() == j) {
                    pinOverlay.setSelected(true);
                    if (this.showSinglePoi) {
                        this.poiList.clear();
                        this.poiList.add(new POI(place, 0.0D));
                        this.tileMap.getController().clearPins();
                        this.tileMap.getController().addPin(pinOverlay);
                        break;
                    }
                }

                this.tileMap.getController().addPin(pinOverlay);
            }

            break;

        case 12:
            for (int j = this.firstIndex - 1; j < this.lastIndex; j++) {
                if ((j < this.pageStart)
                        || (j > this.resultCount + this.pageStart - 1)) {
                    continue;
                }
                POI poi = (POI) table.get(j);
                this.poiList.add(poi);
                // Category results record an impression for each drawn result.
                NotificationUtil.trackImpression("map", poi);

                Intent intent = new Intent();
                intent.putExtras(this.activity.getIntent());
                intent.putExtra("SEARCH_DETAIL_TYPE", this.searchType);
                intent.putExtra("KEY_OF_CACHE", this.cacheKey);
                intent.putExtra("map_list_raw_index", j);
                intent.putExtra("category_name", this.categoryName);

                pinOverlay = createPoiOverlay(poi, intent, j);
                if (cacheEntry.getPosition() == j) {
                    pinOverlay.setSelected(true);
                    if (this.showSinglePoi) {
                        this.poiList.clear();
                        this.poiList.add(poi);
                        this.tileMap.getController().clearPins();
                        this.tileMap.getController().addPin(pinOverlay);
                        break;
                    }
                }
                this.tileMap.getController().addPin(pinOverlay);
            }
            break;

        default:
            break;
        }

        // The first display centres via scheduleCenter, since the map may not be laid out yet;
        // later redraws centre at once on the focused result.
        if (this.initialLoad) {
            showSpellingSuggestion(cacheEntry);

            int fItem = clampIndex(cacheEntry.getPosition());

            scheduleCenter(fItem, false);
            // Traffic requested by the intent is switched on and saved as a layer preference,
            // keeping the saved tile type and favorites.
            if ((this.activity.getIntent().getBooleanExtra("map_show_traffic", false))
                    && (!this.tileMap.isTrafficEnabled())) {

                this.tileMap.getController().setTrafficEnabled(true);
                AppPreferences2.getInstance(this.activity).saveMapLayers(
                        AppPreferences2.getInstance(this.activity).isMaptileType(), true,
                        AppPreferences2.getInstance(this.activity).isMapFavorites());
            }
            this.initialLoad = false;
        } else {

            Logger.debug("tilemap", "first=" + this.firstIndex + ",highlight="
                    + cacheEntry.getPosition());
            // Turns the cache position into a poiList index; with firstIndex 11 and position 14
            // the clamp keeps 14 and the focus is entry 4. An out-of-page position is clamped to
            // the page start, giving entry 0.
            int focusItem = clampIndex(cacheEntry.getPosition()) + 1 - this.firstIndex;

            // A single entry is always centred, whatever the position, so single-result mode works
            // too.
            if (this.poiList.size() == 1) {
                this.tileMap.getController().centerOn(
                        ((POI) this.poiList.get(0)).getPlace()
                                .getLocation().getLatitude(),
                        ((POI) this.poiList.get(0)).getPlace()
                                .getLocation().getLongitude(),
                        this.tileMap.getController().getZoom());

            } else if (focusItem >= this.poiList.size() || focusItem < 0) {
                Logger.error(this,
                        "invalid index of poi list or poilist is empty!");
            } else {
                this.tileMap.getController().centerOn(
                        ((POI) this.poiList.get(focusItem)).getPlace()
                                .getLocation().getLatitude(),
                        ((POI) this.poiList.get(focusItem)).getPlace()
                                .getLocation().getLongitude(),
                        this.tileMap.getController().getZoom());

            }
        }

        if ((this.needsReload) || (this.pageChanged)) {
            this.handler.sendEmptyMessage(5);
        }

        // A view is recorded only when the entry at the cache position is a POI.
        if ((cacheEntry.getResults().get(cacheEntry.getPosition()) instanceof POI)) {
            NotificationUtil.trackView((POI) cacheEntry
                    .getResults().get(Integer.valueOf(cacheEntry.getPosition())), "map");
        }
    }

    /**
     * Request type 3 adds two flags after the record; all others send the record alone, with
     * searchListener as callback.
     */
    private void submitSearch(SearchRecord record) {
        int requestType = applySearchStyle(record, this.searchType);
        if (3 == this.searchType) {
            AppContext.get(this.activity).request(
                    requestType,
                    new Object[] { record, Boolean.valueOf(true),
                            Boolean.valueOf(false) }, this.searchListener);
        } else {
            AppContext.get(this.activity).request(requestType, new Object[] { record }, this.searchListener);
        }
    }

    /**
     * Updates the traffic hint view if present: "no traffic" appears only when the hint is empty
     * and the traffic layer is on, zoom hints always replace the text, and clearing happens only
     * when text is shown.
     */
    final void showTrafficHint(TrafficState hint) {
        TextView hintView = (TextView) this.activity
                .findViewById(com.alvedor.SCHI535.R.id.map_hint_traffic);
        if (hintView != null) {
            switch (hint) {
            case no_traffic:
                if ((hintView.getText().equals(""))
                        && (this.layerFlags[1])) {
                    hintView
                            .setText(com.alvedor.SCHI535.R.string.IDS_NO_TRAFFIC_INFO);
                    hintView.setVisibility(View.VISIBLE);
                }
                break;
            case in4traffic:
                hintView
                        .setText(com.alvedor.SCHI535.R.string.IDS_ZOOM_IN_FOR_TRAFFIC);
                hintView.setVisibility(View.VISIBLE);
                break;
            case out4traffic:
                hintView
                        .setText(com.alvedor.SCHI535.R.string.IDS_ZOOM_OUT_FOR_TRAFFIC);
                hintView.setVisibility(View.VISIBLE);
                break;
            case clear_traffic_hint:
                if (!hintView.getText().equals("")) {
                    hintView.setText("");
                    hintView.setVisibility(View.GONE);
                }
                break;
            default:
                break;
            }
        }
    }

    private void submitSuggestion(String suggestion) {
        Object[] args = new Object[] { suggestion };
        AppContext.getInstance().request(8055, args, new SearchErrorCallback(this));
    }

    /**
     * Takes the tracker's last location, or the location service's last fix when the tracker has
     * none; requireAccurate drops an inaccurate one, and then nothing is sent.
     */
    private void setCurrentLocation(boolean goToCurrentPos,
            boolean requireAccurate) {
        Logger.info(this, "setCurrentLocation");
        TrackedLocation trackedLocation = this.followMeHelper.getLastLocation();
        if (trackedLocation == null) {
            Location lastFix = AppContext.get(this.activity).getLocationService()
                    .getLastFix();
            if (lastFix != null)
                trackedLocation = new TrackedLocation(lastFix);
        }
        if ((trackedLocation != null)
                && ((!requireAccurate) || (trackedLocation.isAccurate()))) {
            // Message 2 goes to the handler before the address lookup starts.
            Message message = Message.obtain(this.handler);
            message.what = 2;
            message.obj = trackedLocation;
            this.handler.sendMessage(message);
            sendLocationToMap(trackedLocation, goToCurrentPos);
        }
    }

    /**
     * Compares the uncertainty with the location service's "followmemap" threshold; equal values
     * count as certain.
     */
    final boolean isUncertain(GPSPositionData position) {
        return position.getUncertaintyMag() > AppContext.getInstance().getLocationService()
                .getThreshold("followmemap");
    }

    /**
     * True when at least one search layer is enabled; an empty layer array gives false.
     */
    private boolean hasLayerEnabled() {
        boolean[] searchLayers = AppContext.get(this.activity).getLayerSettings()
                .getSearchLayers();
        int i = 0;
        int j = 0;
        for (int k = searchLayers.length; i < k; i++) {
            boolean enabled = searchLayers[i];
            if (enabled) {
                j = 1;
                break;
            }
        }
        return j != 0;
    }

    public void updateToolbarLayout(Configuration configuration) {
        if (configuration != null) {
            RelativeLayout.LayoutParams gotoParams = (RelativeLayout.LayoutParams) this.activity
                    .findViewById(com.alvedor.SCHI535.R.id.btn_goto)
                    .getLayoutParams();
            RelativeLayout.LayoutParams layersParams = (RelativeLayout.LayoutParams) this.activity
                    .findViewById(com.alvedor.SCHI535.R.id.btn_layers)
                    .getLayoutParams();
            View toolbarBackground = this.activity
                    .findViewById(com.alvedor.SCHI535.R.id.maptoolbar_bg_layout);
            // In portrait both buttons are 60 dp wide; otherwise they are 104
            // dp wide. A null configuration changes nothing.
            if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                gotoParams.width = AddressFormatter.dpToPx(this.activity, 60);
                layersParams.width = AddressFormatter.dpToPx(this.activity,
                        60);
                toolbarBackground
                        .setBackgroundResource(com.alvedor.SCHI535.R.drawable.maptoolbar_bg);
            } else {
                gotoParams.width = AddressFormatter.dpToPx(this.activity,
                        104);
                layersParams.width = AddressFormatter.dpToPx(this.activity,
                        104);
                toolbarBackground
                        .setBackgroundResource(com.alvedor.SCHI535.R.drawable.maptoolbar_bg_landscape);
            }
        }
    }

    /**
     * Runs once per firstDetailPending: it walks forward from the cache position to the end of the
     * page, stops at the first non-POI entry and moves the position to the first non-premium POI.
     * With premium entries at 0 and 1 and a plain one at 2, the position moves from 0 to 2; if all
     * are premium it stays.
     */
    private void skipToUnfilteredPoi(CacheEntry entry) {
        if (this.firstDetailPending) {
            this.firstDetailPending = false;
            Hashtable results = entry.getResults();
            int i = entry.getPosition();
            int j = entry.getPageInfoOneBased()[1];
            for (; i < j && results.get(i) instanceof POI; i++) {
                if (!AddressFormatter.isPremium((POI) results.get(Integer.valueOf(i)))) {
                    entry.setPosition(i);
                    return;
                }
            }
        }
    }

    /**
     * Sends request 8037 with the previous callback, then starts the address lookup with a new
     * one; buildLocationCallback replaces locationListener only after the first request has taken
     * the old one.
     */
    private void sendLocationToMap(TrackedLocation location,
            boolean goToCurrentPos) {
        AppContext.getInstance().request(8037, null, this.locationListener);
        Object[] params = { Double.valueOf(location.getLatitude()), Double.valueOf(location.getLongitude()) };
        AppContext.getInstance().request(
                8001,
                params,
                buildLocationCallback(location, goToCurrentPos));
    }

    /**
     * Moves the toolbar vertically by changeY through layout(), so a later layout pass may place
     * it again.
     */
    final void shiftLayout(int changeY) {
        this.toolbarLayout.layout(this.toolbarLayout.getLeft(), this.toolbarLayout.getTop() + changeY,
                this.toolbarLayout.getRight(), this.toolbarLayout.getBottom() + changeY);
    }

    private void setResumed(boolean isResumed) {
        this.resumed = isResumed;
    }

    /**
     * Keeps a zero-based index inside the current page, otherwise returns its first index. With a
     * page of 11..20: 15 stays 15, while 25 or -1 give 10.
     */
    private int clampIndex(int candidate) {
        if ((candidate < this.firstIndex - 1) || (candidate > this.lastIndex - 1)) {
            return this.firstIndex - 1;
        }
        return candidate;
    }

    /**
     * Cancels the outstanding search and restores the map state saved by saveMapState. A nearby
     * search uses request 109 with its callback; typed searches send a cancel message for their
     * result type, with searchListener only when attachListener is true.
     */
    final void cancelRequest(boolean attachListener) {
        int type = 8043;
        ResultCallback2 listener = null;

        if (this.cancelPending) {
            AppContext.getInstance()
                    .request(109, null, this.requestListener);
            // This path clears the pending flags and enables the list button at once; the typed
            // path leaves them as they are.
            this.poiListButton.setEnabled(true);
            this.cancelPending = false;
            this.requestPending = false;
        } else {
            LocationMessage request;
            switch (this.searchType) {
            case 0:
                request = new PoiLocationRequest();
                break;
            case 1:
                request = new FuelLocationRequest();
                type = 8039;
                break;
            case 2:
                request = new TypedLocationRequest(1008);
                type = 8042;
                break;
            case 12:
                request = new ParkingLocationRequest();
                type = 8065;
                break;
            // Other result types have no cancel message, so nothing is sent, but the map state is
            // still restored.
            default:
                Logger.error(this, "cancelRequest(int type).wrong type.");
                request = null;
                break;
            }

            if (request != null) {
                AppContext.get(this.activity).request(type, new Object[] { request },
                        attachListener ? this.searchListener : listener);
            }
        }

        restoreMapState();
    }

    @SuppressWarnings("unchecked")
    final void setPendingSearch(int cacheIndex) {
        this.cacheKey = cacheIndex;

        CacheEntry cacheEntry = AppContext.getInstance().getCacheManager().getEntry(cacheIndex);
        this.showSinglePoi = false;
        if (cacheEntry != null) {
            this.lastIndex = cacheEntry.getPageInfoOneBased()[1];
            this.firstIndex = cacheEntry.getPageInfoOneBased()[0];
            this.resultCount = (this.lastIndex - this.firstIndex + 1);
            // The list below holds the results from key 0, so a key is its own index there.
            this.pageStart = 0;
            Hashtable cacheTable = cacheEntry.getResults();
            skipToUnfilteredPoi(cacheEntry);

            if (this.poiList != null) {
                this.poiList.clear();
            } else {
                this.poiList = new ArrayList();
            }

            for (int i = 0; i < cacheTable.size(); i++) {
                POI item;

                if (3 == this.searchType) {
                    EventPlaceEntry entry = (EventPlaceEntry) cacheTable.get(i);
                    item = new EventPOI(entry.eventPlace,
                            entry.event);
                } else {
                    item = (POI) cacheTable.get(i);
                }
                this.poiList.add(item);
            }

            this.tileMap.getController().clearPins();

            int index = 0;
            for (POI pt : (ArrayList<POI>) this.poiList) {
                Intent listIntent = new Intent();
                listIntent.putExtra("map_poi_handle_type", 0);
                // The raw index handed to the detail screen shifts the list position by the page
                // start: entry 0 with firstIndex 11 gives 10.
                listIntent.putExtra("map_list_raw_index", this.poiList.indexOf(pt) + this.firstIndex - 1);
                listIntent.putExtra("category_name", this.categoryName);
                listIntent.putExtra("KEY_OF_CACHE", this.cacheKey);
                listIntent.putExtra("SEARCH_DETAIL_TYPE", this.searchType);
                // Results with enhanced data get the premium-aware pin; others get a plain pin.
                PinOverlay poiOverlay = pt.getEnhancedData() != null ? createPoiOverlay(pt, listIntent, index)
                        : createPlaceOverlay(pt.getPlace(), listIntent, index);
                this.tileMap.getController().addPin(poiOverlay);
                index++;
            }
            // Movie ad pairs are copied into the entry's extras, with the star rating parsed to an
            // Integer, so applySearchStyle can read them back for the next search.
            if ((this.searchType == 2)
                    && (cacheEntry.getParameters().getAdPairs() != null)) {
                for (int j = 0; j < cacheEntry.getParameters().getAdPairs().size(); j++) {
                    Pair pair = (Pair) cacheEntry.getParameters().getAdPairs()
                            .get(j);

                    if ("MOVIE_RATING_STAR".equals(pair.getKey())) {
                        cacheEntry.putExtra(pair.getKey(),
                                Integer.valueOf(Integer.parseInt(pair.getValue())));
                    } else {
                        cacheEntry.putExtra(pair.getKey(), pair.getValue());
                    }
                }
            }
            updateListButton();
            // Category searches centre on the cache position and highlight that pin after the
            // map's queued work.
            if (this.currentMode == 1) {
                int fItem = cacheEntry.getPosition();
                scheduleCenter(fItem, false);
                this.tileMap.post(new HighlightRunnable(this, fItem));
            }
        }
        // Repeated searches take the cache position as the selected index and update the previous
        // and next buttons.
        if (currentMode == 3) {
            this.poiIndex = cacheEntry.getPosition();
            updateNavButtons(this.poiIndex);
        }
    }

    private void runOnUiThreadWith(boolean enableTap) {
        this.activity.runOnUiThread(new KeepScreenOnRunnable(this, enableTap));
    }

    /**
     * Event results are all cached already, so the next page is only signalled with message 3
     * while results remain beyond lastIndex.
     */
    private void requestEventPage(int lastPoiIndex) {
        this.needsReload = true;
        if (lastPoiIndex < AppContext.getInstance().getCacheManager().getEntry(this.cacheKey)
                .getResults().size()) {
            Message message = new Message();
            message.what = 3;
            this.handler.sendMessage(message);
            this.searchType = 3;
        }
    }

    private void refreshCurrentLocation(boolean goToCurrentPos) {
        setCurrentLocation(goToCurrentPos, true);
    }

    /**
     * Returns the next-page request code for a result type; types other than 0, 1, 2, 5 and 12
     * throw, so callers must only page those types.
     */
    private int requestTypeFor(int cacheType) {
        int type;
        switch (cacheType) {
        case 0:
            type = 8012;
            break;
        case 1:
            type = 8015;
            break;
        case 2:
            type = 8033;
            break;
        case 5:
            type = 8028;
            break;
        case 12:
            type = 8067;
            break;
        default:
            throw new IllegalArgumentException("Illigal poiStyle");
        }
        return type;
    }

    /**
     * The -999 sentinel short-circuits before the cache is asked for an entry.
     */
    final boolean isCacheEmpty(int key) {
        return (key == -999)
                || (AppContext.getInstance().getCacheManager().getEntry(key).getResults().size() == 0);
    }

    final void removeDialogSafe(int id) {
        try {
            this.activity.removeDialog(id);
        } catch (IllegalArgumentException e) {
            // assume that the dialog was not showing
        }
    }

    /**
     * Shows a dialog only while the window has focus, except error dialog 4, which is always
     * attempted; a BadTokenException from a closed window is logged and dropped.
     */
    final void showDialogSafe(int id) {
        try {
            if ((this.activity.hasWindowFocus()) || (id == 4))
                this.activity.showDialog(id);
        } catch (WindowManager.BadTokenException e) {
            Logger.warn(getClass().getName(), "BadTokenException happened");
        }
    }

    /**
     * Sets the previous and next buttons for selected index i. ii is the last index when the entry
     * holds all results, else 999: with 5 complete results, i = 4 disables "next". i of 0 or -1
     * disables "previous".
     */
    final void updateNavButtons(int i) {

        CacheEntry cacheEntry = AppContext.getInstance().getCacheManager().getEntry(this.cacheKey);
        int ii = 999;
        if ((cacheEntry != null) && (!cacheEntry.getMoreAvailable())
                && (cacheEntry.getComplete())) {
            ii = cacheEntry.getResults().size() - 1;
        }

        if ((i == 0) || (i == -1)) {
            this.prevPoiButton.setEnabled(false);
            this.nextPoiButton.setEnabled(true);
        } else if ((i != ii)
                && ((!this.showPending) || (i != this.lastIndex - 1) || (!this.requestPending))) {
            this.nextPoiButton.setEnabled(true);
            this.prevPoiButton.setEnabled(true);
        } else {
            this.nextPoiButton.setEnabled(false);
            this.prevPoiButton.setEnabled(true);
        }
    }

    private boolean isFollowing() {
        return this.resumed;
    }

    /**
     * Sets up the toolbar slide: both animations move it 50 dp over 300 ms, down for the slide-in
     * kept in slideInAnimation and up for the slide-out given to the toggle button. One listener
     * serves both animations.
     */
    private void initToolbarAnimation() {
        this.toolbarLayout = this.activity
                .findViewById(com.alvedor.SCHI535.R.id.maptoolbar_layout);
        int outerLayerHeight = AddressFormatter.dpToPx(this.activity, 50);
        ImageView imgView = (ImageView) this.activity
                .findViewById(com.alvedor.SCHI535.R.id.maptoolbar_animation_btn_image);

        // The pre-draw listener gets the same height and icon view so it can place the scroll icon
        // before drawing.
        this.toolbarLayout.getViewTreeObserver().addOnPreDrawListener(
                new ScrollIconPreDrawListener(
                        this, outerLayerHeight,
                        imgView));

        this.slideInAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F,
                outerLayerHeight);
        this.slideInAnimation.setDuration(300L);

        Animation slideOutAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F,
                -outerLayerHeight);
        slideOutAnimation.setDuration(300L);

        ExpandAnimationListener animationListener = new ExpandAnimationListener(
                this, outerLayerHeight, imgView);
        this.slideInAnimation.setAnimationListener(animationListener);
        slideOutAnimation.setAnimationListener(animationListener);

        this.animButton = this.activity
                .findViewById(com.alvedor.SCHI535.R.id.maptoolbar_animation_btn);
        this.animButton.setOnClickListener(new ToggleClickListener(this,
                slideOutAnimation));
    }

    private void initKeyListeners() {
        RelativeLayout cate1Button = (RelativeLayout) this.activity
                .findViewById(com.alvedor.SCHI535.R.id.poisearch_cate_1);
        RelativeLayout cate2Button = (RelativeLayout) this.activity
                .findViewById(com.alvedor.SCHI535.R.id.poisearch_cate_2);
        RelativeLayout cate3Button = (RelativeLayout) this.activity
                .findViewById(com.alvedor.SCHI535.R.id.poisearch_cate_3);

        // One listener handles D-pad keys for all map buttons and the three category buttons,
        // using the positions stored in the fields below.
        FocusNavigationKeyListener keyListener = new FocusNavigationKeyListener(
                this, cate1Button, cate2Button, cate3Button);

        this.asrButton = (ImageView) this.activity
                .findViewById(com.alvedor.SCHI535.R.id.asr_btn);
        this.asrButton.setOnKeyListener(keyListener);
        this.searchBox.setOnKeyListener(keyListener);
        this.zoomInButton.setOnKeyListener(keyListener);
        this.zoomOutButton.setOnKeyListener(keyListener);
        this.locateMeButton.setOnKeyListener(keyListener);
        this.poiListButton.setOnKeyListener(keyListener);
        this.gotoButton.setOnKeyListener(keyListener);
        this.layersButton.setOnKeyListener(keyListener);
        cate1Button.setOnKeyListener(keyListener);
        cate2Button.setOnKeyListener(keyListener);
        cate3Button.setOnKeyListener(keyListener);
        this.topLeftButton = this.searchBox;
        this.topRightButton = this.asrButton;
        this.leftUpperButton = this.locateMeButton;
        this.leftLowerButton = this.poiListButton;
        this.rightUpperButton = this.zoomInButton;
        this.rightLowerButton = this.zoomOutButton;
        this.bottomLeftButton = this.layersButton;
        this.bottomRightButton = this.gotoButton;

        // if enable touch mode, make sure set to focusable
        this.zoomOutButton.setFocusable(true);
        this.zoomInButton.setFocusable(true);
        this.locateMeButton.setFocusable(true);
        this.poiListButton.setFocusable(true);
        this.gotoButton.setFocusable(true);
        this.layersButton.setFocusable(true);
        cate1Button.setFocusable(true);
        cate2Button.setFocusable(true);
        cate3Button.setFocusable(true);
    }

    // Create searchbox used in ActionBarMode
    private View createSearchBox() {
        // The container is taken out of the inflated layout and returned on its own, since a view
        // that still has a parent cannot be added to the action bar.
        LayoutInflater inflater = LayoutInflater.from(this.activity);
        View titleView = inflater.inflate(com.alvedor.SCHI535.R.layout.action_ssb, null);

        LinearLayout boxContainer = (LinearLayout) titleView
                .findViewById(com.alvedor.SCHI535.R.id.search_box_container);
        this.searchBox = new SingleSearchBox(this.activity, 1,
                com.alvedor.SCHI535.R.id.title_view, null);
        this.searchBox.setFromMap(true);
        this.searchBox.setASRStateListener(this);
        this.searchBox.addListener(this);

        boxContainer.addView(this.searchBox, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ((LinearLayout) boxContainer.getParent()).removeView(boxContainer);

        // On devices with a hardware menu key the box gets 12 pixels of right padding.
        if (ViewConfiguration.get(this.activity).hasPermanentMenuKey()) {
            this.searchBox.setPadding(0, 0, 12, 0);
        }

        return boxContainer;
    }

    // Create searchbox used in MapMode
    private void initSearchBox() {
        LinearLayout layout = (LinearLayout) this.activity
                .findViewById(com.alvedor.SCHI535.R.id.search_box_container);
        this.titleViewP = (LinearLayout) this.activity
                .findViewById(com.alvedor.SCHI535.R.id.title_view_p);
        this.searchBox = new SingleSearchBox(this.activity, 1,
                com.alvedor.SCHI535.R.id.title_view, null);
        this.searchBox.setFromMap(true);
        this.searchBox.setASRStateListener(this);
        this.searchBox.addListener(this);
        layout.addView(this.searchBox, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Falls back to feature type 0 when the intent's cache key has no entry, so loadInitialContent
     * centres the map instead of showing results.
     */
    private void restoreCacheInfo() {
        int key = this.activity.getIntent().getIntExtra("KEY_OF_CACHE", -1);
        CacheEntry cacheInfo = AppContext.get(this.activity).getCacheManager().getEntry(key);
        Logger.info(this, "check value in cacheManager, key_val:" + key
                + ",rCacheInfo:" + cacheInfo);

        if (cacheInfo == null)
            this.featureType = 0;
    }

    /**
     * Writes poiIndex back as the cache's current page when it differs from the stored position,
     * then returns that position, or 0 when the entry is missing.
     */
    private int resolveCacheKey() {
        if ((AppContext.get(this.activity).getCacheManager().getEntry(this.cacheKey) != null)
                && (this.poiIndex != -1)
                && (this.poiIndex != AppContext.get(this.activity).getCacheManager()
                        .getEntry(this.cacheKey).getPosition())) {
            AppContext.get(this.activity).getCacheManager()
                    .setCurrentPage(this.cacheKey, this.poiIndex);
        }

        return AppContext.getInstance().getCacheManager().getEntry(this.cacheKey) != null ? AppContext
                .getInstance().getCacheManager().getEntry(this.cacheKey).getPosition() : 0;
    }

    @Override
    public Dialog createDialog(int id) {
        Dialog dialog;
        if (id == 3) {
            ThemedProgressDialog searchDialog = DialogFactory.createProgressDialog(this.activity,
                    new BackKeyListener(this));
            searchDialog.setCancelable(false);
            String msg = this.activity.getString(com.alvedor.SCHI535.R.string.IDS_DOWNLOADING_RESULTS)
                    + this.activity.getString(com.alvedor.SCHI535.R.string.IDS_ELLIPSIS);
            searchDialog.setMessage(msg);
            searchDialog.setIndeterminate(true);
            dialog = searchDialog.getDialog();
        } else if (id == 3927450) {
            dialog = UiUtils.buildExitDialog(this.activity);
        } else if (id == 4) {
            String msg = this.lastError == null ? this.activity
                    .getString(com.alvedor.SCHI535.R.string.IDS_COULD_NOT_PROCESS_YOUR_REQUEST)
                    : ErrorMessages.getMessage(this.lastError);
            dialog = ThemeManager.getInstance().createErrorDialog(this.activity, new DismissButtonListener(this), msg);
        } else if (id == 5) {
            ThemedProgressDialog faDialog = DialogFactory.createProgressDialog(this.activity,
                    null);
            String msgText = this.activity.getString(com.alvedor.SCHI535.R.string.IDS_FINDING_ADDRESS)
                    + this.activity.getString(com.alvedor.SCHI535.R.string.IDS_ELLIPSIS);
            faDialog.setMessage(msgText);
            faDialog.setIndeterminate(true);
            faDialog.setOnCancelListener(new RequestCancelListener(this));
            dialog = faDialog.getDialog();
        } else {
            dialog = this.searchBox.createDialog(id);
        }
        return dialog;
    }

    @Override
    public void refresh() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (searchBox != null) {
            searchBox.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSearchResult(int requestCode, String content) {
        if (searchBox != null) {
            searchBox.onSearchResult(requestCode, content);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration c) {
        updateToolbarLayout(c);
    }

    @Override
    public void populateMenu(Menu menu) {
        this.activity.getMenuInflater().inflate(com.alvedor.SCHI535.R.menu.tilemap_menu, menu);

        setMenuItemVisible(menu, com.alvedor.SCHI535.R.id.map_update_location, false);
    }

    @Override
    public void onFirstFix(TrackedLocation location) {

    }

    @Override
    public void onHide(boolean onPauseCalled) {
        if (this.mapView != null) {
            this.mapView.pauseMap();
        }
        setResumed(false);
        this.centerPending = true;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {

        boolean handled = true;

        switch (item.getItemId()) {

        case 15: {
            // Passes the selected place under key 8, or the current location when nothing or a
            // type-2 item is selected.
            Hashtable hashtable = new Hashtable();
            MapOverlayItem selected = this.tileMap.getController().getSelectedItem();
            if (selected != null && selected.getType() != 2) {
                hashtable.put(8, selected.getPlace());
            } else {
                Location location = AddressFormatter.getCurrentLocation();
                com.jalnetec.nb.data.Location current = new com.jalnetec.nb.data.Location();
                current.setLatLon(location.getLatitude(), location.getLongitude());
                Place place = new Place();
                place.setLocation(current);
                hashtable.put(8, place);
            }
            AppNavigator.openRacWithData(this.activity, "map", hashtable);
            break;
        }
        case com.alvedor.SCHI535.R.id.menu_notification: {
            Intent intent = new Intent(this.activity, PlaceMsgShareActivity.class);
            intent.putExtra("gcm_sync_new_message", true);
            this.activity.startActivity(intent);
            break;
        }
        case com.alvedor.SCHI535.R.id.map_menu_exit:
            AppContext.getInstance().getActionQueue().execute(new ExitTask());
            break;

        case com.alvedor.SCHI535.R.id.map_menu_share:
            if (this.tileMap.getController().getSelectedItem() != null) {
                if (this.tileMap.getController().getSelectedPoi() != null) {
                    NotificationUtil.trackView(tileMap.getController().getSelectedPoi(), "map");
                }

                if (this.tileMap.getController().getSelectedItem().getType() == 2)
                    AppNavigator.shareLocation(this.activity, tileMap.getController().getSelectedItem().getPlace());
                else
                    AppNavigator.shareLocation(this.activity, tileMap.getController().getSelectedItem().getPlace());
            } else {
                // With nothing selected, sharing starts a nearby lookup of the map centre with
                // origin code 4.
                searchNearby(4, new MapFeatureHandler(this));
            }
            break;

        case com.alvedor.SCHI535.R.id.map_update_location:
            updateLocation();
            break;

        case com.alvedor.SCHI535.R.id.map_menu_find:
            findAddress();
            break;

        case com.alvedor.SCHI535.R.id.map_menu_incidents:
            showIncidentsInfo();
            break;

        case com.alvedor.SCHI535.R.id.map_menu_follow_me:
            break;

        case com.alvedor.SCHI535.R.id.map_menu_clear_pins:
            clearResults();
            break;

        case com.alvedor.SCHI535.R.id.menu_location_info: {
            // The location info screen gets the GPS location while it is known, and null after
            // location error 26.
            LocationInfoLauncher
                    .launchInfo(
                            this.locationKnown ? AddressFormatter
                                    .toLocationInfo(AppContext.getInstance().getDataProvider().getGpsLocation())
                                    : AddressFormatter
                                            .toLocationInfo((Location) null),
                            true);
            break;
        }
        default:
            NotificationUtil.trackView(tileMap.getController().getSelectedPoi(), "map");
            handled = false;
            break;
        }

        return handled;
    }

    @Override
    public void onPause() {
        if (!AppContext.getInstance().getNavigationManager().isNavigating()) {
            if (AppGlobalState.sharedHelper.indexOf(this.activity.getClass()) != AppGlobalState.sharedHelper.size() - 1
                    && AppGlobalState.sharedHelper.indexOf(LocationInfoActivity.class)
                    != AppGlobalState.sharedHelper.size() - 1 && this.currentState.getState() == 1) {
                this.currentState.stop();
                this.restoreListState = true;
            }
            if (this.tileMap.getMode() == 4
                    && ((Activity) AppGlobalState.sharedHelper.get(AppGlobalState.sharedHelper.size()
                    - 1)).getClass() == TileMapFeatureActivity.class) {
                this.tileMap.getController().clearAll();
                if (this.poiList != null) {
                    this.poiList.clear();
                }
                updateListButton();
            }
        }
    }

    @Override
    public void onCreateWithState() {
        loadInitialContent();
    }

    /**
     * Only STATE_NORMAL and STATE_LIST change the mode; other values leave currentState as it is.
     */
    void selectState(int state) {
        if (state == STATE_NORMAL) {
            currentState = defaultState;
        } else if (state == STATE_LIST) {
            currentState = listState;
        }
    }

    @Override
    public void prepareMenu(Menu menu) {
        // The pending "more results" toast is hidden before the menu opens.
        this.toast.cancel();
        updateMenuVisibility(menu);
    }

    @Override
    public void onLocationUpdate(TrackedLocation location) {

        GPSPositionData client = AddressFormatter.trackedToGpsPosition(location);

        this.activity.runOnUiThread(new GpsDisplayRunnable(this, client));

        this.locationKnown = true;

        if (currentState.getState() == STATE_NORMAL) {
            tileMap.post(new GpsTimeoutRunnable(this));
        } else {
            Message message = Message.obtain();
            message.what = 7;
            message.obj = location;
            handler.sendMessage(message);
        }
    }

    @Override
    public void onVisibilityChanged(boolean isActive) {
        // Stop tracking if we really leave map instead of going to LocationInfo
        // screen
        if (AppGlobalState.sharedHelper.indexOf(LocationInfoActivity.class) != AppGlobalState.sharedHelper
                .size() - 1) {
            followMeHelper.stopTracking();
        }

        // Leaving the map in mode 4 also sends request 4013, and a running search box search is
        // stopped.
        if ((tileMap != null) && (tileMap.getMode() == 4)) {
            AppContext.get(this.activity).request(4013, null, null);
        }

        if (searchBox != null) {
            searchBox.stopSearch();
        }

        super.onVisibilityChanged(isActive);
    }

    @Override
    public void onCreate() {
        initViews(true);
    }

    /**
     * Starts following the user: the locate-me button is hidden, free panning is turned off and
     * the screen is kept on. Without active tracking the privacy prompt runs first.
     */
    void startFollowMeProcess(int centerSetting) {
        this.locateMeButton.setVisibility(View.INVISIBLE);
        this.tileMap.getController().setFreePan(false);
        runOnUiThreadWith(true);
        AppContext.getInstance().getMapState().setFollowMe(true);
        if (!this.followMeHelper.isTracking()) {
            this.activity.performPrivacyAction(centerSetting, true, new LocationPromptCallback(this));
        }
        TrackedLocation trackedLocation = this.followMeHelper.getLastLocation();
        Logger.info(this, "[startFollowMeProcess]location:" + trackedLocation);
        // Without a tracked location it falls back to the last fix; if there is none but a saved
        // map centre exists it returns at once, keeping the saved view and the current selection.
        if (trackedLocation == null) {
            Logger.info(this, "location is null ");
            new Location("");
            Location location = AppContext.get(this.activity).getLocationService().getLastFix();
            Logger.info(this, "[startFollowMeProcess]loc:" + location);
            if (location == null) {
                double[] lastCenter = AppPreferences2.getInstance(this.activity).getMapCenter();
                if (lastCenter != null && lastCenter.length == 2) {
                    Logger.info(this, "[startFollowMeProcess]use last MapCenter");
                    return;
                }
                location = AppContext.get(this.activity).getCategoryManager().getBestLocation();
                Logger.info(this, "[startFollowMeProcess]use latest location");
            }
            if (location != null) {
                trackedLocation = new TrackedLocation(location);
            }
        }
        // A known location is sent to the handler as message 13, then the selection is cleared.
        if (trackedLocation != null) {
            Message message = Message.obtain();
            message.what = 13;
            message.obj = trackedLocation;
            this.handler.sendMessage(message);
        }
        this.tileMap.getController().clearSelection();
    }

    /**
     * Sets menu item visibility in order: later checks override earlier ones, so clear-pins starts
     * visible and is hidden when there are no pins or when an incident list is shown.
     */
    public void updateMenuVisibility(Menu menu) {
        if (menu != null) {
            setMenuItemVisible(menu, com.alvedor.SCHI535.R.id.map_update_location,
                    false);
            setMenuItemVisible(menu, com.alvedor.SCHI535.R.id.map_menu_incidents,
                    false);
            setMenuItemVisible(menu, com.alvedor.SCHI535.R.id.map_menu_follow_me,
                    false);
            setMenuItemVisible(menu, com.alvedor.SCHI535.R.id.map_menu_clear_pins,
                    true);
            if ("11".endsWith("5")) {
                setMenuItemVisible(menu, com.alvedor.SCHI535.R.id.map_menu_find,
                        true);
            } else {
                setMenuItemVisible(menu, com.alvedor.SCHI535.R.id.map_menu_find,
                        false);
            }
            if ((this.tileMap != null)
                    && (this.tileMap.getController().getPins().size() == 0)) {
                setMenuItemVisible(menu, com.alvedor.SCHI535.R.id.map_menu_clear_pins,
                        false);
            }
            if (this.isIncidentList()) {
                setMenuItemVisible(menu, com.alvedor.SCHI535.R.id.map_menu_clear_pins,
                        false);
            }
            // Incidents are offered only with traffic on and incidents to show; hasIncidentsToShow
            // may cache a new incident list here.
            if ((this.tileMap != null)
                    && (this.tileMap.getController().isTrafficEnabled()) && (this.hasIncidentsToShow())) {
                setMenuItemVisible(menu, com.alvedor.SCHI535.R.id.map_menu_incidents, true);
            }

            // Location info is offered in list state only.
            if (this.currentState == this.defaultState) {
                setMenuItemVisible(menu, com.alvedor.SCHI535.R.id.menu_location_info,
                        false);
            } else {
                setMenuItemVisible(menu, com.alvedor.SCHI535.R.id.menu_location_info, true);
            }
        }
    }

    /**
     * Builds the whole screen; setContentView must come first because every later lookup searches
     * that layout. restoreInfo also loads the initial content at once.
     */
    public void initViews(boolean restoreInfo) {
        this.activity.setContentView(this.layoutId);
        this.activity.registerStackListener(this);

        this.followMeHelper = new LocationTracker(this);
        if (this.activity.getIntent().getExtras() != null) {

            // A shutdown request returns before any view is bound.
            if (Boolean.valueOf(
                    this.activity.getIntent().getExtras()
                            .getBoolean("SHUTDOWN_APP", Boolean.FALSE
                                    .booleanValue())).booleanValue()) {
                return;
            }

            String category = this.activity.getIntent().getStringExtra("category_name");

            // A missing or empty category name falls back to the "all" text.
            if ((category != null) && !"".equals(category)) {
                this.categoryName = category;
            } else {
                this.categoryName = this.activity.getString(com.alvedor.SCHI535.R.string.IDS_ALL);
            }
        }
        this.mapView = (AvatarTileMapView) this.activity
                .findViewById(com.alvedor.SCHI535.R.id.mapviewid);

        this.activity.initActionBar(createSearchBox());

        this.tileMap = this.mapView.getMapView();
        // The map modes need tileMap, so they are created only after it is taken from the map
        // view; the normal mode is active first.
        this.defaultState = new TouchMapMode(this.tileMap, this);
        this.listState = new ConfigDataSource(this);
        selectState(STATE_NORMAL);

        // With "SEARCH_DETAIL_FIRST" set, the first display keeps the given position instead of
        // skipping premium results.
        this.firstDetailPending = (!this.activity.getIntent().getBooleanExtra("SEARCH_DETAIL_FIRST",
                false));

        this.tileMap.setCreateBubbleHelper(new TextBubbleFactory(this));
        this.tileMap
                .setMapEventListener(new MapTileListener(
                        this));

        this.suggestionLayout = ((RelativeLayout) this.activity
                .findViewById(com.alvedor.SCHI535.R.id.suggestion_layout));
        this.suggestionLayout.setVisibility(View.GONE);

        this.titleViewP = (LinearLayout) this.activity
                .findViewById(com.alvedor.SCHI535.R.id.title_view_p);

        this.noResultsText = ((TextView) this.activity.findViewById(com.alvedor.SCHI535.R.id.no_results));
        this.noResultsText.setVisibility(View.GONE);

        this.suggestionText = ((TextView) this.activity
                .findViewById(com.alvedor.SCHI535.R.id.suggestion_text));
        this.suggestionText.setOnClickListener(this);

        this.closeSuggestionButton = ((ImageView) this.activity
                .findViewById(com.alvedor.SCHI535.R.id.close_suggestion));
        this.closeSuggestionButton.setOnClickListener(this);

        TextView hintView = ((TextView) this.activity
                .findViewById(com.alvedor.SCHI535.R.id.map_hint_traffic));
        hintView.setBackgroundDrawable(UiUtils.getHintBackground(this.activity));
        this.tileMap.getController().setTrafficInfoView(hintView);
        this.tileMap.getZoomBar().attach(
                this.activity.findViewById(com.alvedor.SCHI535.R.id.zoom_level_seek_bar));

        this.layersButton = ((RelativeLayout) this.activity.findViewById(com.alvedor.SCHI535.R.id.btn_layers));
        this.layersButton.setOnClickListener(this);

        this.gotoButton = ((RelativeLayout) this.activity.findViewById(com.alvedor.SCHI535.R.id.btn_goto));
        this.gotoButton.setOnClickListener(this);

        this.poiSwitchLayout = ((LinearLayout) this.activity
                .findViewById(com.alvedor.SCHI535.R.id.btn_poiswitch_layout));
        this.poiSwitchLayout.setVisibility(View.GONE);

        this.nextPoiButton = ((ImageView) this.activity.findViewById(com.alvedor.SCHI535.R.id.btn_poi_next));
        this.nextPoiButton.setVisibility(View.GONE);
        this.nextPoiButton.setOnClickListener(this);

        this.prevPoiButton = ((ImageView) this.activity.findViewById(com.alvedor.SCHI535.R.id.btn_poi_previous));
        this.prevPoiButton.setVisibility(View.GONE);
        this.prevPoiButton.setOnClickListener(this);

        this.locateMeButton = ((ImageView) this.activity.findViewById(com.alvedor.SCHI535.R.id.btn_locateme));
        this.locateMeButton.setOnClickListener(this);

        this.poiListButton = ((ImageView) this.activity.findViewById(com.alvedor.SCHI535.R.id.btn_poilist));
        this.poiListButton.setVisibility(View.GONE);
        this.poiListButton.setOnClickListener(this);

        this.zoomListener = new ZoomControlHandler(this);

        this.tileMap.setMapZoomListener(this.zoomListener);
        this.tileMap.getController().setSelectionListener(
                new LayerSelectListener(this));

        this.zoomInButton = ((ImageView) this.activity.findViewById(com.alvedor.SCHI535.R.id.btn_zoomin));
        this.zoomInButton.setOnClickListener(this);

        this.zoomOutButton = ((ImageView) this.activity.findViewById(com.alvedor.SCHI535.R.id.btn_zoomout));
        this.zoomOutButton.setOnClickListener(this);

        if (!"11".equals("5")) {
            this.activity.findViewById(com.alvedor.SCHI535.R.id.entry_btn)
                    .setVisibility(View.VISIBLE);
        }

        this.tileMap
                .getController()
                .setPageListener(new PageChangeListener(
                        this));

        NotificationUtil.setScreen((byte) 3);

        this.featureType = this.activity.getIntent().getIntExtra("map_feature_type", 0);

        // Results mode restores its cache info and listens for cache changes; onStop and onDestroy
        // remove the listener again.
        if (this.featureType == 1) {
            restoreCacheInfo();
            AppContext.get(this.activity).getCacheManager()
                    .addCacheListener(this.cacheListener = new CacheChangeListener(this));
        }

        if (restoreInfo) {
            loadInitialContent();
        }

        // StartupRunnable runs after the map's current queue, then the map state is saved for a
        // later cancel.
        this.tileMap.post(new StartupRunnable(this));

        saveMapState();
        loadMapCategories();

        if (!AppContext.getInstance().getMapState().isFirstRun())
            this.centerPending = true;

        initToolbarAnimation();
        initKeyListeners();

        // On the first run a delayed click follows after 5 seconds, and the first-run flag is
        // cleared so it happens once.
        if (AppContext.getInstance().getMapState().isFirstRun()) {
            postDelayed(5000L);
            AppContext.getInstance().getMapState().setFirstRun(false);
        }
    }

    @Override
    public void onResume() {

        Logger.info(this, "Map on resume");

        if (mapView != null) {
            mapView.resumeMap();
        }

        this.layerFlags[0] = AppPreferences2.getInstance(this.activity).isMaptileType();
        this.layerFlags[1] = AppPreferences2.getInstance(this.activity).isTrafficTile();
        this.layerFlags[2] = AppPreferences2.getInstance(this.activity).isMapFavorites();
        this.tileMap.setSatelliteMap(this.layerFlags[0]);
        boolean trafficOn;

        // Traffic is shown only within the configured zoom range: with a range of 10 to 18 and
        // zoom 9 it stays off even when the preference is on.
        if ((AppContext.getInstance().getConfiguration().getMaxTrafficZoom() >= this.tileMap.getController()
                .getZoom())
                && (AppContext.getInstance().getConfiguration().getMinTrafficZoom() <= this.tileMap.getController()
                        .getZoom())) {
            trafficOn = this.layerFlags[1];
        } else {
            trafficOn = false;
        }

        this.tileMap.getController().setTrafficEnabled(trafficOn);
        this.tileMap.getController().refreshMap();

        if (AppContext.get(this.activity).getCacheManager().getEntry(this.cacheKey) != null) {
            // The one-based highlight is compared with the page bounds; a selection outside the
            // page, or a pending refresh, redraws the results. The refresh flag is then cleared.
            int highlight = AppContext.get(this.activity).getCacheManager()
                    .getEntry(this.cacheKey).getPosition() + 1;
            if (AppPreferences2.getInstance(AppContext.getInstance().getContext()).isRefreshPending()) {
                this.firstDetailPending = true;
            }

            if ((highlight > this.lastIndex) || (highlight < this.firstIndex)
                    || (AppPreferences2.getInstance(AppContext.getInstance().getContext()).isRefreshPending())) {
                showResults(AppContext.get(this.activity).getCacheManager()
                        .getEntry(this.cacheKey), this.searchType);
            }
            AppPreferences2.getInstance(AppContext.getInstance().getContext()).setRefreshPending(false);
        }

        loadMapCategories();

        // The cached results are gone, so the stale pins and list are removed.
        if ((this.cacheKey != -1)
                && (AppContext.getInstance().getCacheManager().getEntry(this.cacheKey) == null)) {
            this.tileMap.getController().clearAll();

            if (this.poiList != null) {
                this.poiList.clear();
            }

            updateListButton();
        }

        if (!this.followMeHelper.isTracking()) {
            this.activity.performPrivacyAction(1, true, new LocationPromptCallback(this));
        }

        // loadInitialContent sets the skip flag so the mode it just chose is not resumed a second
        // time.
        if (!this.skipResumeCheck) {
            this.currentState.resume(this.activity);
        } else {
            this.skipResumeCheck = false;
        }

        if ((this.restoreListState) && (this.currentState.getState() == STATE_NORMAL)) {
            this.restoreListState = false;
            this.currentState.setState(STATE_LIST);
        }

        setResumed(true);

        // A selected incident from the type-31 cache gets its pin selected, then the position is
        // set to -1 so this happens only once.
        int i = AppContext.get(this.activity).getCacheManager()
                .getKey((byte) 31);

        CacheEntry cacheEntry = AppContext.get(this.activity).getCacheManager()
                .getEntry(i);
        Object obj = cacheEntry == null ? null : cacheEntry.getResults()
                .get(cacheEntry.getPosition());
        if ((obj instanceof TrafficIncidentPOI)) {
            TrafficIncidentPlace trafficIncidentPlace = ((TrafficIncidentPOI) obj)
                    .getTrafficIncidentPlace();

            for (MapOverlayItem ov : (List<MapOverlayItem>) this.tileMap.getController().getOverlayItems()) {
                if (ov.getPlace().equals(trafficIncidentPlace)) {

                    this.tileMap.getController().clearSelection();
                    ov.setSelected(true);
                    break;
                }
            }
            cacheEntry.setPosition(-1);
        }

        if (this.searchBox != null) {
            this.searchBox.onResume();
        }
    }

    @Override
    public void onLocationError(int errorcode) {
        if (errorcode == 26) {
            this.locationKnown = false;
            this.activity.runOnUiThread(new GpsTimeoutRunnable(this));
        }
    }

    /**
     * Reverses startFollowMeProcess: the locate-me button returns, free panning is on, the
     * follow-me state is cleared and the screen may turn off. Property 15 also sends request
     * 50000.
     */
    void stopFollowMeProcess(boolean fromTouchEvent) {

        this.locateMeButton.setVisibility(View.VISIBLE);

        Logger.info(this, "stopFollowMeProcess");
        this.tileMap.getController().setFreePan(true);
        AppContext.getInstance().getMapState().setFollowMe(false);

        if (AppContext.getInstance().getConfiguration().getProperties().isEnabled(15)) {
            AppContext
                    .getInstance()
                    .request(50000, null,
                            null);
        }

        runOnUiThreadWith(false);

        updateListButton();

        // A touch that ended following asks for an accurate current location without moving the
        // map to it.
        if (fromTouchEvent) {
            refreshCurrentLocation(false);
        }

    }

    @Override
    public void onStop() {

        if (this.currentState != null) {
            this.currentState.release();
        }
        if (!AppPreferences2.getInstance(this.activity).getHome().equals("map") && this.tileMap != null) {
            this.tileMap.shutdown();
        }
        this.activity.unregisterStackListener(this);
        if (this.featureType == 1)
            AppContext.get(this.activity).getCacheManager()
                    .removeCacheListener(this.cacheListener);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onDestroy() {
        followMeHelper.clearListener();
        if (this.cacheListener != null)
            AppContext.get(this.activity).getCacheManager()
                    .removeCacheListener(this.cacheListener);
        if (this.searchBox != null) {
            this.searchBox.cancelLastSearch();
        }
    }

    /**
     * Feature types 0 and 2 centre the map and switch to list state, type 0 also following the
     * user; type 1 shows the intent's results and refreshes the location without moving to it.
     * Other types do nothing.
     */
    public void loadInitialContent() {
        switch (this.featureType) {
        case 0:
        case 2:
            if (this.featureType == 0) {
                this.followMe = true;
            }
            centerOnInitialLocation();
            updateListButton();
            this.currentState.setState(1);
            this.skipResumeCheck = true;
            break;
        case 1:
            initFromIntent();
            refreshCurrentLocation(false);
            break;
        default:
            break;
        }
    }

    @Override
    public ProgressTask createListener() {
        Logger.info(this, "[createListener]");
        return new MainMenuItemHandler(this, this.activity);
    }

    /**
     * Writes the selected index back to the cache, then cancels a pending search in modes 1 or 3
     * and returns true, consuming the key, because cancelRequest leaves cancelPending false.
     * Otherwise the screen is hidden and false lets the activity handle the key.
     */
    public boolean handleBackPressed() {
        boolean e = true;
        if ((AppContext.get(this.activity).getCacheManager()
                .getEntry(this.cacheKey) != null)
                && (this.poiIndex != -1)
                && (this.poiIndex != AppContext.get(this.activity).getCacheManager()
                        .getEntry(this.cacheKey).getPosition())) {
            AppContext.get(this.activity).getCacheManager()
                    .setCurrentPage(this.cacheKey, this.poiIndex);
        }

        Logger.warn(this, "reqest cancel  onBackPressed.");
        if ((this.requestPending)
                && ((this.currentMode == 3) || (this.currentMode == 1))) {
            cancelRequest(true);
            if (!this.cancelPending) {
                return e;
            }
        }
        onVisibilityChanged(false);
        return false;
    }

    /**
     * Reads the map categories from preferences, then builds their buttons on the UI thread.
     */
    void loadMapCategories() {
        Boolean[] args = { Boolean.valueOf(true) };
        String[] categories = AppPreferences2.getInstance(this.activity).getMapCategories(args);

        this.activity.runOnUiThread(new CategoryLoaderRunnable(this, categories));
    }

    /**
     * Repeats the current search around the selection or the map centre, using mode 3.
     */
    public void searchFromHere() {
        startSearch((View) null, 3);
    }

    /**
     * Returns true as soon as one result lies inside the visible area, and false for an empty list
     * or when all lie outside it.
     */
    public boolean hasPoiOutsideView() {
        if ((this.poiList == null) || (this.poiList.size() == 0))
            return false;

        for (int i = 0; i < this.poiList.size(); i++) {
            POI poi = (POI) this.poiList.get(i);
            if (!this.tileMap.getController().isOutOfView(poi.getPlace()
                    .getLocation())) {
                return true;
            }

        }

        return false;
    }

    @Override
    public boolean isWaitingForFix() {
        return false;
    }

    /**
     * Returns latitude and longitude in degrees, from E6 integers divided by 1E6.
     */
    public double[] getMapCenter() {
        double[] center = new double[2];
        center[0] = (this.tileMap.getCenterLatE6() / 1E6D);
        center[1] = (this.tileMap.getCenterLonE6() / 1E6D);
        return center;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case com.alvedor.SCHI535.R.id.btn_zoomout:
        case com.alvedor.SCHI535.R.id.btn_zoomout_sliden:
            zoomOut();
            break;
        case com.alvedor.SCHI535.R.id.btn_zoomin:
        case com.alvedor.SCHI535.R.id.btn_zoomin_sliden:
            zoomIn();
            break;
        case com.alvedor.SCHI535.R.id.close_suggestion:
            // Closing or tapping the suggestion hides it and brings the title bar back; tapping
            // also submits the suggested text as a new search.
            this.suggestionText.setText("");
            this.suggestionLayout.setVisibility(View.GONE);
            if (this.titleViewP != null) {
                this.titleViewP.setVisibility(View.VISIBLE);
            }
            break;
        case com.alvedor.SCHI535.R.id.suggestion_text:
            submitSuggestion((String) this.suggestionText.getText());
            this.suggestionText.setText("");
            this.suggestionLayout.setVisibility(View.GONE);
            if (this.titleViewP != null) {
                this.titleViewP.setVisibility(View.VISIBLE);
            }
            break;
        case com.alvedor.SCHI535.R.id.btn_goto:
            openLocationAction();
            break;
        case com.alvedor.SCHI535.R.id.btn_layers:
        case com.alvedor.SCHI535.R.id.btn_layers_sliden: {
            // The layers dialog opens only while the window has focus, and the button stays
            // unclickable until the dialog is dismissed so it cannot open twice.
            if (!this.activity.hasWindowFocus()) {
                break;
            }
            // The dialog edits newFlags, while its listeners receive oldFlags to compare against.
            boolean[] oldFlags = layerFlags.clone();
            boolean[] newFlags = layerFlags.clone();

            layersButton.setClickable(false);

            ManagedDialog layersDialog = DialogFactory.createMultiChoiceBuilder(this.activity, 0,
                    com.alvedor.SCHI535.R.string.IDS_VIEWS, com.alvedor.SCHI535.R.array.entry_layers_list,
                    newFlags, new LayerChoiceListener(this, oldFlags), new LayerOptionsClickListener(this, oldFlags),
                    new LayerCancelListener(this)).build();
            layersDialog.setOnKeyListener(new MenuKeyListener(this));
            layersDialog.setOnDismissListener(new DismissClickableListener(this));

            layersDialog.show();
            break;
        }
        case com.alvedor.SCHI535.R.id.poisearch_cate_1:
        case com.alvedor.SCHI535.R.id.poisearch_cate_2:
        case com.alvedor.SCHI535.R.id.poisearch_cate_3:
            // The map state is saved before search panning starts and the list button is disabled,
            // so a cancel or failure can restore both.
            saveMapState();
            tileMap.setModeSearchPanning(true);
            poiListButton.setEnabled(false);
            startSearch(view, 1);
            break;
        case com.alvedor.SCHI535.R.id.btn_locateme:
        case com.alvedor.SCHI535.R.id.btn_locateme_sliden:
            // Locate me clears locateMeActive and returns the map to following the user.
            locateMeActive = false;
            updateLocation();
            break;
        case com.alvedor.SCHI535.R.id.btn_poilist:
        case com.alvedor.SCHI535.R.id.btn_poilist_sliden:
            showPoiList();
            break;
        case com.alvedor.SCHI535.R.id.btn_poi_previous:
        case com.alvedor.SCHI535.R.id.btn_poi_previous_sliden:
            previousPoi();
            break;
        case com.alvedor.SCHI535.R.id.btn_poi_next:
        case com.alvedor.SCHI535.R.id.btn_poi_next_sliden:
            nextPoi();
            break;
        default:
            Logger.error(this, "Invaild view id");
            break;
        }
    }

    /**
     * Reports the follow-me flag that updateLocation sets and loadInitialContent sets for feature
     * type 0.
     */
    public boolean isLocateMeActive() {
        return followMe;
    }

    @Override
    public void onPauseSearch() {
        // List mode is left while a search box search runs, and savedState notes it.
        if (currentState.getState() == STATE_LIST) {
            savedState = STATE_LIST;
            currentState.setState(STATE_NORMAL);
        }
    }

    @Override
    public void onResumeSearch() {
        if (currentState.getState() != savedState) {
            currentState.setState(STATE_NORMAL);
        }
    }

    /**
     * Voice search from the box ended without a query: the screen goes back to the state the
     * search left.
     */
    @Override
    public void onAsrCancelled() {
        onResumeSearch();
    }

    @Override
    public void clearSearchState() {
        // Removes the shown results, then clears the search history as well.
        clearResults();
        AppContext.getInstance().getSearchHistory().clear();
    }

}
