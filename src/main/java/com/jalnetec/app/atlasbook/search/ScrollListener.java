package com.jalnetec.app.atlasbook.search;

import android.widget.AbsListView;

/**
 * Reaching the footer at the end of the list shows the results held back, or asks for more.
 */
class ScrollListener implements AbsListView.OnScrollListener {
    final AbsResultListActivity list;

    ScrollListener(AbsResultListActivity list) {
        this.list = list;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        if (list.resultAdapter == null || list.getCacheEntry() == null || list.isRequestInProgress()
                || list.footerState == 1 || !list.resultAdapter.hasFooter()) {
            return;
        }
        // the footer is the last row
        if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            list.showNext();
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
