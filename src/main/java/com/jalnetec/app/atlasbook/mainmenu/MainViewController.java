package com.jalnetec.app.atlasbook.mainmenu;

import android.view.Menu;

/**
 * Base of the pages that MainViewActivity builds itself, such as the carousel. The menu and
 * speech hooks come in the page's own names.
 */
public abstract class MainViewController extends MainViewPage {

    protected MainViewController(MainViewActivity activity) {
        super(activity);
    }

    public abstract void onCreateMenu(Menu menu);

    @Override
    public abstract void onShow();

    @Override
    public abstract void onPrepareMenu(Menu menu);

    @Override
    public abstract void onStringResult(int requestCode, String result);
}
