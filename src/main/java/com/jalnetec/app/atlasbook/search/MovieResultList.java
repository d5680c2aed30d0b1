package com.jalnetec.app.atlasbook.search;

import android.content.Intent;
import android.os.Bundle;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.nb.data.EventContent;
import com.alvedor.SCHI535.R;

/**
 * The movies a movie search found (opened by request 8035): title, stars and rating. A row opens
 * the movie's details, where the theaters showing it are found. Scrolling to the end asks for
 * more movies (request 8018).
 */
public class MovieResultList extends PlainResultList {
    @Override
    protected void requestCacheData() {
        requestMore(8018);
    }

    @Override
    CharSequence[] getRowLines(Object result) {
        EventContent movie = (EventContent) result;
        StringBuffer stars = new StringBuffer();
        for (int i = 0; i < movie.getRatingStar(); i++) {
            stars.append('*');
        }
        return new CharSequence[] { movie.getName(), stars, movie.getMPAARating() };
    }

    @Override
    void openResult(int position) {
        AppContext.getInstance(this).getSearchCacheManager().setCurrentPage(cacheKey, position);
        Intent intent = new Intent(this, DetailViewActivity.class);
        intent.putExtra("SEARCH_DETAIL_TYPE", DetailViewActivity.TYPE_MOVIE);
        intent.putExtra("KEY_OF_CACHE", cacheKey);
        intent.putExtra("from_map", openedFromMap);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showList(R.string.IDS_MOVIES);
    }
}
