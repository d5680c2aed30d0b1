package com.jalnetec.ui.tilemap.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The side tray of the map screen; closing it takes it off the screen.
 */
public class TrayHandle extends LinearLayout {

    public TrayHandle(Context context) {
        super(context);
    }

    public TrayHandle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void close() {
        setVisibility(GONE);
    }
}
