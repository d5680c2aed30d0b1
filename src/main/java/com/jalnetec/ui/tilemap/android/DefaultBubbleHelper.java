package com.jalnetec.ui.tilemap.android;

import android.graphics.Point;

import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.nb.data.Place;

/**
 * Bubbles of a map whose screen sets no bubble provider: the item's title, else the place's name,
 * else its address. An item with none of them gets no bubble.
 */
class DefaultBubbleHelper implements TextBubbleProvider {
    final TileMapView mapView;

    DefaultBubbleHelper(TileMapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public TextBubbleLayout createTextBubble(MapOverlayItem item, TileMapView view) {
        Place place = item.getPlace();
        if (place == null || place.getLocation() == null) {
            return null;
        }
        String title = item.getTitle();
        if (title == null || title.trim().length() == 0) {
            title = place.getName();
        }
        if (title == null || title.trim().length() == 0) {
            title = AddressFormatter.formatAddress(place.getLocation());
        }
        if (title == null || title.trim().length() == 0) {
            return null;
        }
        Point point = view.getProjection().toPixels(new GeoPoint(place.getLocation()), null);
        return new TextBubbleLayout(view.getContext(), title, "", point, view, item.getPriority(),
                item.getIntent(), place);
    }
}
