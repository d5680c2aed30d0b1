/*
 * Draws a route label as a bubble image anchored to a place, as a PinOverlay tied to one route
 * index. Callers run initBubbleIcon first to store the anchor pixel and the label text.
 * setPosition then picks one of four corner layouts and sets the offsets, and loadBubbleImages
 * renders the selected and plain bubbles with the label drawn into them. Bubble size is measured
 * once by rendering an image and kept in static fields shared by every instance. draw and
 * initBubbleIcon both update the anchor that hitTest and the bubble edge getters use.
 */
package com.jalnetec.ui.tilemap.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.jalnetec.app.atlasbook.navigation.model.SelectorMode;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.util.LogHelper;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.alvedor.SCHI535.R;

import java.util.List;

public class RouteBubbleOverlay extends PinOverlay
{
    public static int POSITION_RIGHT_UP = 1;

    public static int POSITION_LEFT_UP = 2;

    public static int POSITION_LEFT_DOWN = 3;

    public static int POSITION_RIGHT_DOWN = 4;

    /**
     * Set to POSITION_RIGHT_UP by the constructor. Values other than 1 to 4 are stored but change
     * neither the offsets nor the images.
     */
    private int position;

    private float horizontalRatio = 0.15730338F;

    /**
     * 35/150, about 0.233: the share of bubble height kept out of the text area, taken from the
     * bottom for up layouts and from the top for down layouts.
     */
    private float verticalRatio = 35 / 150f;

    private TileMapView mapView;

    private SelectorMode routeType;

    List overlayItems;

    private String text;

    private int routeIndex;

    private int anchorX;

    private int anchorY;

    private int selectedColor;

    private int normalColor;

    /**
     * -1 means not yet measured. Either getter fills both fields together, and because they are
     * static, all instances and positions share one size measured from the right-up image.
     */
    private static int cachedBubbleWidth = -1;

    private static int cachedBubbleHeight = -1;

    private NavigationMainActivity activity;

    public RouteBubbleOverlay(boolean isGpsLocation, Place place, Bitmap bpin, Bitmap bfocus,
            int priority, Intent intent, int index, TileMapView mapView, NavigationMainActivity activity)
    {
        super(isGpsLocation, place, bpin, bfocus, priority, intent, index);
        this.position = 1;
        // Opaque white text for the selected "_on" images and dark grey text for the plain ones.
        this.selectedColor = 0xffffffff;
        this.normalColor = Color.rgb(51, 51, 51);
        this.mapView = mapView;
        this.routeIndex = index;
        this.activity = activity;
    }

    private Bitmap createBubbleBitmap(int drawableId, boolean hasTriangle)
    {

        Paint textPainter = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (hasTriangle)
        {
            textPainter.setColor(selectedColor);
        }
        else
        {
            textPainter.setColor(normalColor);
        }
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), drawableId);

        Bitmap.Config bitmapConfig = bitmap.getConfig();

        // set default bitmap config if none

        if (bitmapConfig == null)

        {
            bitmapConfig = Bitmap.Config.ARGB_8888;

        }

        // resource bitmaps are imutable,
        // so we need to convert it to mutable one

        Bitmap mutableBitmap = bitmap.copy(bitmapConfig, true);
        bitmap.recycle();

        Matrix m = new Matrix();

        // Example: a 300×150 image with 150×75 dimension sizes is scaled by 0.5 on both axes.
        m.postScale(activity.getResources().getDimensionPixelSize(R.dimen.rts_bubble_width)
                / (float) mutableBitmap.getWidth(), activity.getResources().getDimensionPixelSize(
                R.dimen.rts_bubble_height)
                / (float) mutableBitmap.getHeight());
        Bitmap resizedBitmap = Bitmap.createBitmap(mutableBitmap, 0, 0, mutableBitmap.getWidth(), mutableBitmap
                .getHeight(), m, true);
        // createBitmap can return its source unchanged, so the copy is recycled only when a new
        // bitmap came back.
        if (resizedBitmap != mutableBitmap)
        {
            mutableBitmap.recycle();
        }

        Canvas canvas = new Canvas(resizedBitmap);
        textPainter.setTextSize(activity.getResources().getDimensionPixelSize(
                R.dimen.font_size_bubble_name));
        int bold = Typeface.BOLD;
        textPainter.setTypeface(Typeface.create(Typeface.DEFAULT, bold));
        int y = 0;
        Rect bounds = new Rect();
        textPainter.setTextAlign(Paint.Align.CENTER);
        // text must be non-null here, or text.length() throws. getBubbleLabel returns null for
        // route types other than the route and detour ones.
        textPainter.getTextBounds(text, 0, text.length(), bounds);

        int x = resizedBitmap.getWidth() / 2;

        if (position == POSITION_RIGHT_UP || position == POSITION_LEFT_UP)
        {
            // Example with height 150 and text height 20: up layouts get body 115 and baseline 67,
            // centring the text in rows 0–115. Down layouts get 185 and baseline 102, centring it
            // in rows 35–150.
            float bubbleHeight = resizedBitmap.getHeight() - resizedBitmap.getHeight()
                    * verticalRatio;
            y = (int) ((bubbleHeight + bounds.height()) / 2);
        }
        else
        {
            float bubbleHeight = resizedBitmap.getHeight() + resizedBitmap.getHeight()
                    * verticalRatio;
            y = (int) ((bubbleHeight + bounds.height()) / 2);
        }
        canvas.drawText(text, x, y, textPainter);

        return resizedBitmap;
    }

    public String getBubbleLabel(SelectorMode routeType)
    {
        String label = null;
        switch (routeType)
        {
        case SELECT_ROUTE:
        case SELECT_ROUTE_LIST:
            // Route modes number from one, so index 0 shows IDS_ROUTE followed by " 1".
            label = activity.getString(R.string.IDS_ROUTE) + " " + (routeIndex + 1);
            break;
        case DETOUR_COMPARE:    
        case DETOUR_COMPARE_LIST:
            // Detour modes show index 0 as the current route and other indexes unchanged, so index
            // 2 gives IDS_DETOUR followed by " 2".
            if (routeIndex != 0)
                label = activity.getString(R.string.IDS_DETOUR) + " " + routeIndex;
            else
                label = activity.getString(R.string.IDS_CURRENT);
            break;
        // Any other mode leaves the label null.
        default:
            break;
        }
        return label;
    }

    @Override
    public void draw(Canvas canvas, Point point, Paint paint, TileMapView map)
    {
        int x = point.x;
        int y = point.y;
        // While the map is zoomed, the point is remapped with mapView's scroll and zoom scale.
        if (PointProjection.isZoomed(mapView.getZoomState()))
        {
            point = PointProjection.projectPoint(x, y, mapView.getScrollX(), mapView.getScrollY(),
                    mapView.getZoomState().getScale());
            x = point.x;
            y = point.y;
        }
        // The anchor is stored before the recycled-bitmap check, so hit testing follows the latest
        // position even when nothing is drawn.
        anchorX = x;
        anchorY = y;
        if (pinBitmap.isRecycled() || focusBitmap.isRecycled())
        {
            return;
        }

        int sx;
        int sy;
        int offX = offsetX;
        int offY = offsetY;

        // An offset of -1 falls back to half the pin width and the full pin height, which puts the
        // pin's bottom centre on the point.
        if (offX == -1)
        {
            offX = (pinBitmap.getWidth() / 2);
        }
        if (offY == -1)
        {
            offY = pinBitmap.getHeight();
        }
        // Both branches place the image at the same corner; showPin only chooses the selected
        // image over the plain one.
        if (showPin)
        {
            sx = x - offX;
            sy = y - offY;
            canvas.drawBitmap(pinBitmap, sx, sy, paint);
        }
        else
        {
            sx = x - offX;
            sy = y - offY;
            canvas.drawBitmap(focusBitmap, sx, sy, paint);
        }
    }

    @Override
    public boolean hitTest(float x, float y, TileMapView map)
    {
        int sx = anchorX - offsetX;
        int sy = anchorY - offsetY;
        // Edges are exclusive. Example: anchor (200,300), offsets (84,80) and size 100×80 accept x
        // in (116,216) and y in (220,300).
        return sx < x && x < sx + getBubbleWidth() && y > sy && y < sy + getBubbleHeight();
    }

    public void setPosition(int position)
    {
        this.position = position;
        // Example with width 100: right layouts get offsetX 84 and left layouts 15, so the anchor
        // sits that many pixels in from the bubble's left edge. Up layouts use the full height so
        // the bubble sits above the anchor, and down layouts use 0 so it hangs below. Measuring
        // the size needs text to be set.
        if (position == POSITION_RIGHT_UP)
        {
            offsetX = (int) (getBubbleWidth() - getBubbleWidth() * horizontalRatio);
            offsetY = getBubbleHeight();
        }
        else if (position == POSITION_LEFT_UP)
        {
            offsetX = (int) (getBubbleWidth() * horizontalRatio);
            offsetY = getBubbleHeight();
        }
        else if (position == POSITION_LEFT_DOWN)
        {
            offsetX = (int) (getBubbleWidth() * horizontalRatio);
            offsetY = 0;
        }
        else if (position == POSITION_RIGHT_DOWN)
        {
            offsetX = (int) (getBubbleWidth() - getBubbleWidth() * horizontalRatio);
            offsetY = 0;
        }
    }

    public void initBubbleIcon()
    {
        LogHelper.Logger.log(RouteBubbleOverlay.class,
                "[initBubbleIcon]");
        int x;
        int y;
        Location location = place.getLocation();
        GeoPoint geoPoint = new GeoPoint(location);

        Point pt = this.mapView.getProjection().toPixels(geoPoint, null);
        x = pt.x;
        y = pt.y;
        // Applies the same zoom remapping as draw, so the stored anchor matches what draw would
        // compute.
        if (PointProjection.isZoomed(this.mapView.getZoomState()))
        {
            Point point = PointProjection.projectPoint(x, y, this.mapView.getScrollX(),
                    this.mapView.getScrollY(), this.mapView.getZoomState().getScale());
            x = point.x;
            y = point.y;
        }

        anchorX = x;
        anchorY = y;
        // The label follows the navigation manager's route event as read here; draw does not
        // refresh it.
        routeType = activity.getNavigationManager().getRouteEvent();
        text = getBubbleLabel(routeType);
    }

    void loadBubbleImages()
    {
        // Each layout gets its "_on" image with white text as the pin and its plain image with
        // dark text as the focus image.
        if (position == POSITION_RIGHT_UP)
        {
            pinBitmap = createBubbleBitmap(R.drawable.bubble_right_up_on, true);
            focusBitmap = createBubbleBitmap(R.drawable.bubble_right_up, false);
        }
        else if (position == POSITION_LEFT_UP)
        {
            pinBitmap = createBubbleBitmap(R.drawable.bubble_left_up_on, true);
            focusBitmap = createBubbleBitmap(R.drawable.bubble_left_up, false);
        }
        else if (position == POSITION_LEFT_DOWN)
        {
            pinBitmap = createBubbleBitmap(R.drawable.bubble_left_down_on, true);
            focusBitmap = createBubbleBitmap(R.drawable.bubble_left_down, false);
        }
        else if (position == POSITION_RIGHT_DOWN)
        {
            pinBitmap = createBubbleBitmap(R.drawable.bubble_right_down_on, true);
            focusBitmap = createBubbleBitmap(R.drawable.bubble_right_down, false);
        }
    }

    public int getBubbleLeft()
    {
        // Edges are the anchor minus the offset, and right and bottom add the cached size.
        // Example: anchor x 200 with offsetX 84 gives left 116, and right 216 for width 100.
        return anchorX - offsetX;
    }

    public int getBubbleTop()
    {
        return anchorY - offsetY;
    }

    public int getBubbleRight()
    {
        return getBubbleLeft() + getBubbleWidth();
    }

    public int getBubbleBottom()
    {
        return getBubbleTop() + getBubbleHeight();
    }

    public int getBubbleHeight()
    {
        // The first call renders a full right-up image only to measure it, fills both caches and
        // recycles the image, so text must already be set.
        if (cachedBubbleHeight == -1)
        {
            Bitmap bitmap = createBubbleBitmap(R.drawable.bubble_right_up_on, true);
            cachedBubbleHeight = bitmap.getHeight();
            cachedBubbleWidth = bitmap.getWidth();
            bitmap.recycle();
        }
        return cachedBubbleHeight;
    }

    public int getBubbleWidth()
    {
        if (cachedBubbleWidth == -1)
        {
            Bitmap bitmap = createBubbleBitmap(R.drawable.bubble_right_up_on, true);
            cachedBubbleWidth = bitmap.getWidth();
            cachedBubbleHeight = bitmap.getHeight();
            bitmap.recycle();
        }
        return cachedBubbleWidth;
    }

    @Override
    public int getRouteIndex()
    {
        return routeIndex;
    }

    public int getPosition()
    {
        return position;
    }
}
