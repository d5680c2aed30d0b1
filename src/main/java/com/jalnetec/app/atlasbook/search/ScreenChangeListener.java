/*
 * Reacts to screen events from the detail view. A refresh reloads the detail. Selecting a
 * different screen runs a fixed sequence: switch the current screen, update the header, rebind and
 * refresh the views, cancel pending work, rebuild that screen's cache slot and load its data. The
 * rebuild removes and reinserts the screen's entry under the activity's screen lock.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.util.LogHelper;

class ScreenChangeListener implements ScreenCallback {
    final DetailViewActivity activity;

    ScreenChangeListener(DetailViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.refreshDetail();
    }

    @Override
    public void onScreenSelected(int screen) {
        // Selecting the screen that is already shown does nothing.
        if (screen != activity.currentScreen) {
            activity.clearSelection(-1);
            activity.currentScreen = screen;
            activity.screenView.setmCurrentScreen(screen);
            activity.updateHeader();
            activity.bindScreen(activity.cacheKey, activity.currentScreen);
            activity.refreshViews();
            activity.cancelPending();
            // currentScreen is updated before this call, and the load below runs after it, so both
            // work on the new index.
            onScreenRemoved(activity.currentScreen);
            activity.loadScreenData(activity.currentScreen);
            activity.updateScreenState(activity.currentScreen);
        }

    }

    @Override
    public void onScreenRemoved(int screen) {
        synchronized (activity.screenLock) {
            DetailViewActivity.removeScreenCache(activity, screen, activity.currentCacheIndex);
            // A failure while removing the entry is only logged, and the screen is still
            // reinserted.
            try {
                activity.removeScreenEntry(screen, activity.currentCacheIndex);
            } catch (Exception ex) {
                LogHelper.Logger.error("DetailViewActivity", "Remove back ward exception");
            }
            activity.insertScreen(screen, activity.currentCacheIndex);
        }
    }
}
