/*
 * Keeps the last device fix and draws it on each map frame. setPosition stores a fix with its
 * uncertainty in metres and ends the timeout state, setMaxUncertainty only raises that state and
 * keeps the last fix, and clear drops the fix. drawAvatar draws nothing until setPosition has been
 * called. Each draw converts the fix through the map's current projection, so the marker follows
 * scrolling and zoom without new calls.
 */
package com.jalnetec.ui.tilemap.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.jalnetec.nb.data.Location;
import com.alvedor.SCHI535.R;

/**
 * The device position drawn by the map's avatar layer: the avatar icon on the position inside a
 * translucent circle of the fix's uncertainty. After a GPS timeout the circle is as large as the
 * view allows.
 */
public class GPSAvatarView {
    private final TileMapView mapView;
    private final Bitmap avatar;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GeoPoint position;
    private double uncertaintyMeters;
    private boolean maxUncertainty;

    public GPSAvatarView(Context context, TileMapView mapView) {
        this.mapView = mapView;
        this.avatar = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_avatar);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setColor(Color.argb(48, 0, 153, 254));
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setColor(Color.argb(160, 0, 153, 254));
        this.strokePaint.setStrokeWidth(2f);
    }

    public void setPosition(Location location, double uncertaintyMeters) {
        this.position = new GeoPoint(location);
        this.uncertaintyMeters = uncertaintyMeters;
        this.maxUncertainty = false;
    }

    public void setMaxUncertainty() {
        this.maxUncertainty = true;
    }

    public void clear() {
        this.position = null;
        this.maxUncertainty = false;
    }

    /**
     * Circle radius in pixels at the map's current zoom.
     */
    float getUncertaintyRadius() {
        // After a timeout the radius is half the view's shorter side, so a 480 by 800 view gives
        // 240 px.
        if (this.maxUncertainty) {
            return Math.min(this.mapView.getWidth(), this.mapView.getHeight()) / 2f;
        }
        // Ground metres per pixel shrink with the cosine of the latitude, so 50 m at 2.5 m per
        // pixel gives a 20 px circle. This line reads the stored position, so it needs one
        // whenever the timeout flag is off.
        double metersPerPixel = this.mapView.getProjection()
                .metersPerPixel(this.position.getLatitudeE6() / 1E6);
        return (float) (this.uncertaintyMeters / metersPerPixel);
    }

    public void drawAvatar(Canvas canvas) {
        if (this.position == null) {
            return;
        }
        Point p = this.mapView.getProjection().toPixels(this.position, null);
        float radius = getUncertaintyRadius();
        // Circles under one pixel are skipped. The outline is drawn after the fill so it stays on
        // top.
        if (radius >= 1f) {
            canvas.drawCircle(p.x, p.y, radius, this.fillPaint);
            canvas.drawCircle(p.x, p.y, radius, this.strokePaint);
        }
        if (this.avatar != null && !this.avatar.isRecycled()) {
            // Half the bitmap's width and height are subtracted so the icon's centre sits on the
            // position.
            canvas.drawBitmap(this.avatar, p.x - this.avatar.getWidth() / 2, p.y - this.avatar.getHeight() / 2, null);
        }
    }
}
