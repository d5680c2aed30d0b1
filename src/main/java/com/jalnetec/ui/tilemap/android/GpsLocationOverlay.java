/*
 * Shows the device position on the map either as a single pin or as a fading trail of recent GPS
 * points. Every show method disposes and clears all overlay items, adds one priority-1 PinOverlay
 * and requests a redraw, so exactly one pin remains afterwards. updatePosition appends to the
 * trail and removes the pin instead. draw uses the trail only in map mode 1 at zoom 14 or above
 * with a non-empty trail, and the base overlay drawing otherwise. lastFixTime is moved forward
 * only by fast-enough fixes and decides whether showGpsLocation uses the avatar icon or the
 * location icon.
 */
package com.jalnetec.ui.tilemap.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.jalnetec.pal.gps.GPSPosition;
import com.alvedor.SCHI535.R;

import java.util.ArrayList;
import java.util.Iterator;

public class GpsLocationOverlay extends OverlayManager
{
	
	/**
	 * A position counts as recent when its time is less than lastFixTime plus this amount.
	 */
	private static final int STALE_FIX_MS = 10000;
    private static final int MIN_TRAIL_ZOOM = 14;
	
    public GpsLocationOverlay(TileMapView view)
    {
        super(view);
        trail = new GpsTrail();
        // Any position time of -89999 or more counts as stale until a fast fix has been recorded.
        lastFixTime = -99999L;
        // The fill colour is set per dot when drawing.
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(android.graphics.Paint.Style.FILL_AND_STROKE);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(android.graphics.Paint.Style.STROKE);
        // Opaque white, used for the ring around each dot.
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(1.0F);
    }

    private int maxTrailLength(TileMapView view)
    {
        // Example: a 480×800 view allows 240 pixels of accumulated trail length.
        return Math.min(view.getWidth(), view.getHeight()) / 2;
    }

    private void drawTrailPoint(Canvas canvas, GpsTrailPoint point, float alpha, TileMapView view)
    {
        // An alpha of 1.0 gives an opaque blue dot and 0.5 gives alpha 127; the white ring is
        // drawn one pixel wider than the dot.
        fillPaint.setColor(Color.argb((int)(255F * alpha), 0, 153, 254));
        canvas.drawCircle(point.getScreenX(view), point.getScreenY(view), point.getRadius(), fillPaint);
        canvas.drawCircle(point.getScreenX(view), point.getScreenY(view), point.getRadius() + 1, strokePaint);
    }

    private void updateFixTime(GPSPosition position)
    {
        position.getSpeed();
        getMinSpeed();
        // Only a speed at or above the settings threshold plus 3 moves lastFixTime, so a run of
        // slow fixes lets the avatar lapse after STALE_FIX_MS.
        if(position.getSpeed() >= getMinSpeed())
            lastFixTime = position.getTime();
    }

    private void showLocationMarker(Location location)
    {
        Bitmap bitmap;
        Iterator iterator = overlays.iterator();
        while(iterator.hasNext()) 
            ((MapOverlayItem)iterator.next()).dispose();
        
        overlays.clear();
        Intent intent = new Intent();
        intent.putExtra("map_poi_handle_type", 2);
        intent.putExtra("is_detailview_finish", true);
        // Unlike the other pins, this one passes true as the first PinOverlay argument and uses
        // the unrotated location icon.
        bitmap = BitmapFactory.decodeResource(mapView.getResources(), R.drawable.gps_location);
        PinOverlay pin = new PinOverlay(true, new Place("", location), bitmap, null, 1, intent, -1);
        pin.setOffset(-1, bitmap.getHeight() / 2);
        pin.setTouchPadding(com.jalnetec.app.util.AddressFormatter.dipToPixels(mapView.getContext(), 2));
        overlays.add(pin);
        mapView.postInvalidate();
    }

    private void addTrailPoint(GPSPosition position)
    {
        GpsTrailPoint point = new GpsTrailPoint(position);
        trail.add(point, mapView);
    }

    private void drawTrail(Canvas canvas, TileMapView view)
    {
        // With fewer than two points there is nothing to measure against. The first point only
        // serves as the starting reference and is never drawn itself.
        if(trail.size() >= 2)
        {
            // Points closer than three radii to the last kept point are skipped;
            // the trail ends once its length exceeds half the smaller view side.
            ArrayList kept = new ArrayList();
            Iterator iterator = trail.iterator();
            GpsTrailPoint previous = (GpsTrailPoint)iterator.next();
            int length = 0;
            while(iterator.hasNext())
            {
                GpsTrailPoint point = (GpsTrailPoint)iterator.next();
                int distance = point.getPixelDistance(previous, mapView);
                // The length limit is checked before the spacing check, so a point that would have
                // been skipped can still end the trail.
                if(length + distance > maxTrailLength(view))
                    break;
                // Example: a radius of 4 keeps a point only when it lies at least 12 pixels from
                // the current reference. A skipped point leaves previous unchanged, so the gap is
                // measured again from that reference.
                if(distance >= point.getRadius() * 3)
                {
                    kept.add(point);
                    length += distance;
                } else
                {
                    point = previous;
                }
                previous = point;
            }
            int size = kept.size();
            // Points are drawn from the end back, so index 0 is painted last and on top. With
            // three kept points the alphas run 1/3, 2/3 and then 1 for index 0.
            for(int k = size - 1; k >= 0; k--)
                drawTrailPoint(canvas, (GpsTrailPoint)kept.get(k), (float)(size - k) / (float)size, view);
        }
    }

    private float getMinSpeed()
    {
        // Example: a threshold of 2 gives a minimum speed of 5, in the units the settings and
        // GPSPosition share.
        return AppContext.getInstance().getSettings().getSpeedThreshold() + 3F;
    }

    public Location getSelectedLocation()
    {
        MapOverlayItem item;
        for(Iterator iterator = overlays.iterator(); iterator.hasNext();)
        {
            item = (MapOverlayItem)iterator.next();
            // Every pin this class adds uses priority 1, so this returns the current pin's
            // location, or null once updatePosition or clear has emptied the list.
            if(item.priority == 1)
                return item.place.getLocation();
        }
        return null;
    }

    @Override
    protected void draw(Canvas canvas, TileMapView view)
    {
        // Trail and pins are exclusive: while the trail is shown the pins are not drawn, and a
        // one-point trail draws nothing at all.
        if(trail.isEmpty() || view.getMode() != 1 || view.getZoomLevel() < MIN_TRAIL_ZOOM)
            super.draw(canvas, view);
        else
            drawTrail(canvas, view);
    }

    public void showLocationPin(android.location.Location location)
    {
        Iterator iterator = overlays.iterator();
        while(iterator.hasNext()) 
            ((MapOverlayItem)iterator.next()).dispose();
        
        overlays.clear();
        Intent intent = new Intent();
        intent.putExtra("map_poi_handle_type", 2);
        Bitmap bitmap;
        Location pinLocation;
        PinOverlay pin;
        // The avatar icon is turned to the Android Location's bearing. This pin leaves out the
        // is_detailview_finish extra.
        bitmap = UiUtils.rotateBitmap(BitmapFactory.decodeResource(mapView.getResources(), R.drawable.icon_avatar), location.getBearing());
        pinLocation = new Location();
        pinLocation.setLatLon(location.getLatitude(), location.getLongitude());
        pin = new PinOverlay(false, new Place("", pinLocation), bitmap, null, 1, intent, -1);
        pin.setOffset(-1, bitmap.getHeight() / 2);
        pin.setTouchPadding(com.jalnetec.app.util.AddressFormatter.dipToPixels(mapView.getContext(), 2));
        overlays.add(pin);
        mapView.postInvalidate();
    }

    public void showLocation(Location location, boolean plainMarker)
    {
        // A null position selects the location icon with no rotation and leaves lastFixTime
        // unchanged.
        showGpsLocation(null, location, plainMarker);
    }

    public void showGpsLocation(GPSPosition position, Location location, boolean plainMarker)
    {
        // A true plainMarker shows the plain marker and ignores the GPS position entirely.
        if(plainMarker)
        {
            showLocationMarker(location);
            return;
        }
        Iterator iterator = overlays.iterator();
        while(iterator.hasNext()) 
            ((MapOverlayItem)iterator.next()).dispose();
        
        overlays.clear();
        Intent intent = new Intent();
        intent.putExtra("map_poi_handle_type", 2);
        intent.putExtra("is_detailview_finish", true);
        // A recent fix while moving shows the heading avatar instead of the plain location pin.
        Bitmap bitmap = BitmapFactory.decodeResource(mapView.getResources(),
                position != null && position.getTime() < lastFixTime + STALE_FIX_MS ? R.drawable.icon_avatar : R.drawable.gps_location);
        if(position != null)
        {
            bitmap = UiUtils.rotateBitmap(bitmap, (float)position.getHeading());
            lastPosition = position;
            updateFixTime(lastPosition);
        }
        PinOverlay pin = new PinOverlay(false, new Place("", location), bitmap, null, 1, intent, -1);
        pin.setOffset(-1, bitmap.getHeight() / 2);
        pin.setTouchPadding(com.jalnetec.app.util.AddressFormatter.dipToPixels(mapView.getContext(), 2));
        overlays.add(pin);
        mapView.postInvalidate();
    }

    public void updatePosition(GPSPosition position, boolean recenter)
    {
        GeoPoint point = new GeoPoint(position.getLatitude(), position.getLongitude());
        // Recentering happens before the trail point is added. The pin is then removed, so only
        // the trail marks the position.
        if(recenter)
            mapView.scrollToGeoPoint(point);
        addTrailPoint(position);
        Iterator iterator = overlays.iterator();
        while(iterator.hasNext()) 
            ((MapOverlayItem)iterator.next()).dispose();
        
        overlays.clear();
        mapView.postInvalidate();
    }

    @Override
    protected void onActiveChanged(boolean active)
    {
        // Deactivation drops the trail, so a later activation starts a fresh one. This runs before
        // the base class handles the change.
        if(!active)
            trail.clear();
        super.onActiveChanged(active);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, TileMapView view)
    {
        return super.onTouchEvent(event, view);
    }

    public void clear()
    {
        // Clears the map's bubble tagged 1 as well as the pins and the trail.
        mapView.clearTaggedBubble(1);
        Iterator iterator = overlays.iterator();
        while(iterator.hasNext()) 
            ((MapOverlayItem)iterator.next()).dispose();
        
        overlays.clear();
        trail.clear();
        mapView.postInvalidate();
    }

    private GPSPosition lastPosition;
    private GpsTrail trail;
    private long lastFixTime;
    private Paint fillPaint;
    private Paint strokePaint;
}
