package com.jalnetec.app.atlasbook.mainmenu;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.Menu;
import android.view.MenuItem;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.privacy.PrivacyRequest;
import com.jalnetec.app.atlasbook.mainmenu.task.ProgressTask;

/**
 * One page of a screen: the carousel or the map. The hosting activity calls the public lifecycle
 * methods (initialize, resume, pause, stop, destroy); they run the page's on* hooks in order.
 * A page is shown when it resumes and hidden when it stops (the screen that covers it is then on
 * the app's stack); onVisibilityChanged reports the hiding.
 */
public abstract class MainViewPage {

    protected BaseActivity activity;

    /**
     * True from show until the page is hidden.
     */
    private boolean visible = false;

    protected MainViewPage(BaseActivity activity) {
        this.activity = activity;
    }

    public void initialize() {
        onCreate();
        onStart();
    }

    /**
     * Does nothing while the page is already visible, so the show hooks run once per visible
     * period.
     */
    public void show() {
        if (!this.visible) {
            this.visible = true;
            onShow();
        }
    }

    /**
     * A page that was hidden is shown again before it resumes.
     */
    public void resume() {
        show();
        onResume();
    }

    public void pause(boolean shutdown) {
        onPause();
    }

    public void stop(boolean shutdown) {
        hide(!shutdown);
        onStop();
    }

    public void destroy() {
        onDestroy();
    }

    private void hide(boolean onPauseCalled) {
        if (this.visible) {
            onHide(onPauseCalled);
            onVisibilityChanged(false);
        }
    }

    public boolean isVisible() {
        return this.visible;
    }

    /**
     * Menu items reach the page before the activity's own handling; false leaves the item to it.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        return onMenuItemSelected(item);
    }

    public void prepareMenu(Menu menu) {
        onPrepareMenu(menu);
    }

    public void onSpeechResult(int requestCode, String result) {
        onStringResult(requestCode, result);
    }

    /**
     * The listener that follows a privacy check started on this page.
     */
    public PrivacyRequest createRequestListener() {
        return createListener();
    }

    /**
     * Called after the activity's own privacy hook. Pages with nothing to do keep this empty.
     */
    public void onPrivacyHook() {
    }

    public void onVisibilityChanged(boolean isVisible) {
        this.visible = isVisible;
    }

    protected void onShow() {
    }

    protected void onPrepareMenu(Menu menu) {
    }

    protected void onStringResult(int requestCode, String result) {
    }

    public abstract Dialog createDialog(int id);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract boolean onMenuItemSelected(MenuItem item);

    public abstract void onCreate();

    public abstract void onStart();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onHide(boolean onPauseCalled);

    public abstract void onStop();

    public abstract void onDestroy();

    public abstract ProgressTask createListener();
}
