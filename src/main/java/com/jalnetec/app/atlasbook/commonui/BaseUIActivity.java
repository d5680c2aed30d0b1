/*
 * Abstract activity base that routes the platform menu callbacks into subclass hooks:
 * onCreateOptionsMenu calls populateMenu and then applies the theme, onPrepareOptionsMenu calls
 * prepareMenu before each display, and onMenuOpened calls onMenuOpenedHook. These callbacks are
 * final, so subclasses customise menus only through the hooks.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import com.jalnetec.app.util.UiUtils;
import com.jalnetec.app.util.LogHelper.Logger;

public abstract class BaseUIActivity extends Activity
{
    private Handler uiHandler = new Handler();

    protected abstract void populateMenu(Menu menu);

    protected abstract void prepareMenu(Menu menu);

    // Override By sub class
    protected void onMenuOpenedHook(Menu menu)
    {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // The options menu is closed before the configuration change is handled.
        closeOptionsMenu();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
    {
        // This method is final and only logs, so no subclass can add context menu items through
        // this callback.
        Logger.debug("MenuTest", "onCreateContextMenu ");
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        Logger.debug("MenuTest", "onCreateOptionsMenu");

        populateMenu(menu);
        UiUtils.applyThemeToActivity(this);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemSelected(int iconMenu, MenuItem item)
    {
        boolean ret = false;
        switch (item.getItemId())
        {

            case android.R.id.home:
                // Home acts as back and consumes the event.
                super.onBackPressed();
                ret = true;

                break;
            default:
                ret = super.onMenuItemSelected(iconMenu, item);
                break;
        }
        return ret;
    }

    @Override
    public final boolean onMenuOpened(int featureId, Menu menu)
    {
        onMenuOpenedHook(menu);
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public final void onOptionsMenuClosed(Menu menu)
    {
        Window window = getWindow();
        // Below Honeycomb, the window's view state is saved and restored right away when the
        // options menu closes.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB)
        {
            // Reapply the window's saved view state on older platforms.
            Bundle state = window.saveHierarchyState();
            window.restoreHierarchyState(state);
        }

    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu)
    {

        prepareMenu(menu);

        return super.onPrepareOptionsMenu(menu);
    }
}
