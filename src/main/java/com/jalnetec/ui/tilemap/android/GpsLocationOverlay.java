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

/**
 * Shows either a single location pin or, at close zoom in mode 1, a fading dot trail of GPS
 * points; draw never shows both at once.
 */
public class GpsLocationOverlay extends OverlayManager
{
	
	private static final int STALE_FIX_MS = 10000;
    private static final int MIN_TRAIL_ZOOM = 14;
	
    public GpsLocationOverlay(TileMapView tilemapview)
    {
        super(tilemapview);
        trail = new GpsTrail();
        // Far enough in the past that no fix counts as recent until a moving fix has been
        // recorded.
        lastFixTime = -99999L;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG; the fill colour is set per dot when drawing.
        fillPaint = new Paint(1);
        fillPaint.setStyle(android.graphics.Paint.Style.FILL_AND_STROKE);
        strokePaint = new Paint(1);
        strokePaint.setStyle(android.graphics.Paint.Style.STROKE);
        // -1 is opaque white, used for the ring around each dot.
        strokePaint.setColor(-1);
        strokePaint.setStrokeWidth(1.0F);
    }

    /**
     * Maximum trail length in pixels, half the smaller view side: 240 for a 480x800 view.
     */
    private int refreshBubbles(TileMapView w)
    {
        return Math.min(w.getWidth(), w.getHeight()) / 2;
    }

    private void drawTrailPoint(Canvas canvas, GpsTrailPoint trailpoint, float alpha, TileMapView tilemapview)
    {
        // Alpha in 0..1 becomes 0..255; the ring is one pixel wider so it shows around the fill.
        fillPaint.setColor(Color.argb((int)(255F * alpha), 0, 153, 254));
        canvas.drawCircle(trailpoint.getScreenX(tilemapview), trailpoint.getScreenY(tilemapview), trailpoint.getRadius(), fillPaint);
        canvas.drawCircle(trailpoint.getScreenX(tilemapview), trailpoint.getScreenY(tilemapview), trailpoint.getRadius() + 1, strokePaint);
    }

    private void updateFixTime(GPSPosition gpsposition)
    {
        gpsposition.getSpeed();
        getMinSpeed();
        // Only fixes at or above the speed threshold count as recent, so a stationary fix never
        // refreshes the time.
        if(gpsposition.getSpeed() >= getMinSpeed())
            lastFixTime = gpsposition.getTime();
    }

    private void showLocationMarker(Location location)
    {
        Bitmap bitmap;
        // Every old item is disposed before clearing, so at most one pin exists.
        Iterator iterator = overlays.iterator();
        while(iterator.hasNext()) 
            ((MapOverlayItem)iterator.next()).dispose();
        
        overlays.clear();
        Intent intent = new Intent();
        intent.putExtra("map_poi_handle_type", 2);
        intent.putExtra("is_detailview_finish", true);
        bitmap = BitmapFactory.decodeResource(mapView.getResources(), R.drawable.gps_location);
        PinOverlay pinoverlay = new PinOverlay(true, new Place("", location), bitmap, null, 1, intent, -1);
        pinoverlay.setOffset(-1, bitmap.getHeight() / 2);
        pinoverlay.setTouchPadding(com.jalnetec.app.util.AddressFormatter.dipToPixels(mapView.getContext(), 2));
        overlays.add(pinoverlay);
        mapView.postInvalidate();
    }

    private void addTrailPoint(GPSPosition gpsposition)
    {
        GpsTrailPoint gpstrailpoint = new GpsTrailPoint(gpsposition);
        trail.add(gpstrailpoint, mapView);
    }

    private void drawTrail(Canvas canvas, TileMapView tilemapview)
    {
        if(trail.size() >= 2)
        {
            // Points closer than three radii to the last kept point are skipped;
            // the trail ends once its length exceeds half the smaller view side.
            ArrayList arraylist = new ArrayList();
            Iterator iterator = trail.iterator();
            // The first point is only the distance reference and is never drawn.
            GpsTrailPoint previous = (GpsTrailPoint)iterator.next();
            int length = 0;
            while(iterator.hasNext())
            {
                GpsTrailPoint gpstrailpoint = (GpsTrailPoint)iterator.next();
                int distance = gpstrailpoint.getPixelDistance(previous, mapView);
                // The length check runs before the spacing check, so even a point too close to
                // keep can end the trail.
                if(length + distance > refreshBubbles(tilemapview))
                    break;
                if(distance >= gpstrailpoint.getRadius() * 3)
                {
                    arraylist.add(gpstrailpoint);
                    length += distance;
                } else
                {
                    // A skipped point does not become the reference; the next distance is measured
                    // from the last kept point.
                    gpstrailpoint = previous;
                }
                previous = gpstrailpoint;
            }
            int size = arraylist.size();
            // Drawn from the end back with alpha (size-k)/size: for 4 points index 3 gets 0.25,
            // and index 0 gets 1.0 and lands on top.
            for(int k = size - 1; k >= 0; k--)
                drawTrailPoint(canvas, (GpsTrailPoint)arraylist.get(k), (float)(size - k) / (float)size, tilemapview);
        }
    }

    private float getMinSpeed()
    {
        // A threshold setting of 2 gives a minimum speed of 5.
        return AppContext.getInstance().getSettings().getSpeedThreshold() + 3F;
    }

    /**
     * Returns the location of the first priority-1 item, which every pin made here is, or null
     * when no pin is shown.
     */
    public Location getSelectedLocation()
    {
        MapOverlayItem mapoverlayitem;
        for(Iterator iterator = overlays.iterator(); iterator.hasNext();)
        {
            mapoverlayitem = (MapOverlayItem)iterator.next();
            if(mapoverlayitem.priority == 1)
                return mapoverlayitem.place.getLocation();
        }
        return null;
    }

    @Override
    protected void draw(Canvas canvas, TileMapView tilemapview)
    {
        // The trail replaces the pins only when it has points, mode is 1 and zoom is at least 14.
        if(trail.isEmpty() || tilemapview.getMode() != 1 || tilemapview.getZoomLevel() < 14)
            super.draw(canvas, tilemapview);
        else
            drawTrail(canvas, tilemapview);
    }

    /**
     * Shows the avatar icon rotated to the platform location's bearing; unlike the other pins, its
     * intent has no detail-view-finish extra.
     */
    public void showLocationPin(android.location.Location location)
    {
        Iterator iterator = overlays.iterator();
        while(iterator.hasNext()) 
            ((MapOverlayItem)iterator.next()).dispose();
        
        overlays.clear();
        Intent intent = new Intent();
        intent.putExtra("map_poi_handle_type", 2);
        Bitmap bitmap;
        Location location1;
        PinOverlay pinoverlay;
        bitmap = UiUtils.rotateBitmap(BitmapFactory.decodeResource(mapView.getResources(), R.drawable.icon_avatar), location.getBearing());
        location1 = new Location();
        location1.setLatLon(location.getLatitude(), location.getLongitude());
        pinoverlay = new PinOverlay(false, new Place("", location1), bitmap, null, 1, intent, -1);
        pinoverlay.setOffset(-1, bitmap.getHeight() / 2);
        pinoverlay.setTouchPadding(com.jalnetec.app.util.AddressFormatter.dipToPixels(mapView.getContext(), 2));
        overlays.add(pinoverlay);
        mapView.postInvalidate();
    }

    public void showLocation(Location location, boolean flag)
    {
        // With no GPS position the plain location icon is used unrotated, and the recent-fix time
        // is left unchanged.
        showGpsLocation(null, location, flag);
    }

    public void showGpsLocation(GPSPosition gpsposition, Location location, boolean flag)
    {
        // A true flag shows the plain marker and ignores the GPS position entirely.
        if(flag)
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
                gpsposition != null && gpsposition.getTime() < lastFixTime + 10000L ? R.drawable.icon_avatar : R.drawable.gps_location);
        if(gpsposition != null)
        {
            bitmap = UiUtils.rotateBitmap(bitmap, (float)gpsposition.getHeading());
            lastPosition = gpsposition;
            // Runs after the icon choice, so this fix's speed only affects the next call.
            updateFixTime(lastPosition);
        }
        PinOverlay pinoverlay = new PinOverlay(false, new Place("", location), bitmap, null, 1, intent, -1);
        pinoverlay.setOffset(-1, bitmap.getHeight() / 2);
        pinoverlay.setTouchPadding(com.jalnetec.app.util.AddressFormatter.dipToPixels(mapView.getContext(), 2));
        overlays.add(pinoverlay);
        mapView.postInvalidate();
    }

    public void updatePosition(GPSPosition gpsposition, boolean flag)
    {
        GeoPoint geopoint = new GeoPoint(gpsposition.getLatitude(), gpsposition.getLongitude());
        // The point is only used when recentring.
        if(flag)
            mapView.scrollToGeoPoint(geopoint);
        addTrailPoint(gpsposition);
        Iterator iterator = overlays.iterator();
        while(iterator.hasNext()) 
            ((MapOverlayItem)iterator.next()).dispose();
        
        // Pins are removed so that, once the trail qualifies in draw, only the trail is shown.
        overlays.clear();
        mapView.postInvalidate();
    }

    @Override
    protected void onActiveChanged(boolean flag)
    {
        // The trail is dropped only on deactivation, before the base class handles the change.
        if(!flag)
            trail.clear();
        super.onActiveChanged(flag);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionevent, TileMapView tilemapview)
    {
        return super.onTouchEvent(motionevent, tilemapview);
    }

    public void clear()
    {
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
