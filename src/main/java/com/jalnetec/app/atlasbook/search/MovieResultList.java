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
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.nb.data.EventContent;
import com.alvedor.SCHI535.R;

/**
 * The movies a movie search found (opened by request 8035): title, stars and rating. A row opens
 * the movie's details, where the theaters showing it are found. Scrolling to the end asks for
 * more movies (request 8018).
 */
public class MovieResultList extends AbsResultListActivity {
    final Handler handler = new Handler();
    ResultListTask requestListener;

    @Override
    protected void requestCacheData() {
        handler.post(new Runnable() {
            public void run() {
                requestListener.setActive(true);
                AppContext.getInstance(MovieResultList.this).sendRequest(8018,
                        new Object[] { Integer.valueOf(cacheKey) }, requestListener);
            }
        });
    }

    @Override
    protected void showResults(CacheEntry entry) {
        pendingFlag2 = entry.getMoreAvailable();
        if (resultAdapter != null) {
            resultAdapter.notifyDataSetChanged();
        }
    }

    void openMovie(int position) {
        AppContext.getInstance(this).getSearchCacheManager().setCurrentPage(cacheKey, position);
        Intent intent = new Intent(this, DetailViewActivity.class);
        intent.putExtra("SEARCH_DETAIL_TYPE", DetailViewActivity.TYPE_MOVIE);
        intent.putExtra("KEY_OF_CACHE", cacheKey);
        intent.putExtra("from_map", openedFromMap);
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
                EventContent movie = (EventContent) getItem(i);
                StringBuffer stars = new StringBuffer();
                for (int s = 0; s < movie.getRatingStar(); s++) {
                    stars.append('*');
                }
                ((TextView) row.findViewById(R.id.search_res_item_text)).setText(movie.getName());
                ((TextView) row.findViewById(R.id.search_res_item_add_text)).setText(stars);
                ((TextView) row.findViewById(R.id.search_res_item_length))
                        .setText(movie.getMPAARating());
                return row;
            }
        };
        resultListView.setAdapter(resultAdapter);
        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openMovie(position);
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
