package com.jalnetec.app.atlasbook.search;

import android.view.View;

/**
 * The retry button of the error footer asks for the missing results again.
 */
class ErrorRetryListener implements View.OnClickListener {
    final AbsResultListActivity list;

    ErrorRetryListener(AbsResultListActivity list) {
        this.list = list;
    }

    public void onClick(View v) {
        list.requestToShow = true;
        if (list.getCacheEntry() != null && list.requestMoreIfNeeded()) {
            list.footerHelper.refresh(true);
        }
    }
}
