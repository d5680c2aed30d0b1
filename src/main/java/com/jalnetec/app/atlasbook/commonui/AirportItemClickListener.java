/*
 * Resolves a clicked airport row to a Location read from the list's cursor and acts on it in one
 * of two ways. When placeMode is false, it writes sort order, coordinates, label and an
 * airport-category Place into the activity's placeEditor for the current wizardType, then finishes
 * with RESULT_OK. Otherwise it shows the place detail and stores the whole cursor as a table in
 * the search cache, along with the clicked index. It then opens either the map, when fromMap is
 * set, or DetailViewActivity, passing the cache key.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.SearchCacheManager;
import com.jalnetec.app.atlasbook.search.DetailViewActivity;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.AppException;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.LogHelper;
import com.jalnetec.nb.data.Category;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.alvedor.SCHI535.R;

/**
 * Handles a click on an airport search result: returns it to the wizard or
 * shows it on the map or in the detail view.
 */
class AirportItemClickListener implements AdapterView.OnItemClickListener {
    final LocWizardChooseListActivity activity;

    AirportItemClickListener(LocWizardChooseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // While a filter is active, positionMap turns the visible row into the cursor row; for
        // example, visible row 0 mapped to 4 reads cursor row 4.
        int index = position;
        if ( activity.positionMap != null ) {
            index = activity.positionMap[index] ;
        }
        Location loc = AppContext.get(activity)
        .getDataManager().getCursorTools().getLocation(
                ((CursorAdapter) activity.listView.getAdapter())
                .getCursor(), index);
        if (!activity.placeMode) {
            String address = AddressFormatter.formatAddress(loc.copy(), true);
            Place place = new Place();
            place.addCategory(new Category("AIRPORTS", // NON NLS
                    activity.getString(R.string.IDS_AIRPORTS)));
            place.setLocation(loc);
            // Each chained editor call writes one field keyed by wizardType; selectedPosition
            // becomes the sort order.
            activity.placeEditor.updateSortOrder(
                    activity.wizardType,
                    activity.selectedPosition)
                    .updateLocation(activity.wizardType,
                            loc.getLatitude(), loc.getLongitude())
                    .updateLabel(activity.wizardType,
                            address)
                    .updatePlace(activity.wizardType,
                            place);
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            // A failure to show the detail is only logged, and caching and navigation still go
            // ahead.
            try {
                Place sp = new Place("", loc);
                sp.addCategory(new Category("AIRPORTS", // NON NLS
                        activity.getString(R.string.IDS_AIRPORTS)));
                AddressFormatter.showDetail(activity, sp);
            } catch (AppException e) {
                LogHelper.error(this, "handleResult", e); // NON NLS
            }
            // Both branches below pass only the cache key and a detail type, so the clicked index
            // is recorded in the cache entry itself.
            SearchCacheManager cache = AppContext.getCurrent()
                    .getSearchCache();
            int key = cache.cacheResult((byte) 8,
                    AppContext.get(activity).getDataManager()
                    .getCursorTools().toTable(
                            ((CursorAdapter) activity.listView.getAdapter())
                            .getCursor()), (short) 1);
            cache.getEntry(key).setPosition(index);
            Intent i;
            if (activity.fromMap) {
                Place sp = new Place();
                sp.addCategory(new Category("AIRPORTS", // NON NLS
                        activity.getString(R.string.IDS_AIRPORTS)));
                sp.setLocation(loc);
                // The map branch reuses the activity's own intent, adding the cache key, detail
                // type and single-POI flag to it.
                i = activity.getIntent();
                i.putExtra("KEY_OF_CACHE", key);
                i.putExtra("SEARCH_DETAIL_TYPE", 4);
                i.putExtra("map_showpoi_single", true);

                AppNavigator.openMapWithIntent(activity, i,
                        sp);
            } else {
                i = new Intent(activity,
                        DetailViewActivity.class);
                i.putExtra("SEARCH_DETAIL_TYPE", 4);
                i.putExtra("KEY_OF_CACHE", key);
                activity.startActivity(i);
            }
        }
    }
}
