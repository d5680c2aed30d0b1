/*
 * When a map overlay item is selected, its type value is used as the index passed to the route
 * adapter's selectIndex.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import com.jalnetec.ui.tilemap.android.MapOverlayItem;
import com.jalnetec.ui.tilemap.android.OverlaySelectionListener;

class RouteTypeSelectorItemListener implements OverlaySelectionListener {

    final RouteTypeSelectorScreen screen;

    RouteTypeSelectorItemListener(RouteTypeSelectorScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onOverlaySelected(MapOverlayItem item) {
        screen.routeAdapter.selectIndex(item.getType());
    }
}
