package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.mainmenu.task.ProgressTask;

/**
 * Follows the privacy check of a carousel location request. The address line already says that
 * the location is being updated, so no progress dialog is shown.
 */
class CarouselTaskListener extends ProgressTask {
    final MainViewCarousel owner;

    CarouselTaskListener(MainViewCarousel owner, BaseActivity activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    protected void onBegin() {
    }
}
