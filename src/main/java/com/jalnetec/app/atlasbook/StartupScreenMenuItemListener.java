/*
 * Menu item listener for StartupScreen: it resolves the action for the screen, performs it, and
 * returns true so the click counts as handled.
 */
package com.jalnetec.app.atlasbook;

import android.view.MenuItem;

import com.jalnetec.app.util.MenuActionHelper;

class StartupScreenMenuItemListener implements MenuItem.OnMenuItemClickListener {
    final StartupScreen screen;

    StartupScreenMenuItemListener(StartupScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        MenuActionHelper.performAction(this.screen, MenuActionHelper.resolveAction(this.screen));
        return true;
    }
}
