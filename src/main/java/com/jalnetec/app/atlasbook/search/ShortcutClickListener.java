/*
 * Saves the given place as a shortcut destination and opens the shortcut creation screen. The key
 * comes from the intent extra. If that is missing and an override is set, the default shortcut key
 * is used instead. With no key, the click only logs an error. Otherwise the location cache stores,
 * for that key, the formatted address as its label, the place, and sort order 1.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;

import com.jalnetec.app.atlasbook.AppGlobalState;
import com.jalnetec.app.atlasbook.ShortcutCreateActivity;
import com.jalnetec.app.atlasbook.commonui.LocationCacheManager;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.LogHelper;
import com.jalnetec.nb.data.Place;

class ShortcutClickListener implements View.OnClickListener {
    final DetailViewActivity activity;
    final Place place;

    ShortcutClickListener(DetailViewActivity activity, Place place) {
        this.activity = activity;
        this.place = place;
    }

    public void onClick(View v) {
        String key = activity.getIntent().getStringExtra("LOC_WIZARD_SHORTCUT_DESTINATION_KEY");
        // The default key itself can be null, and the next check catches that.
        if (key == null && DetailViewActivity.getShortcutKeyOverride() != null) {
            key = DetailViewActivity.getDefaultShortcutKey();
        }
        if (key == null) {
            LogHelper.Logger.error(activity, "Key for shortcut destination is null");
        } else {
            LocationCacheManager cacheManager = LocationCacheManager.getInstance(activity.getApplicationContext());
            cacheManager.updateLabel(key,
                    AddressFormatter.formatAddress(place))
                    .updatePlace(key, place)
                    .updateSortOrder(key, 1);
            AppGlobalState.sharedHelper.launchActivity(ShortcutCreateActivity.class);
        }
    }
}
