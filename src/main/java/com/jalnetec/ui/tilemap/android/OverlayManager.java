/*
 * Owns the overlay items of one TileMapView and paints, selects and removes them. draw keeps one
 * item per location and paints ordinary items north to south, then MyLocationOverlay items, then
 * route bubbles, then the focused item; afterwards it selects the selected item with the lowest
 * priority number. Selecting flags only that item, shows its bubble and posts a BubbleScrollTask
 * that scrolls the map to keep the bubble in view. A current-location pin from showLocationPin is
 * kept out of the route bubble rebuild and survives removeTransientOverlays.
 */
package com.jalnetec.ui.tilemap.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.LogHelper;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.alvedor.SCHI535.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OverlayManager extends BaseOverlayLayer {
    protected TileMapView mapView;
    /**
     * Pixel height of the bubble_point drawable; keepBubbleOnScreen adds the item's icon height to
     * get the room needed above an item.
     */
    protected int bubbleHeight = -1;
    /**
     * Width of the compass drawable; twice this is kept free at the right edge of the screen box.
     */
    private int compassWidth = -1;
    protected MapOverlayItem activeOverlay;
    /**
     * Index in overlays of the last selection, -1 for none; taps only hit-test items after it.
     */
    private int selectedIndex = -1;
    /**
     * bubbleBusy true or bubbleReady false makes draw and updateBubbleVisibility rebuild the route
     * bubbles; the rebuild resets only bubbleReady, so rebuilds repeat until setBubbleBusy(false).
     */
    private boolean bubbleBusy = false;
    private boolean bubbleReady = true;
    private OverlaySelectionListener selectionListener;
    List bubbleOverlays = new ArrayList();
    private LatitudeComparator latitudeComparator = new LatitudeComparator();
    /**
     * Painted after every other item, so it sits on top; null means none.
     */
    MapOverlayItem focusedOverlay = null;

    protected List overlays = new ArrayList();
    protected Paint paint = new Paint();
    /**
     * Made by showLocationPin; left out of the bubble rebuild and restored by
     * removeTransientOverlays.
     */
    private MapOverlayItem currentLocationPin;

    public OverlayManager(TileMapView mapView) {
        super();

        // The fields still hold -1 here, so both drawables are always decoded, just to read a
        // size.
        if (this.bubbleHeight == -1) {
            Bitmap bubble = BitmapFactory.decodeResource(
                    mapView.getResources(),
                    R.drawable.bubble_point);

            this.bubbleHeight = bubble.getHeight();

            bubble.recycle();
        }

        if (this.compassWidth == -1) {
            Bitmap compass = BitmapFactory.decodeResource(
                    mapView.getResources(),
                    R.drawable.compass);
            this.compassWidth = compass.getWidth();
            compass.recycle();
        }

        this.mapView = mapView;
    }

    /**
     * Collects each RouteBubbleOverlay among the visible items, initialises its icon, then has
     * BubbleIconLoader load icons for the whole list before marking the bubbles ready.
     */
    private void refreshBubbles(TileMapView mapView) {
        LogHelper.Logger.debug(OverlayManager.class, "rtsBubbleInit[onDraw]");

        List overlays = getVisibleOverlays();

        this.bubbleOverlays.clear();

        for (int i = 0; i < overlays.size(); i++) {
            if (overlays.get(i) instanceof RouteBubbleOverlay) {
                this.bubbleOverlays.add((RouteBubbleOverlay) overlays.get(i));
                ((RouteBubbleOverlay) overlays.get(i)).initBubbleIcon();
            }
        }

        LogHelper.Logger.debug(OverlayManager.class, "[onDraw]initBubblesIcon start");

        BubbleIconLoader.loadIcons(bubbleOverlays, mapView);

        LogHelper.Logger.debug(OverlayManager.class, "[onDraw]initBubblesIcon stop");
        this.bubbleReady = true;
    }

    /**
     * Decodes pin_normal on each call; e.g. a width of 130 gives round(32.99998) = 33.
     */
    public static int getPinWidth() {
        final float PIN_WIDTH_RATIO = 0.253846F;
        Bitmap pin = BitmapFactory.decodeResource(
                AppContext.getInstance().getContext().getResources(),
                R.drawable.pin_normal);
        int width = Math.round(PIN_WIDTH_RATIO * pin.getWidth());
        pin.recycle();
        return width;
    }

    public static int getPinAnchorY() {
        Bitmap pin = BitmapFactory.decodeResource(
                AppContext.getInstance().getContext().getResources(),
                R.drawable.pin_normal);
        Bitmap favoriteIcon = BitmapFactory.decodeResource(
                AppContext.getInstance().getContext().getResources(),
                R.drawable.pin_favorite);
        // Anchor row is the pin height less half the favourite icon's height: pin height 100 and
        // icon height 40 give 80, and integer division drops half a pixel for odd icon heights.
        int yAnchor = pin.getHeight() - favoriteIcon.getHeight() / 2;
        pin.recycle();
        favoriteIcon.recycle();
        return yAnchor;
    }

    /**
     * Returns the first item in list order with the given type, or null. A match always clears
     * activeOverlay, so with autoSelect selectOverlay treats the item as new even if it was active
     * and shows its bubble again, with index -1.
     */
    final MapOverlayItem findOverlayByType(int type, boolean autoSelect) {
        MapOverlayItem foundItem = null;
        boolean found = false;

        for (int i = 0; i < this.overlays.size(); i++) {
            MapOverlayItem item = (MapOverlayItem) this.overlays.get(i);
            if (item.type == type) {
                found = true;
                foundItem = item;
                break;
            }
        }

        if (!found) {
            foundItem = null;
        } else {
            this.activeOverlay = null;
            if (autoSelect) {
                selectOverlay(foundItem, this.mapView, -1);
            }
        }

        return foundItem;
    }

    @Override
    protected void draw(Canvas canvas, TileMapView mapView) {
        if (this.bubbleBusy || !this.bubbleReady) {
            refreshBubbles(mapView);
        }

        // One item per location; later items replace earlier ones at the same spot.
        Map uniquePlaces = new HashMap();
        MapOverlayItem tempFirstItem;

        for (int i = 0; i < this.overlays.size(); i++) {
            tempFirstItem = (MapOverlayItem) this.overlays.get(i);
            Location loc = tempFirstItem.getPlace().getLocation();
            // The key is the two doubles joined as text, e.g. "48.1,11.5", so only exactly equal
            // coordinates collide; a dropped item is neither painted in the main pass nor chosen
            // for selection on this draw.
            String locKey = loc.getLatitude() + "," + loc.getLongitude();
            uniquePlaces.put(locKey, tempFirstItem);
        }

        // HashMap values have no set order, and only otherItems is sorted, so location and bubble
        // items keep that order among themselves.
        List orderedItems = new ArrayList(uniquePlaces.values());
        List locationPinItems = new ArrayList();
        List routeBubbleItems = new ArrayList();
        List otherItems = new ArrayList();

        Iterator it = orderedItems.iterator();

        while (it.hasNext()) {
            MapOverlayItem currentItem = (MapOverlayItem) it.next();
            if (currentItem instanceof MyLocationOverlay) {
                locationPinItems.add(currentItem);
            } else if (currentItem instanceof RouteBubbleOverlay) {
                routeBubbleItems.add(currentItem);
            } else {
                otherItems.add(currentItem);
            }
        }

        // Later items paint over earlier ones, so southern pins cover northern ones and route
        // bubbles end up over all of them.
        Collections.sort(otherItems, this.latitudeComparator);
        orderedItems.clear();
        orderedItems.addAll(otherItems);
        orderedItems.addAll(locationPinItems);
        orderedItems.addAll(routeBubbleItems);

        int selectedItemIndex = 0;

        MapOverlayItem selectedItem = null;

        for (int i = 0; i < orderedItems.size(); i++) {
            MapOverlayItem overlayItem = (MapOverlayItem) orderedItems.get(i);
            GeoPoint location = new GeoPoint(overlayItem.place.getLocation());

            // A null focusedOverlay matches nothing, so then every item is painted here.
            if (!overlayItem.equals(this.focusedOverlay)) {
                overlayItem.draw(canvas, mapView.getProjection().toPixels(location, null), this.paint, mapView);
            }

            // As long as the layer lacks the location, the listener is called on every draw.
            boolean locationChanged = !mapView.getOverlayLayer().containsLocation(overlayItem.place.getLocation());

            if (locationChanged && overlayItem.getListener() != null) {
                overlayItem.getListener().onOverlayChanged(overlayItem);
            }

            // The first selected item wins unless a later one has a strictly lower priority
            // number: priorities 2, 1, 1 pick the first 1. Its index comes from overlays, not from
            // this reordered list.
            if (overlayItem.selected && selectedItem == null) {
                selectedItem = overlayItem;
                selectedItemIndex = this.overlays.indexOf(overlayItem);
            } else if (overlayItem.selected && selectedItem != null && overlayItem.priority < selectedItem.priority) {
                selectedItem = overlayItem;
                selectedItemIndex = this.overlays.indexOf(overlayItem);
            }
        }

        if (this.focusedOverlay != null) {
            tempFirstItem = this.focusedOverlay;
            GeoPoint location = new GeoPoint(tempFirstItem.place.getLocation());
            tempFirstItem.draw(canvas, mapView.getProjection().toPixels(location, null), this.paint, mapView);
        }

        // Does nothing if the item is already active; after activeOverlay is cleared it shows the
        // bubble again.
        if (selectedItem != null && selectedItem.selected) {
            selectOverlay(selectedItem, mapView, selectedItemIndex);
        }
    }

    /**
     * Deselects every item, disposes each priority-3 item and takes the last of them out of the
     * list, then adds a new priority-3 PinOverlay with type -1 and requests a redraw.
     */
    public final synchronized void showLocationPin(Location location) {
        MapOverlayItem removedOverlay = null;
        for (int i = 0; i < this.overlays.size(); i++) {
            MapOverlayItem selectedOverlay = ((MapOverlayItem) this.overlays.get(i));
            selectedOverlay.selected = false;
            if (selectedOverlay.getPriority() == 3) {
                selectedOverlay.dispose();
                removedOverlay = selectedOverlay;
            }
        }
        this.overlays.remove(removedOverlay);
        // An empty formatted address gives an unselected pin without intent; otherwise the pin
        // starts selected with an Intent whose map_poi_handle_type extra is 4.
        if (AddressFormatter.formatAddress(location).length() == 0) {
            this.currentLocationPin = new PinOverlay(false, new Place("",
                    location), BitmapFactory.decodeResource(mapView
                    .getResources(), R.drawable.pin_blue), null, 3,
                    null, -1);
        } else {
            Intent i = new Intent();
            i.putExtra("map_poi_handle_type", 4);
            this.currentLocationPin = new PinOverlay(true, new Place("",
                    location), BitmapFactory.decodeResource(mapView
                    .getResources(), R.drawable.pin_blue), null, 3,
                    i, -1);
        }
        ((PinOverlay) this.currentLocationPin).setAnchor(getPinWidth(),
                getPinAnchorY());
        ((PinOverlay) this.currentLocationPin)
                .setMargin(AddressFormatter.dpToPx(mapView.getContext(), 3));
        // Added last, so it wins draw's same-location check, and a selected pin gets its bubble on
        // the next draw.
        this.overlays.add(this.currentLocationPin);
        mapView.postInvalidate();
    }

    /**
     * While a rebuild is due, this call only rebuilds and sets no flags; otherwise every bubble
     * whose type equals routeIndex is selected and the rest are deselected. No redraw is
     * requested.
     */
    public void updateBubbleVisibility(TileMapView mapView, int routeIndex) {
        if (this.bubbleBusy || !this.bubbleReady) {
            refreshBubbles(mapView);
        } else {
            Iterator it = this.bubbleOverlays.iterator();
            while (it.hasNext()) {
                RouteBubbleOverlay curBubble =
                        (RouteBubbleOverlay) it.next();
                if (curBubble.getType() == routeIndex) {
                    curBubble.setSelected(true);
                } else {
                    curBubble.setSelected(false);
                }
            }
        }
    }

    /**
     * Any new item, bubble or not, displaces the last RouteBubbleOverlay of its type, which is
     * removed without dispose; the new item goes to the end.
     */
    public void addOverlay(MapOverlayItem overlay) {
        MapOverlayItem removedOverlay = null;
        if (!this.overlays.isEmpty()) {
            for (int i = 0; i < this.overlays.size(); i++) {
                MapOverlayItem selectedOverlay = (MapOverlayItem) this.overlays.get(i);
                if (selectedOverlay instanceof RouteBubbleOverlay && selectedOverlay.getType() == overlay.getType()) {
                    removedOverlay = selectedOverlay;
                }
            }
        }
        this.overlays.remove(removedOverlay);
        this.overlays.add(overlay);
        this.mapView.postInvalidate();
    }

    /**
     * Does nothing unless scroll wrap-around is on; the map is scrolled only as far as needed to
     * fit the bubble inside a margin box.
     */
    @Override
    protected void keepBubbleOnScreen(MapOverlayItem overlay, TileMapView mapView) {
        if (mapView.isScrollWrapAround()) {
            // The scroll position is the map pixel at the view's centre; the box is that plus or
            // minus half the view size, less the side insets, a 55 dp top band and twice the
            // compass width.
            int screenMinX = mapView.getScrollX() - mapView.getWidth() / 2 + AppContext.getInstance().getScreenLayout().getLeftInset();
            int screenMinY = mapView.getScrollY() - mapView.getHeight() / 2 + AddressFormatter.dpToPx(mapView.getContext(), 55);
            int screenMaxX = mapView.getScrollX() + mapView.getWidth() / 2 - AppContext.getInstance().getScreenLayout().getRightInset() - this.compassWidth * 2;
            int screenMaxY = mapView.getScrollY() + mapView.getHeight() / 2;

            int bubbleHeight = this.bubbleHeight + overlay.icon.getHeight();
            GeoPoint pos = new GeoPoint(overlay.place.getLocation());
            Point projPt = mapView.getProjection().toPixels(pos, null);
            View child = mapView.getChildAt(0);

            if (child instanceof TextBubbleLayout) {
                int left = projPt.x - ((TextBubbleLayout) child).getAnchorOffsetX();
                int bubbleWidth = ((TextBubbleLayout) child).getBubbleWidth();
                int top = projPt.y;

                int dx = 0;
                int dy = 0;

                // Right overflow wins over left: e.g. screenMaxX 500, left 420 and width 120 give
                // dx 40, so the bubble's right edge lands on the limit; left overflow gives a
                // negative dx.
                if (left + bubbleWidth - screenMaxX > 0) {
                    dx = left + bubbleWidth - screenMaxX;
                } else if (left - screenMinX < 0) {
                    dx = 0 - (screenMinX - left);
                }

                // e.g. top 130, screenMinY 100 and bubbleHeight 60 give dy -30, enough for the
                // whole bubble to clear the top band; the bottom is checked only when there is
                // room above.
                if (top - screenMinY < bubbleHeight) {
                    dy = top - screenMinY - bubbleHeight;
                } else if (top - screenMaxY > 0) {
                    dy = top - screenMaxY;
                }

                mapView.scrollBy(dx, dy);
            } else {
                mapView.postInvalidate();
            }
        }
    }

    /**
     * MyLocationOverlay items and the already active item are ignored; for any other item the
     * bubble is shown before the scroll check is posted and before the overlay layer and listener
     * hear of it.
     */
    protected final void selectOverlay(MapOverlayItem newActiveOverlay, TileMapView mapView, int index) {
        if (newActiveOverlay instanceof MyLocationOverlay) {
            return;
        }

        if (this.activeOverlay == null || this.activeOverlay != newActiveOverlay) {
            int i = 0;
            while (i < this.overlays.size()) {
                MapOverlayItem item = (MapOverlayItem) this.overlays.get(i);
                item.selected = false;
                i++;
            }
            newActiveOverlay.selected = true;
            mapView.showBubble(newActiveOverlay);

            Runnable r = new BubbleScrollTask(this, newActiveOverlay, mapView);
            mapView.post(r);

            this.activeOverlay = newActiveOverlay;
            this.selectedIndex = index;

            mapView.getOverlayLayer().setPlace(newActiveOverlay.getPlace());

            if (this.selectionListener != null) {
                this.selectionListener.onOverlaySelected(newActiveOverlay);
            }
        }

    }

    final void setSelectionListener(OverlaySelectionListener listener) {
        this.selectionListener = listener;
    }

    @Override
    protected void onActiveChanged(boolean currentlyActive) {
        if (!currentlyActive) {
            clearOverlays(false);
            this.activeOverlay = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, TileMapView mapView) {
        if (mapView == null)
            return false;
        int mode = mapView.getMode();
        if (mode == 0 || mode == 4 || mode == 2 || mode == 3) {
            // e.g. scrollX 1000, touch x 50 and width 480 give mapX 810.
            int mapX = mapView.getScrollX() + (int) event.getX() - mapView.getWidth() / 2;
            int mapY = mapView.getScrollY() + (int) event.getY() - mapView.getHeight() / 2;
            int i = 0;
            while (i < this.overlays.size()) {
                MapOverlayItem item = (MapOverlayItem) this.overlays.get(i);
                // Skipping items up to selectedIndex makes a second tap on overlapping items pick
                // the next one: with items 0 and 2 both hit and selectedIndex 0, item 2 is
                // selected.
                if (item.hitTest(mapX, mapY, mapView) && i > this.selectedIndex) {
                    // In mode 0 a priority-1 item swallows the tap without being selected.
                    if (1 == item.getPriority() && mapView.getMode() == 0) {
                        return true;
                    }
                    this.activeOverlay = null;
                    selectOverlay(item, mapView, i);
                    return true;
                }
                // If the last item is not taken, selectedIndex resets, so the next tap starts
                // again from the first item.
                if (i == this.overlays.size() - 1) {
                    this.selectedIndex = -1;
                }
                i++;
            }
            return super.onTouchEvent(event, mapView);
        }

        return super.onTouchEvent(event, mapView);
    }

    public void setFocusedOverlay(MapOverlayItem focusedOverlay) {
        this.focusedOverlay = focusedOverlay;
    }

    /**
     * With leavePinOverlay true, only the first priority-1 item is disposed and removed, and the
     * loop stops right after the removal; otherwise every item is disposed, the list emptied and
     * the pin forgotten.
     */
    protected void clearOverlays(boolean leavePinOverlay) {
        try {
            if (leavePinOverlay) {
                for (int i = 0; i < this.overlays.size(); i++) {
                    MapOverlayItem item = (MapOverlayItem) this.overlays.get(i);
                    if (item.priority == 1) {
                        item.dispose();
                        if (item.selected) {
                            this.mapView.clearTaggedBubble(item.getPriority());
                        }
                        this.overlays.remove(item);
                        break;
                    }
                }
            } else {
                for (int i = 0; i < this.overlays.size(); i++) {
                    MapOverlayItem item = (MapOverlayItem) this.overlays.get(i);
                    item.dispose();
                    if (item.selected) {
                        this.mapView.clearTaggedBubble(item.getPriority());
                    }
                }
                this.overlays.clear();
                this.currentLocationPin = null;
            }

            this.mapView.postInvalidate();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Only priority 0 and 2 items are disposed, but every item leaves the list; the
     * current-location pin, if set, is put back as the sole entry.
     */
    public final void removeTransientOverlays() {
        for (int i = 0; i < this.overlays.size(); i++) {
            MapOverlayItem item = (MapOverlayItem) this.overlays.get(i);
            if (item.priority == 0 || item.priority == 2) {
                item.dispose();
                if (item.selected) {
                    this.mapView.clearTaggedBubble(item.getPriority());
                }
            }
        }
        this.overlays.clear();
        if (this.currentLocationPin != null) {
            this.overlays.add(this.currentLocationPin);
        }
        this.mapView.postInvalidate();
    }

    public void setBubbleBusy(boolean bubbleBusy) {
        this.bubbleBusy = bubbleBusy;
    }

    List getVisibleOverlays() {
        List visibleOverlays = new ArrayList();
        visibleOverlays.addAll(this.overlays);
        visibleOverlays.remove(this.currentLocationPin);
        return visibleOverlays;
    }

    public void setBubbleReady(boolean bubbleReady) {
        this.bubbleReady = bubbleReady;
    }

    /**
     * Shallow: a new list sharing the same items.
     */
    List copyOverlays() {
        List copiedOverlays = new ArrayList();
        copiedOverlays.addAll(this.overlays);
        return copiedOverlays;
    }

    /**
     * Selected flags stay, so the next draw selects the flagged item again and reshows its bubble.
     */
    protected void clearSelection() {
        this.activeOverlay = null;
    }

    public boolean getBubbleBusy() {
        return this.bubbleBusy;
    }

    public boolean getBubbleReady() {
        return this.bubbleReady;
    }
}
