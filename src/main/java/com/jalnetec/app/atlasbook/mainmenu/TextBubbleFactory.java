/*
 * Builds the text bubble for a map overlay item. It picks a title and subtitle by the item's
 * priority and converts the place's location to screen pixels for the anchor. It marks ads by
 * matching the place against the controller's POI list. It returns null for a non-favorite place
 * with no usable title, name or address.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.graphics.Point;

import com.jalnetec.app.atlasbook.core.messages.FavoritePlace;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.data.TrafficIncidentPlace;
import com.jalnetec.ui.tilemap.android.GeoPoint;
import com.jalnetec.ui.tilemap.android.MapOverlayItem;
import com.jalnetec.ui.tilemap.android.TextBubbleLayout;
import com.jalnetec.ui.tilemap.android.TextBubbleProvider;
import com.jalnetec.ui.tilemap.android.TileMapView;
import com.alvedor.SCHI535.R;

import java.util.Iterator;

class TextBubbleFactory implements TextBubbleProvider {
    final MainMenuController owner;

    TextBubbleFactory(MainMenuController owner) {
        this.owner = owner;
    }

    @Override
    public TextBubbleLayout createTextBubble(MapOverlayItem item, TileMapView mapView) {
        boolean isAd = false;
        Place place;
        Iterator<POI> poiIterator;
        // With no POI list nothing counts as an ad; otherwise the first POI whose place equals the
        // item's place decides.
        if (this.owner.poiList != null) {
            place = item.getPlace();
            poiIterator = this.owner.poiList.iterator();

            while (poiIterator.hasNext()) {
                POI poi;
                poi = poiIterator.next();

                if (poi.getPlace().equals(place)) {
                    isAd = AddressFormatter.isAd(poi);
                    break;
                }
            }
        }

        Point point = mapView.getProjection().toPixels(new GeoPoint(item.getPlace().getLocation()), null);
        String title = "";
        String subtitle = "";
        switch (item.getPriority()) {
            case 0:
            case 3:
            case 4:
                // Title order for these priorities: the item's own title, then the place name
                // unless the place is a favorite, then its formatted address.
                if (item.getTitle() != null && item.getTitle().length() > 0) {
                    title = item.getTitle();
                } else if (!(item.getPlace() instanceof FavoritePlace) && item.getPlace().getName() != null
                        && item.getPlace().getName().length() > 0) {
                    title = item.getPlace().getName();
                } else {
                    title = AddressFormatter.formatAddress(item.getPlace().getLocation(), true);
                    // Example: "12 Main St\n,Springfield" becomes "12 Main St Springfield"; bare
                    // newlines are replaced only when no "\n," is present.
                    if (title.contains("\n,")) {
                        title = title.replace("\n,", " ");
                    } else if (title.contains("\n")) {
                        title = title.replace("\n", " ");
                    }

                    if (title == null || title.trim().equals("")) {
                        // A blank address drops the bubble for ordinary places; a favorite falls
                        // back to the formatted address again.
                        if (!(item.getPlace() instanceof FavoritePlace)) {
                            return null;
                        }

                        title = AddressFormatter.formatAddress(item.getPlace().getLocation(), true);
                    }
                }

                // The ad subtitle needs both the label setting and a matching ad POI.
                if (AddressFormatter.isAdLabelEnabled(this.owner.context) && isAd) {
                    subtitle = this.owner.context.getString(R.string.IDS_AD_FROM_YELLOWPAGESCOM);
                }
                break;
            case 1:
                // This writes TYPE_MY_GPS into the item's own location, so the change lasts beyond
                // this call.
                item.getPlace().getLocation().setType(Location.TYPE_MY_GPS);
                title = this.owner.context.getString(R.string.IDS_MY_LOCATION) + "\n" + AddressFormatter.formatAddress(item.getPlace().getLocation(), true);
                break;
            case 2:
                if (item.getPlace() instanceof TrafficIncidentPlace) {
                    title = ((TrafficIncidentPlace) item.getPlace())

                            .getRoad();
                } else {
                    // Short addresses join their lines with commas, so "Main St\nSpringfield"
                    // reads "Main St, Springfield".
                    title = AddressFormatter.formatShortAddress(item.getPlace()

                            .getLocation()).replace("\n", ", ");
                }

                subtitle = "";
                break;
            // Other priorities keep an empty title and subtitle.
            default:
                break;
        }

        int bubbleType = item.getPriority();
        // Any item whose location is TYPE_MY_GPS gets bubble type 1 whatever its priority,
        // including a priority-1 item changed above.
        if (item.getPlace() != null && item.getPlace().getLocation() != null && item.getPlace().getLocation().getType() == Location.TYPE_MY_GPS) {
            bubbleType = 1;
        }

        return new TextBubbleLayout(mapView.getContext(), title, subtitle, point, mapView, bubbleType, item.getIntent(), item

                .getPlace());
    }
}
