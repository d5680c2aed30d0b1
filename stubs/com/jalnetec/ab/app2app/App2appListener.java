/*
 * Stand-in for the outside SDK: the callbacks of an app-to-app request, one per command (see
 * App2appHandler); onException for a request that doesn't parse.
 */
package com.jalnetec.ab.app2app;

import com.jalnetec.nb.data.Category;
import com.jalnetec.nb.data.Place;

public interface App2appListener {

    void onMapResult(boolean immediate, Place place);

    void onNavigationResult(boolean immediate, Place origin, Place destination, int avoid,
            int vehicleType, int routeType, int navShow, short navTraffic);

    void onLocalSearchResult(boolean immediate, Place place, String searchWhat, String searchCatCode);

    void onPlaceMessageResult(boolean immediate, Place place, String text);

    void onFavoriteResult(boolean immediate, Place place, Category category);

    void onRecentResult(boolean immediate, Place place, Category category);

    void onFacebookResult(boolean immediate, Place place, String cookie);

    void onException(Exception e);
}
