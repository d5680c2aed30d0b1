package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.core.CacheEntry;

/**
 * Keeps the list's rows and its footer in step with the cache entry. Changes while the list is
 * paused are applied when it resumes.
 */
class FooterHelper {
    final AbsResultListActivity list;
    private boolean paused;
    private boolean pendingRefresh;

    FooterHelper(AbsResultListActivity list) {
        this.list = list;
    }

    void pause() {
        paused = true;
    }

    void resume() {
        paused = false;
        if (pendingRefresh) {
            refresh(true);
        }
    }

    /**
     * Redraws the rows, which also shows or removes the footer.
     */
    void refresh(boolean notify) {
        if (paused) {
            pendingRefresh = true;
            return;
        }
        pendingRefresh = false;
        if (notify && list.resultAdapter != null) {
            list.resultAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Moves to the page that was asked for and selects its first row.
     */
    void showNextPage() {
        CacheEntry entry = list.getCacheEntry();
        if (entry == null) {
            return;
        }
        int[] pageInfo = entry.nextPage();
        if (pageInfo != null) {
            list.resultCount = pageInfo[4];
            if (list.resultListView != null) {
                list.resultListView.setSelection(pageInfo[0] - 1);
            }
        }
        list.requestToShow = false;
    }
}
