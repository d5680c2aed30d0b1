package com.jalnetec.ui.tilemap.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.navigation.TrafficIncidentActivity;
import com.jalnetec.app.atlasbook.search.DetailViewActivity;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.data.TrafficIncidentPlace;

/**
 * The text bubble over a selected item: a title, an optional subtitle and a pointer at the bottom
 * whose tip is the anchor. The map lays it out in its drawing coordinates and hands it touches in
 * the same coordinates; a tap on it opens what the item stands for, as its row in a list opens it:
 * a traffic incident in the incidents screen at that incident, the result of a search that its
 * intent names (its cache key, detail type and result index) in the details screen, or else the
 * place. The item's point and map are not needed for that.
 */
public class TextBubbleLayout extends LinearLayout {
    /**
     * Bubble type of a traffic incident, which gets its own colour.
     */
    static final int TYPE_TRAFFIC = 2;

    private final Place place;
    private final Intent intent;
    private final int pointerSize;
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean pressed;

    public TextBubbleLayout(Context context, String title, String subtitle, Point point,
                            TileMapView mapView, int bubbleType, Intent intent, Place place) {
        super(context);
        this.place = place;
        this.intent = intent;
        float density = context.getResources().getDisplayMetrics().density;
        this.pointerSize = (int) (10 * density);
        int padding = (int) (8 * density);

        setOrientation(VERTICAL);
        setWillNotDraw(false);
        setPadding(padding, padding, padding, padding + this.pointerSize);

        int fill = bubbleType == TYPE_TRAFFIC ? Color.rgb(255, 243, 224) : Color.WHITE;
        GradientDrawable background = new GradientDrawable();
        background.setColor(fill);
        background.setStroke(Math.max(1, (int) density), Color.rgb(120, 120, 120));
        background.setCornerRadius(6 * density);
        setBackgroundDrawable(new InsetDrawable(background, 0, 0, 0, this.pointerSize));
        this.pointerPaint.setColor(fill);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.BLACK);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        titleView.setMaxWidth((int) (240 * density));
        addView(titleView);
        if (!TextUtils.isEmpty(subtitle)) {
            TextView subtitleView = new TextView(context);
            subtitleView.setText(subtitle);
            subtitleView.setTextColor(Color.DKGRAY);
            subtitleView.setGravity(Gravity.CENTER_HORIZONTAL);
            addView(subtitleView);
        }
    }

    /**
     * Horizontal distance from the bubble's left edge to the pointer tip.
     */
    public int getAnchorX() {
        return getMeasuredWidth() / 2;
    }

    public int getAnchorOffsetX() {
        return getAnchorX();
    }

    public int getBubbleWidth() {
        return getMeasuredWidth();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int tipX = getAnchorX();
        int bottom = getHeight();
        Path pointer = new Path();
        pointer.moveTo(tipX - this.pointerSize, bottom - this.pointerSize - 1);
        pointer.lineTo(tipX + this.pointerSize, bottom - this.pointerSize - 1);
        pointer.lineTo(tipX, bottom);
        pointer.close();
        canvas.drawPath(pointer, this.pointerPaint);
    }

    /**
     * The map passes every touch here first with coordinates in its drawing system. A touch
     * inside the bubble is used; lifting the finger there opens the place.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean inside = event.getX() >= getLeft() && event.getX() <= getRight()
                && event.getY() >= getTop() && event.getY() <= getBottom();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            this.pressed = inside;
            return inside;
        case MotionEvent.ACTION_UP:
            boolean tapped = this.pressed && inside;
            this.pressed = false;
            if (tapped && this.place instanceof TrafficIncidentPlace) {
                AppNavigator.openTrafficIncidentsAt(getContext(), this.intent.getIntExtra("KEY_OF_CACHE", -999),
                        null, TrafficIncidentActivity.MODE_AREA, this.intent.getIntExtra("map_list_raw_index", -1));
            } else if (tapped && this.intent != null && this.intent.hasExtra("KEY_OF_CACHE")) {
                AppContext.getInstance().getSearchCacheManager().setCurrentPage(
                        this.intent.getIntExtra("KEY_OF_CACHE", -1),
                        this.intent.getIntExtra("map_list_raw_index", 0));
                getContext().startActivity(new Intent(this.intent).setClass(getContext(),
                        DetailViewActivity.class));
            } else if (tapped && this.place != null) {
                AppNavigator.showPlaceDetail(getContext(), this.place);
            }
            return tapped;
        case MotionEvent.ACTION_MOVE:
            return this.pressed;
        default:
            this.pressed = false;
            return false;
        }
    }
}
