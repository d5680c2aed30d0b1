package com.jalnetec.app.atlasbook.search;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.commonui.CustomListView;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.CacheEntry;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.nb.data.EventPOI;
import com.jalnetec.nb.data.EventPlace;
import com.jalnetec.util.DateTimeUtil;
import com.alvedor.SCHI535.R;

/**
 * The theaters showing a movie (opened by request 8020): name, address, the movie's show times
 * and the distance; the title is the movie named in the cache entry. A row opens the theater's
 * details. Scrolling to the end asks for more theaters (request 8033).
 */
public class TheaterResultList extends AbsResultListActivity {
    final Handler handler = new Handler();
    ResultListTask requestListener;

    @Override
    protected void requestCacheData() {
        handler.post(new Runnable() {
            public void run() {
                requestListener.setActive(true);
                AppContext.getInstance(TheaterResultList.this).sendRequest(8033,
                        new Object[] { Integer.valueOf(cacheKey) }, requestListener);
            }
        });
    }

    @Override
    protected void showResults(CacheEntry entry) {
        pendingFlag2 = entry.getMoreAvailable();
        Object movie = entry.getExtra("MOVIE_NAME");
        if (movie != null) {
            ((TextView) findViewById(R.id.list_title)).setText(movie.toString());
        }
        if (resultAdapter != null) {
            resultAdapter.notifyDataSetChanged();
        }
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

    void openTheater(int position) {
        AppContext.getInstance(this).getSearchCacheManager().setCurrentPage(cacheKey, position);
        Intent intent = new Intent(this, DetailViewActivity.class);
        intent.putExtra("SEARCH_DETAIL_TYPE", DetailViewActivity.TYPE_EVENT);
        intent.putExtra("KEY_OF_CACHE", cacheKey);
        intent.putExtra("location_from_theatre", true);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestListener = new ResultListTask(this, handler);
        super.onCreate(savedInstanceState);
        UiUtils.hideWindowTitle(this);
        setContentView(R.layout.res_list_with_header);
        UiUtils.showStatusMessage(this, (TextView) findViewById(R.id.l_r_title_info),
                getString(R.string.IDS_MOVIES), 11);
        findViewById(R.id.img_list).setVisibility(View.GONE);
        findViewById(R.id.img_list_title).setVisibility(View.GONE);
        findViewById(R.id.suggest_parent).setVisibility(View.GONE);
        resultListView = (CustomListView) findViewById(R.id.res_wh_list);
        attachScrollListener(resultListView.getListView());
        resultAdapter = new ResultAdapter(this, R.layout.search_res_item) {
            @Override
            public View getItemView(int i, View view, ViewGroup viewgroup) {
                View row = view != null ? view : getLayoutInflater().inflate(layoutId, null);
                EventPOI poi = (EventPOI) getItem(i);
                EventPlace theater = poi.getEventPlace();
                ((TextView) row.findViewById(R.id.search_res_item_text)).setText(theater.getName());
                ((TextView) row.findViewById(R.id.search_res_item_add_text)).setText(
                        AddressFormatter.formatAddress(theater.getLocation()));
                ((TextView) row.findViewById(R.id.search_res_item_length)).setText(
                        showTimes(theater) + "  "
                                + AddressFormatter.formatDistance(TheaterResultList.this,
                                        poi.getDistance()));
                return row;
            }
        };
        resultListView.setAdapter(resultAdapter);
        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openTheater(position);
            }
        });
    }

    @Override
    protected void populateMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.basic_option_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
        case R.id.menu_home:
            AppNavigator.exitNavigationOrHome(this);
            return true;
        case R.id.menu_exit:
            UiUtils.runIfConnected(this, new Runnable() {
                public void run() {
                    showDialog(3927450);
                }
            });
            return true;
        }
        return false;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 3927450) {
            return UiUtils.buildExitDialog(this);
        }
        return super.onCreateDialog(id);
    }
}
