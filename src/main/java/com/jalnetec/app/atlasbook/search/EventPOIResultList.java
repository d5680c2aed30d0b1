/*
 * Shows a list of event places from a cached search and turns row clicks, long-press menu picks,
 * option menu items and hardware keys into actions on the chosen place. The rows come from a
 * PoiResultAdapter. Each action reads an EventPlaceEntry from it, copies the place into a new POI
 * and passes it to the dialing, map, sharing, trip or feedback screens. Two pieces of state are
 * shared. cacheKey names the search entry in SearchCacheManager, and selectedPosition is set by
 * the click and context-menu paths before the call key uses it. Before going to the map or back to
 * it, the list saves its first visible row and page index into that cache entry.
 */
package com.jalnetec.app.atlasbook.search;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Location;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.commonui.CustomListView;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.core.CacheEntry;
import com.jalnetec.app.atlasbook.core.SearchCacheManager;
import com.jalnetec.app.atlasbook.core.model.EventPlaceEntry;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.LocaleUtil;
import com.jalnetec.app.util.NotificationUtil;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.Place;
import com.alvedor.SCHI535.R;

import java.util.Hashtable;

public class EventPOIResultList extends AbsResultListActivity
{
    /**
     * Item ids matched by the switches in onContextItemSelected and onOptionsItemSelected.
     * MENU_ITEM_MAP and MENU_ITEM_FEEDBACK are added to the option menu in populateMenu and are
     * handled differently in each switch.
     */
    private static final int MENU_ITEM_DIRECTIONS = 0;

    private static final int MENU_ITEM_CALL = 1;

    private static final int MENU_ITEM_MAP = 2;

    private static final int MENU_ITEM_PLAN_TRIP = 3;

    private static final int MENU_ITEM_SHARE = 4;

    private static final int MENU_ITEM_SAVE = 5;

    private static final int MENU_ITEM_FEEDBACK = 6;

    /**
     * Set by a row click (openDetails) or a context-menu pick. It defaults to 0, so the call
     * key acts on the first row until a row is chosen.
     */
    int selectedPosition;

    /**
     * Dials only when the POI has a place with at least one phone number, and otherwise does
     * nothing. Before dialing it posts app event 50006 with a byte tag, the POI and the "list"
     * source string. It then dials the first number after normalizing it with AddressFormatter.
     */
    private void callPlacePhone(POI poi)
    {
        if (poi != null && poi.getPlace() != null)
        {
            Place place = poi.getPlace();

            if (place.getPhoneNumberCount() > 0)
            {
                AppContext
                        .getInstance()
                        .postEvent(50006,
                                new Object[] { Byte.valueOf((byte) 5),
                                        poi, "list" }, null);
                UiUtils.dialPhone(this,
                        AddressFormatter.normalizePhoneNumber(place.getPhoneNumber(0)));
            }
        }
    }

    /**
     * Used by the call key. It reads the row at selectedPosition and copies its place into a fresh
     * Place, so the POI does not share the adapter's object. It passes that place with the row's
     * distance to callPlacePhone, and a null row makes it do nothing.
     */
    private void callSelected()
    {
        if (selectedPosition >= 0)
        {
            Place place = new Place();

            EventPlaceEntry entry = (EventPlaceEntry) (resultAdapter
                    .getItem(selectedPosition));
            if (entry != null)
            {
                place.copy(entry.place);

                callPlacePhone(new POI(place, entry.distance));
            }
        }

    }

    /**
     * Remembers the clicked row, then opens the event detail screen. Only the detail type and the
     * cache key go in the intent, so the detail screen works from the cached search entry rather
     * than from a passed place.
     */
    final void openDetails(int pos)
    {
        selectedPosition = pos;

        Intent intent = new Intent(this, DetailViewActivity.class);
        intent.putExtra("SEARCH_DETAIL_TYPE", DetailViewActivity.TYPE_EVENT);
        intent.putExtra("KEY_OF_CACHE", cacheKey);

        startActivity(intent);
    }

    /**
     * Adds the Map and feedback items by hand, then inflates basic_option_menu for the common
     * items.
     */
    @Override
    public void populateMenu(Menu menu)
    {

        MenuInflater inflater = getMenuInflater();

        menu.add(0, MENU_ITEM_MAP, 0, R.string.IDS_MAP).setIcon(
                R.drawable.menu_map);
        menu.add(0, MENU_ITEM_FEEDBACK, 0,
                getString(R.string.IDS_GIVE_FEEDBACK)).setIcon(
                R.drawable.report_error);

        inflater.inflate(R.menu.basic_option_menu, menu);

    }

    /**
     * Left empty, so this screen issues no data request of its own.
     */
    @Override
    protected void requestCacheData()
    {
    };

    /**
     * Only records whether more results can be fetched. Rows are not added here, so the list shows
     * whatever PoiResultAdapter supplies.
     */
    @Override
    protected void showResults(CacheEntry entry)
    {
        moreAvailable = entry.getMoreAvailable();
    }

    /**
     * Refreshes the locale and the formatter's context on every resource lookup, so strings and
     * formatted addresses follow the current locale setting.
     */
    @Override
    public Resources getResources()
    {

        LocaleUtil.refreshLocale(getBaseContext());

        AddressFormatter.refreshContext(getBaseContext());

        return super.getResources();
    }

    @Override
    public boolean onContextItemSelected(MenuItem aItem)
    {

        // The menu info carries the long-pressed row's position. It becomes selectedPosition for
        // this action and for later ones such as the call key.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) aItem
                .getMenuInfo();
        selectedPosition = info.position;

        // Actions get a copy of the row's place, wrapped with the row's distance. The feedback
        // case below passes the adapter's own place instead.
        Place place = new Place();
        place.copy(((EventPlaceEntry) (resultAdapter.getItem(selectedPosition))).place);

        POI poi = new POI(place, ((EventPlaceEntry) (resultAdapter
                .getItem(selectedPosition))).distance);

        // Logged for every pick, including ids that reach the default branch.
        NotificationUtil.logPoiEvent(poi, "list");

        switch (aItem.getItemId())
        {
        case MENU_ITEM_CALL:
            callPlacePhone(poi);
            break;

        case MENU_ITEM_DIRECTIONS:
            AppNavigator.showPlaceDetail(this, place);
            break;

        case MENU_ITEM_FEEDBACK:
            Hashtable data = new Hashtable();

            data.put(8,
                    ((EventPlaceEntry) (resultAdapter.getItem(selectedPosition))).place);
            AppNavigator.openRacWithData(this,
                    "poi_listing", data);
            break;

        // Stores selectedPosition through setCurrentPage for this cache key, then opens the map on
        // the chosen place. The intent carries the same detail type and cache key extras that the
        // detail screen gets.
        case MENU_ITEM_MAP:

            SearchCacheManager cacheMgr = AppContext.from(this).getSearchCacheManager();
            cacheMgr.setCurrentPage(cacheKey, selectedPosition);

            Intent intent = new Intent();

            intent.putExtra("SEARCH_DETAIL_TYPE", DetailViewActivity.TYPE_EVENT);
            intent.putExtra("KEY_OF_CACHE", cacheKey);

            intent.putExtra("map_showpoi_single", false);

            AppNavigator.openMapWithIntent(this, intent,
                    place);

            break;

        case MENU_ITEM_PLAN_TRIP:
            AppNavigator.planTrip(this, place);
            break;

        case MENU_ITEM_SAVE:
            AppNavigator.openPlaceDetail(this, place);
            break;

        case MENU_ITEM_SHARE:
            AppNavigator.shareLocation(this, place);

            break;

        default:
            Logger.debug(this, "Undefined switch case.");

        }

        // The parent's result is returned whichever branch ran.
        return super.onContextItemSelected(aItem);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        UiUtils.hideWindowTitle(this);

        setContentView(R.layout.res_list_with_header);
        UiUtils.showStatusMessage(this,
                (TextView) findViewById(R.id.l_r_title_info),
                R.string.IDS_EVENTS,
                11);
        // Both list images in the shared layout are hidden on this screen.
        findViewById(R.id.img_list).setVisibility(View.GONE);
        findViewById(R.id.img_list_title).setVisibility(View.GONE);
        resultListView = (CustomListView) findViewById(R.id.res_wh_list);
        // Registered on the inner ListView of the CustomListView, so the parent class receives its
        // scroll events.
        super.attachScrollListener(resultListView.getListView());

        resultListView.setOnItemClickListener(new EventItemClickListener(this));
        resultListView.setOnItemSelectedListener(new EventItemSelectListener(this));
        resultListView.setOnCreateContextMenuListener(UiUtils
                .getThemedContextMenuListener(this,
                        new ResultContextMenuListener(this)));
        Logger.debug(this, "create");
        // Created after the listeners are set, and shared through resultAdapter with every menu
        // and key handler.
        resultAdapter = new PoiResultAdapter(this);
        resultListView.setAdapter(resultAdapter);
    }

    @Override
    protected Dialog onCreateDialog(int aId)
    {
        switch (aId)
        {

        // This id yields the exit dialog; any other id goes to the parent.
        case 3927450:
            return UiUtils.buildExitDialog(this);
        }
        return super.onCreateDialog(aId);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
        // After dialing the selected row the method falls through to return false, so the call key
        // is reported as not consumed.
        case KeyEvent.KEYCODE_CALL:
            callSelected();
            break;

        case KeyEvent.KEYCODE_BACK:
            // Runs only when this list was opened from the map. The first visible row and the
            // entry's first page-info value are stored in the cache entry, and the null check
            // skips this if no entry exists for cacheKey.
            if (openedFromMap)
            {
                /* cache the current page index and the item focus position */
                SearchCacheManager cacheMgr = AppContext.from(this)
                        .getSearchCacheManager();

                if (null != cacheMgr.getEntry(cacheKey))
                {
                    cacheMgr.getEntry(cacheKey)
                            .setPosition(resultListView.getListView().getFirstVisiblePosition());
                    cacheMgr.setCurrentPage(cacheKey, cacheMgr
                            .getEntry(cacheKey).getPageInfo()[0]);
                }

            }
            // Back goes to the parent whether or not the state was saved.
            return super.onKeyDown(keyCode, event);

        default:
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean matched = false;

        // The parent handler runs first and its result is ignored; the return value comes only
        // from matched.
        super.onOptionsItemSelected(item);

        switch (item.getItemId())
        {

        case MENU_ITEM_MAP:

            /* cache the current page index and the item focus position */
            SearchCacheManager cacheMgr = AppContext.from(this).getSearchCacheManager();

            // Saves the scroll position and current page into the cache entry before leaving for
            // the map, the same way the back key does.
            if (null != cacheMgr.getEntry(cacheKey))
            {
                cacheMgr.getEntry(cacheKey)
                        .setPosition(resultListView.getListView().getFirstVisiblePosition());
                cacheMgr.setCurrentPage(cacheKey,
                        cacheMgr.getEntry(cacheKey).getPageInfo()[0]);
            }

            // When not opened from the map and at least one row exists, opens the map on the first
            // row's place and passes the list title as category_name. When opened from the map,
            // sets the from-map-list preference and finishes. With no rows and not opened from the
            // map, nothing opens.
            if (!openedFromMap && null != resultAdapter.getItem(0))
            {
                Intent intent = new Intent();

                intent.putExtra("SEARCH_DETAIL_TYPE", DetailViewActivity.TYPE_EVENT);
                intent.putExtra("KEY_OF_CACHE", cacheKey);

                intent.putExtra("map_showpoi_single", false);

                intent.putExtra(
                        "category_name",
                        ((TextView) findViewById(R.id.list_title)).getText());

                AppNavigator
                        .openMapWithIntent(
                                this,
                                intent,
                                ((EventPlaceEntry) (resultAdapter
                                        .getItem(0))).place);

            }
            else if (openedFromMap)
            {
                AppPreferences2.getInstance(AppContext.getInstance().getContext()).setFromMapList(
                        true);

                finish();
            }

            matched = true;
            break;

        case MENU_ITEM_FEEDBACK:
            Hashtable data = new Hashtable();

            // Here feedback is tied to the device's last known location rather than to a row. Its
            // latitude and longitude fill a new Place stored under key 8, with true stored under
            // key 16.
            Location loc = AddressFormatter.getLastLocation();
            com.jalnetec.nb.data.Location location = new com.jalnetec.nb.data.Location();

            location.setLatLon(loc.getLatitude(), loc.getLongitude());
            Place center = new Place();
            center.setLocation(location);

            data.put(8, center);
            data.put(16, true);

            AppNavigator.openRacWithData(this,
                    "poi_listing", data);

            matched = true;
            break;

        case R.id.menu_exit:

            // The exit runnable is handed to UiUtils.runIfConnected rather than run directly.
            UiUtils.runIfConnected(this, new PoiResultsDialogRunnable(this));
            matched = true;
            break;
        case R.id.menu_home:

            AppNavigator.exitNavigationOrHome(this);
            matched = true;
            break;

        default:
            break;
        }
        return matched;
    }

}
