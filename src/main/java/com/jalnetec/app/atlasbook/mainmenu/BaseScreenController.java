package com.jalnetec.app.atlasbook.mainmenu;

import android.content.Context;
import android.view.Menu;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;

/**
 * Base of the controllers that run a whole map screen for an activity. Speech results reach the
 * controller as search results.
 */
public abstract class BaseScreenController extends MainViewPage {

    /**
     * The same activity, as a plain Context for view and resource helpers.
     */
    protected Context context;

    protected BaseScreenController(BaseActivity activity) {
        super(activity);
        this.context = activity;
    }

    @Override
    protected void onStringResult(int requestCode, String result) {
        onSearchResult(requestCode, result);
    }

    /**
     * Called as the options menu opens. Controllers with nothing to adjust keep this empty, as
     * BaseUIActivity does.
     */
    public void onMenuOpenedHook(Menu menu) {
    }

    public abstract void onSearchResult(int requestCode, String content);

    public abstract void populateMenu(Menu menu);

    @Override
    public abstract void prepareMenu(Menu menu);

    /**
     * Loads the screen's first content once the views exist.
     */
    public abstract void onCreateWithState();
}
