/*
 * Opens the AirportResultList activity, passing the integer in params[0] as the KEY_OF_CACHE
 * extra.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Intent;

import com.jalnetec.app.atlasbook.search.AirportResultList;

public class AirportLauncher {
    private AppContext appContext;

    AirportLauncher(AppContext cx) {
        appContext = cx;
    }

    final void showAirportResults(int id, Object[] params, ResultCallback2 callback) {
        // params[0] must be an Integer; null or another type throws here.
        int cacheKey = (Integer) params[0];
        Intent intent = new Intent(appContext.getContext(), AirportResultList.class);
        intent.putExtra("KEY_OF_CACHE", cacheKey);
        appContext.getContext().startActivity(intent);
    }
}
