/*
 * Lists the POIs of one search-cache entry, named by cacheKey, and sends taps, long presses and
 * menu choices on to other screens. onCreate builds a row adapter that gives premium POIs their
 * own view and shows name, address and distance for the rest. A tap stores the row as the entry's
 * current page and opens DetailViewActivity with the detail type and cache key. requestCacheData
 * posts request 8012 with the cache key through resultDialogs, and showResults then only refreshes
 * moreAvailable and redraws the rows. The context-menu builder and onContextItemSelected share
 * selectedPosition and the ITEM_ ids.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.core.CacheEntry;
import com.jalnetec.app.atlasbook.core.SearchCacheManager;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.Place;
import com.alvedor.SCHI535.R;

import java.util.Hashtable;

/**
 * Places found by a business search (the results of request 8004, opened by request 8011). A
 * sponsored place gets its own row. A row opens the details of the results at that row; the
 * long-press menu acts on the row's place. Scrolling to the end asks for the next page (request
 * 8012); the menu maps the results and, for searches that allow it, sorts them again.
 */
public class BusinessResultList extends AbsBusinessResultList {
    /**
     * Ids of the long-press menu items; onContextItemSelected switches on them, so each must stay
     * distinct.
     */
    private static final int ITEM_GO = 0;
    private static final int ITEM_CALL = 1;
    private static final int ITEM_MAP = 2;
    private static final int ITEM_PLAN_TRIP = 3;
    private static final int ITEM_SHARE = 4;
    private static final int ITEM_SAVE = 5;
    private static final int ITEM_FEEDBACK = 6;

    /**
     * The detail type of these results in the details and map screens.
     */
    protected int getDetailType() {
        return DetailViewActivity.TYPE_BUSINESS;
    }

    /**
     * The request that adds the next page to the cache entry.
     */
    protected int getNextPageRequest() {
        return 8012;
    }

    /**
     * Posted, so the request goes out once the screen is built, also for the first page asked for
     * while it is created.
     */
    @Override
    protected void requestCacheData() {
        uiHandler.post(new Runnable() {
            public void run() {
                // Marked active before the request goes out, so the task counts as running from
                // the moment its answers can come back.
                resultDialogs.setActive(true);
                // The cache key, boxed, is the request's only argument, and resultDialogs is the
                // callback that gets the answers.
                AppContext.getInstance(BusinessResultList.this).sendRequest(getNextPageRequest(),
                        new Object[] { Integer.valueOf(cacheKey) }, resultDialogs);
            }
        });
    }

    @Override
    protected void showResults(CacheEntry entry) {
        // Only the more-available flag is read from the entry; the rows come from the adapter,
        // which is redrawn unless none has been set yet.
        moreAvailable = entry.getMoreAvailable();
        if (resultAdapter != null) {
            resultAdapter.notifyDataSetChanged();
        }
    }

    POI getPoi(int position) {
        // Casts the adapter item; the context menu checks the item for null before this is used on
        // its row.
        return (POI) resultAdapter.getItem(position);
    }

    void openDetails(int position) {
        // The row is remembered, and it is stored as the entry's current page before the details
        // screen starts with the same cache key.
        selectedPosition = position;
        AppContext.getInstance(this).getSearchCacheManager().setCurrentPage(cacheKey, position);
        Intent intent = new Intent(this, DetailViewActivity.class);
        intent.putExtra("SEARCH_DETAIL_TYPE", getDetailType());
        intent.putExtra("KEY_OF_CACHE", cacheKey);
        intent.putExtra("category_name", getIntent().getStringExtra("category_name"));
        // The location wizard's shortcut key is passed on only when the incoming intent carries
        // one.
        String shortcutKey = getIntent().getStringExtra("LOC_WIZARD_SHORTCUT_DESTINATION_KEY");
        if (shortcutKey != null) {
            intent.putExtra("LOC_WIZARD_SHORTCUT_DESTINATION_KEY", shortcutKey);
        }
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sorting is allowed only when the starting intent sets this boolean extra; it is false
        // when the extra is absent.
        canSort = getIntent().getBooleanExtra("ENABLE_BY_BING", false);
        String category = getIntent().getStringExtra("category_name");
        // Without a category name the list title keeps its layout text.
        if (category != null) {
            ((TextView) findViewById(R.id.list_title)).setText(category);
        }
        findViewById(R.id.img_list).setVisibility(View.GONE);
        // resultDialogs is created here, and the runnable that requestCacheData posts both marks
        // it active and passes it as the callback.
        resultDialogs = new ResultListTask(this, uiHandler);
        resultAdapter = new ResultAdapter(this, R.layout.search_res_item) {
            @Override
            public View getItemView(int position, View convertView, ViewGroup parent) {
                POI poi = (POI) getItem(position);
                // A POI whose enhanced data marks it premium gets its row from
                // createViewForPremiumPoi; other rows inflate layoutId each time and do not reuse
                // convertView.
                if (poi.getEnhancedData() != null && poi.getEnhancedData().isPremiumPOI()) {
                    return createViewForPremiumPoi(position, poi);
                }
                View row = getLayoutInflater().inflate(layoutId, null);
                Place place = poi.getPlace();
                ((TextView) row.findViewById(R.id.search_res_item_text)).setText(place.getName());
                ((TextView) row.findViewById(R.id.search_res_item_add_text))
                        .setText(AddressFormatter.formatAddress(place.getLocation()));
                ((TextView) row.findViewById(R.id.search_res_item_length))
                        .setText(AddressFormatter.formatDistance(BusinessResultList.this,
                                poi.getDistance()));
                return row;
            }
        };
        resultListView.setAdapter(resultAdapter);
        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap opens the details at the tapped position.
                openDetails(position);
            }
        });
        resultListView.setOnCreateContextMenuListener(UiUtils.getThemedContextMenuListener(this,
                new View.OnCreateContextMenuListener() {
                    public void onCreateContextMenu(ContextMenu menu, View v,
                            ContextMenu.ContextMenuInfo info) {
                        // The long-pressed position is stored before the menu is built; a row
                        // whose item is null gets no menu items.
                        selectedPosition = ((AdapterView.AdapterContextMenuInfo) info).position;
                        if (resultAdapter.getItem(selectedPosition) == null) {
                            return;
                        }
                        menu.add(0, ITEM_GO, 0, R.string.IDS_GO_EXCL);
                        // Call is offered only when the place has at least one phone number.
                        if (getPoi(selectedPosition).getPlace().getPhoneNumberCount() > 0) {
                            menu.add(0, ITEM_CALL, 1, R.string.IDS_CALL);
                        }
                        menu.add(0, ITEM_MAP, 2, R.string.IDS_MAP);
                        menu.add(0, ITEM_PLAN_TRIP, 3, R.string.IDS_PLAN_TRIP);
                        menu.add(0, ITEM_SHARE, 4, R.string.IDS_SHARE);
                        menu.add(0, ITEM_SAVE, 5, R.string.IDS_ADD_TO_FAVORITES);
                        menu.add(0, ITEM_FEEDBACK, 6, R.string.IDS_GIVE_FEEDBACK);
                    }
                }));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The position is read again from the item's menu info instead of relying on the value
        // stored when the menu was built.
        selectedPosition = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
        POI poi = getPoi(selectedPosition);
        Place place = poi.getPlace();
        switch (item.getItemId()) {
        case ITEM_GO:
            AppNavigator.showPlaceDetail(this, place);
            break;
        case ITEM_CALL:
            AppNavigator.callPoiPhone(this, poi);
            break;
        case ITEM_MAP:
            // Map goes through openPlaceDetail with this list's detail type, while Save uses
            // AppNavigator.openPlaceDetail with the place alone.
            openPlaceDetail(place, getDetailType());
            break;
        case ITEM_PLAN_TRIP:
            AppNavigator.planTrip(this, place);
            break;
        case ITEM_SHARE:
            AppNavigator.shareLocation(this, place);
            break;
        case ITEM_SAVE:
            AppNavigator.openPlaceDetail(this, place);
            break;
        case ITEM_FEEDBACK:
            // Feedback sends the POI under key 13 and its place under key 8, with "poi_listing" as
            // the source.
            Hashtable data = new Hashtable();
            data.put(Integer.valueOf(13), poi);
            data.put(Integer.valueOf(8), place);
            AppNavigator.openRacWithData(this, "poi_listing", data);
            break;
        }
        // Every item, handled here or not, also goes to the superclass, and its value is returned.
        return super.onContextItemSelected(item);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass sees every option item first; its return value is ignored and this switch
        // decides the result.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
        case MAP_MENU_ID:
            SearchCacheManager cacheManager = AppContext.getInstance(this).getSearchCacheManager();
            // When the entry exists, its first visible row is saved as the entry's position, and
            // the current page is set to the first value of its page info.
            if (cacheManager.getEntry(cacheKey) != null) {
                cacheManager.getEntry(cacheKey).setPosition(
                        resultListView.getListView().getFirstVisiblePosition());
                cacheManager.setCurrentPage(cacheKey, cacheManager.getEntry(cacheKey).getPageInfo()[0]);
            }
            // When the list was opened from the map, it sets setFromMapList and closes; otherwise
            // a new map intent shows all results (map_showpoi_single false) and is given the first
            // POI's place.
            if (openedFromMap) {
                AppPreferences2.getInstance(this).setFromMapList(true);
                finish();
            } else {
                Intent intent = new Intent();
                intent.putExtra("SEARCH_DETAIL_TYPE", getDetailType());
                intent.putExtra("KEY_OF_CACHE", cacheKey);
                intent.putExtra("map_showpoi_single", false);
                intent.putExtra("category_name", getIntent().getStringExtra("category_name"));
                AppNavigator.openMapWithIntent(this, intent, getPoi(0).getPlace());
            }
            return true;
        case FEEDBACK_MENU_ID:
            // Feedback without a chosen POI sends the last known device position as a place under
            // key 8, with TRUE under key 16.
            Location last = AddressFormatter.getLastKnownLocation();
            com.jalnetec.nb.data.Location location = new com.jalnetec.nb.data.Location();
            location.setLatLon(last.getLatitude(), last.getLongitude());
            Place center = new Place();
            center.setLocation(location);
            Hashtable data = new Hashtable();
            data.put(Integer.valueOf(8), center);
            data.put(Integer.valueOf(16), Boolean.TRUE);
            AppNavigator.openRacWithData(this, "poi_listing", data);
            return true;
        case SORT_MENU_ID:
            // the new list opens in the other order; nothing found keeps this one
            sortedByDistance = !sortedByDistance;
            // The sort request's answers go to businessDialogs; 8053 is sent when the new order is
            // by distance, 8054 otherwise, each with no arguments.
            useBusinessDialogs = true;
            AppContext.getInstance(this).sendRequest(sortedByDistance ? 8053 : 8054,
                    new Object[0], businessDialogs);
            return true;
        case R.id.menu_home:
            AppNavigator.goHome(this);
            return true;
        case R.id.menu_exit:
            // Exit shows dialog 3927450 only if runIfConnected runs the task.
            UiUtils.runIfConnected(this, new Runnable() {
                public void run() {
                    showDialog(3927450);
                }
            });
            return true;
        }
        // Any item not matched here returns false, even if the superclass handled it.
        return false;
    }
}
