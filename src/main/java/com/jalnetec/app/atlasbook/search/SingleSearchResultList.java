package com.jalnetec.app.atlasbook.search;

import android.os.Bundle;

/**
 * Places found by the single search box (opened by request 8066). They are shown as business
 * results are; the next page comes from request 8067 and the results are not sorted again.
 */
public class SingleSearchResultList extends BusinessResultList {

    @Override
    protected int getDetailType() {
        return DetailViewActivity.TYPE_SINGLE_SEARCH;
    }

    @Override
    protected int getNextPageRequest() {
        return 8067;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        canSort = false;
    }
}
