/*
 * Opens the current place from the detail screen. For a saved favorite, its favorite info is
 * applied to the activity first. For anything else, including a null place, the current screen's
 * item is stored in global state. In every case the place is opened with the activity's fromSearch
 * and checkedState values.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;

import com.jalnetec.app.atlasbook.AppGlobalState;
import com.jalnetec.app.atlasbook.core.messages.FavoritePlace;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.nb.data.Place;

class PlaceClickListener implements View.OnClickListener {
        final DetailViewActivity activity;
        PlaceClickListener(DetailViewActivity activity) {
            this.activity = activity;
        }

        public void onClick(View v) {
            Place place = activity.getCurrentPlace();
            if (place == null || !(place instanceof FavoritePlace))
                AppGlobalState.currentItem = activity.items.get(activity.currentScreen);
            else
                AddressFormatter.applyFavoriteInfo(activity, (FavoritePlace)place);
            AddressFormatter.openPlace(activity, place, activity.fromSearch, false, false, activity.checkedState);
        }
}
