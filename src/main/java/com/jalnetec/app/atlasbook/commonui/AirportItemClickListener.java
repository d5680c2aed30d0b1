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
        // The clicked position is translated through positionMap while a filter is active. The
        // index is then a row of the adapter's cursor.
        int index = position;
        if ( AirportItemClickListener.this.activity.positionMap != null ) {
            index = AirportItemClickListener.this.activity.positionMap[index] ;
        }
        Location loc = AppContext.get(AirportItemClickListener.this.activity)
        .getDataManager().getCursorTools().getLocation(
                ((CursorAdapter) AirportItemClickListener.this.activity.listView.getAdapter())
                .getCursor(), index);
        // Outside placeMode, the airport is written into the place editor slot for wizardType and
        // selectedPosition. The activity then finishes with RESULT_OK.
        if (!AirportItemClickListener.this.activity.placeMode) {
            String address = AddressFormatter.formatAddress(loc.copy(), true);
            Place place = new Place();
            // The category key "AIRPORTS" stays untranslated; only its label comes from resources.
            place.addCategory(new Category("AIRPORTS", // NON NLS
                    AirportItemClickListener.this.activity.getString(R.string.IDS_AIRPORTS)));
            place.setLocation(loc);
            // Every builder call takes wizardType, so the coordinates, address and place all land
            // in the same wizard slot.
            AirportItemClickListener.this.activity.placeEditor.updateSortOrder(
                    AirportItemClickListener.this.activity.wizardType,
                    AirportItemClickListener.this.activity.selectedPosition)
                    .updateLocation(AirportItemClickListener.this.activity.wizardType,
                            loc.getLatitude(), loc.getLongitude())
                    .updateLabel(AirportItemClickListener.this.activity.wizardType,
                            address)
                    .updatePlace(AirportItemClickListener.this.activity.wizardType,
                            place);
            AirportItemClickListener.this.activity.setResult(Activity.RESULT_OK);
            AirportItemClickListener.this.activity.finish();
        } else {
            // An AppException from showDetail is only logged. Caching and navigation below still
            // run.
            try {
                Place sp = new Place("", loc);
                sp.addCategory(new Category("AIRPORTS", // NON NLS
                        AirportItemClickListener.this.activity.getString(R.string.IDS_AIRPORTS)));
                AddressFormatter.showDetail(AirportItemClickListener.this.activity, sp);
            } catch (AppException e) {
                LogHelper.error(this, "handleResult", e); // NON NLS
            }
            SearchCacheManager cache = AppContext.getCurrent()
                    .getSearchCache();
            // The whole cursor is cached as a table, and the clicked index is stored as the
            // entry's position.
            int key = cache.cacheResult((byte) 8,
                    AppContext.get(AirportItemClickListener.this.activity).getDataManager()
                    .getCursorTools().toTable(
                            ((CursorAdapter) AirportItemClickListener.this.activity.listView.getAdapter())
                            .getCursor()), (short) 1);
            cache.getEntry(key).setPosition(index);
            Intent i;
            // With showOnMap, the activity's own intent is reused, with the cache key, detail type
            // 4 and the single-POI flag added. Otherwise a new intent opens DetailViewActivity
            // with the same key and type.
            if (AirportItemClickListener.this.activity.fromMap) {
                Place sp = new Place();
                sp.addCategory(new Category("AIRPORTS", // NON NLS
                        AirportItemClickListener.this.activity.getString(R.string.IDS_AIRPORTS)));
                sp.setLocation(loc);
                i = AirportItemClickListener.this.activity.getIntent();
                i.putExtra("KEY_OF_CACHE", key);
                i.putExtra("SEARCH_DETAIL_TYPE", 4);
                i.putExtra("map_showpoi_single", true);

                AppNavigator.openMapWithIntent(AirportItemClickListener.this.activity, i,
                        sp);
            } else {
                i = new Intent(AirportItemClickListener.this.activity,
                        DetailViewActivity.class);
                i.putExtra("SEARCH_DETAIL_TYPE", 4);
                i.putExtra("KEY_OF_CACHE", key);
                AirportItemClickListener.this.activity.startActivity(i);
            }
        }
    }
}
