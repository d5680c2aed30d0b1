package com.jalnetec.ui.nav.android;

import android.content.Context;
import android.view.View;

import com.alvedor.SCHI535.R;
import com.jalnetec.ui.nav.android.map.ViewMode;

import java.util.Vector;

/**
 * The view behind the navigation screens where the navigation renderer draws. The renderer here
 * is a plain stand-in (see NavUi), so the view shows the map background.
 */
public class NavView extends View {

    private final MapState mapState = new MapState();

    /**
     * The screen rectangles of the header and footer views laid over the map.
     */
    private Vector excludeRects = new Vector();

    public NavView(Context context) {
        super(context);
        setBackgroundResource(R.drawable.map_background_color);
    }

    public MapState getMapState() {
        return this.mapState;
    }

    /**
     * Puts the avatar back in the middle of the map after the map was moved by hand.
     */
    public void recenter() {
        invalidate();
    }

    public void setExcludeRect(Vector rects) {
        this.excludeRects = rects;
    }

    /**
     * How the map shows the road, and whether it is locked against tilting. The stand-in renderer
     * draws the perspective vector map and is never locked.
     */
    public static class MapState {
        private ViewMode viewMode = ViewMode.VECTOR_3D;
        private boolean locked;

        public ViewMode getViewMode() {
            return this.viewMode;
        }

        public boolean isLocked() {
            return this.locked;
        }
    }
}
