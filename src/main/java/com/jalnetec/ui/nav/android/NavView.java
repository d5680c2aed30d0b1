package com.jalnetec.ui.nav.android;

import android.content.Context;
import android.view.View;

import com.alvedor.SCHI535.R;

/**
 * The view behind the navigation screens where the navigation renderer draws. The renderer here
 * is a plain stand-in (see NavUi), so the view shows the map background.
 */
public class NavView extends View {

    public NavView(Context context) {
        super(context);
        setBackgroundResource(R.drawable.map_background_color);
    }
}
