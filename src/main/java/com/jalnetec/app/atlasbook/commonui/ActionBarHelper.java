/*
 * Configures the action bar of the Activity passed in as a Context, through one shared instance
 * that is created on first use. setupActionBar unpacks the caller's bit flags and sets the icon,
 * home, title, custom-view and up-navigation display together; each other method changes one
 * aspect. Every method casts the Context to Activity and uses its action bar, so callers must pass
 * an Activity that has one.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.jalnetec.util.StringUtil;
import com.alvedor.SCHI535.R;

public class ActionBarHelper
{
    /**
     * These are bit positions 0 to 3, which setupActionBar reads by shifting the flags right by
     * the position and masking with 1, so callers combine them with bitwise OR.
     */
    public static final byte FLAG_SHOW_HOME         = 1 << 0;
    public static final byte FLAG_SHOW_TITLE        = 1 << 1;
    public static final byte FLAG_SHOW_CUSTOM       = 1 << 2;
    public static final byte FLAG_HOME_AS_UP        = 1 << 3;

    public static ActionBarHelper instance;
    private ActionBarHelper() { }
    
    public static ActionBarHelper getInstance()
    {
        if (instance == null)
        {
            instance = new ActionBarHelper();
        }
        
        return instance;
    }
    
    public void hideActionBar(Context context)
    {
        Activity activity = (Activity)context;
        ActionBar actionBar = activity.getActionBar();
        actionBar.hide();
    }
    
    public void showActionBar(Context context)
    {
        Activity activity = (Activity)context;
        ActionBar actionBar = activity.getActionBar();
        actionBar.show();
    }
    
    /**
     * Only a value of exactly 1 counts as set. setupActionBar passes single extracted bits, which
     * are 0 or 1, so the result says whether that bit was on.
     */
    public boolean isFlagSet(int bitMask) 
    {
        return bitMask == FLAG_SHOW_HOME;
    }    
    
    public void setupActionBar(Context context, int flags, String title)
    {
        Activity activity = (Activity)context;
        ActionBar actionBar = activity.getActionBar();

        // Example: flags 9 (SHOW_HOME | HOME_AS_UP) make showHome and byHomeAsUp true and
        // showTitle and showCustom false.
        boolean showHome = isFlagSet((flags >> 0) & 0x1); // FLAG_SHOW_HOME
        boolean showTitle = isFlagSet((flags >> 1) & 0x1); // FLAG_SHOW_TITLE
        boolean showCustom = isFlagSet((flags >> 2) & 0x1); // FLAG_SHOW_CUSTOM
        boolean byHomeAsUp = isFlagSet((flags >> 3) & 0x1); // FLAG_HOME_AS_UP
        
        // The blank icon is used only when a non-empty title is shown; otherwise the app icon is
        // used.
        actionBar.setIcon(showTitle && !StringUtil.stringEmpty(title) ? R.drawable.titlebar_appicon_blank : R.drawable.titlebar_appicon);
        actionBar.setDisplayShowHomeEnabled(showHome);
        actionBar.setDisplayShowTitleEnabled(showTitle);
        actionBar.setDisplayShowCustomEnabled(showCustom);
        setHomeAsUp(context, byHomeAsUp);
        actionBar.setTitle(title);
    }
    
    public void setActionBarBackground(Context context, Drawable drawable)
    {
        Activity activity = (Activity)context;
        ActionBar actionBar = activity.getActionBar();
        actionBar.setBackgroundDrawable(drawable);
    }
    
    public void setActionBarCustomView(Context context, View customView)
    {
        Activity activity = (Activity)context;
        ActionBar actionBar = activity.getActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setCustomView(customView, new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
    }
    
    public void setHomeAsUp(Context context, boolean show)
    {
        Activity activity = (Activity)context;
        activity.getActionBar().setDisplayHomeAsUpEnabled(show);
        activity.getActionBar().setHomeButtonEnabled(show);
    }
}
