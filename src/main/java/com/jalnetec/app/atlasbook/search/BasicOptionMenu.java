package com.jalnetec.app.atlasbook.search;

import android.app.Activity;
import android.view.MenuItem;

import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.UiUtils;
import com.alvedor.SCHI535.R;

/**
 * The basic option menu (R.menu.basic_option_menu) of the search screens that offer nothing
 * else: home leaves navigation or goes home, exit runs the screen's exit when the network allows.
 */
final class BasicOptionMenu {

    private BasicOptionMenu() {
    }

    /** True when the item is home or exit. */
    static boolean onItemSelected(Activity activity, MenuItem item, Runnable exit) {
        switch (item.getItemId()) {
        case R.id.menu_home:
            AppNavigator.exitNavigationOrHome(activity);
            return true;
        case R.id.menu_exit:
            UiUtils.runIfConnected(activity, exit);
            return true;
        }
        return false;
    }

    /** The exit of a screen that asks first, with its dialog 3927450. */
    static Runnable exitDialog(final Activity activity) {
        return new Runnable() {
            public void run() {
                activity.showDialog(3927450);
            }
        };
    }
}
