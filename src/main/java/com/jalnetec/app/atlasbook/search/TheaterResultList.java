package com.jalnetec.app.atlasbook.search;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.CacheEntry;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.nb.data.EventPOI;
import com.jalnetec.nb.data.EventPlace;
import com.jalnetec.util.DateTimeUtil;
import com.alvedor.SCHI535.R;

/**
 * The theaters showing a movie (opened by request 8020): name, address, the movie's show times
 * and the distance; the title is the movie named in the cache entry. A row opens the theater's
 * details. Scrolling to the end asks for more theaters (request 8033).
 */
public class TheaterResultList extends PlainResultList {
    @Override
    protected void requestCacheData() {
        requestMore(8033);
    }

    @Override
    protected void showResults(CacheEntry entry) {
        Object movie = entry.getExtra("MOVIE_NAME");
        if (movie != null) {
            ((TextView) findViewById(R.id.list_title)).setText(movie.toString());
        }
        super.showResults(entry);
    }

    /**
     * The show times at the theater, in order.
     */
    static String showTimes(EventPlace theater) {
        StringBuffer times = new StringBuffer();
        for (int i = 0; i < theater.getEventsCount(); i++) {
            if (times.length() > 0) {
                times.append(", ");
            }
            times.append(AddressFormatter.formatDate(
                    DateTimeUtil.getJavaTimeFromGPSTime(theater.getEvent(i).getTime()), 10));
        }
        return times.toString();
    }

    @Override
    void openResult(int position) {
        AppContext.getInstance(this).getSearchCacheManager().setCurrentPage(cacheKey, position);
        Intent intent = new Intent(this, DetailViewActivity.class);
        intent.putExtra("SEARCH_DETAIL_TYPE", DetailViewActivity.TYPE_EVENT);
        intent.putExtra("KEY_OF_CACHE", cacheKey);
        intent.putExtra("location_from_theatre", true);
        startActivity(intent);
    }

    @Override
    CharSequence[] getRowLines(Object result) {
        EventPOI poi = (EventPOI) result;
        EventPlace theater = poi.getEventPlace();
        return new CharSequence[] { theater.getName(),
                AddressFormatter.formatAddress(theater.getLocation()),
                showTimes(theater) + "  "
                        + AddressFormatter.formatDistance(this, poi.getDistance()) };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showList(R.string.IDS_MOVIES);
    }
}
