/*
 * An abstract base for lists whose rows are three lines of text. Subclasses supply getRowLines and
 * openResult and call showList from onCreate. showList builds the layout and an adapter that asks
 * getRowLines for each row. requestMore posts a request for the list's cache key to the handler,
 * with requestListener as its callback. showResults only refreshes the more flag and redraws the
 * adapter, which reads the results from the cache entry itself.
 */
package com.jalnetec.app.atlasbook.search;

import android.app.Dialog;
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
import com.jalnetec.app.util.UiUtils;
import com.alvedor.SCHI535.R;

/**
 * A result list of plain rows (three lines of text) under a title, with the basic option menu:
 * the movie, theater and address lists. A row opens its result (openResult).
 */
public abstract class PlainResultList extends AbsResultListActivity {
    /**
     * Made when the activity is constructed, on the thread that creates it; requestMore posts its
     * work here.
     */
    final Handler handler = new Handler();
    /**
     * The callback for requests made by requestMore; it is created in onCreate and is null before
     * that.
     */
    ResultListTask requestListener;

    /** The three lines of the row of a result. */
    abstract CharSequence[] getRowLines(Object result);

    abstract void openResult(int position);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // It is created before super.onCreate runs, so requestListener is already set when
        // anything the parent does during creation reaches it.
        requestListener = new ResultListTask(this, handler);
        super.onCreate(savedInstanceState);
    }

    /** Asks for more results with the request, for the list's cache key. */
    void requestMore(final int requestId) {
        // The work is posted to the handler rather than sent directly, so marking the task active
        // and sending happen on the handler's thread.
        handler.post(new Runnable() {
            public void run() {
                // The task is set active before the request goes out, so an answer that comes back
                // at once finds it active.
                requestListener.setActive(true);
                AppContext.getInstance(PlainResultList.this).sendRequest(requestId,
                        new Object[] { Integer.valueOf(cacheKey) }, requestListener);
            }
        });
    }

    /** Sets the layout under the title and fills the list with the cached results. */
    void showList(int titleId) {
        UiUtils.hideWindowTitle(this);
        setContentView(R.layout.res_list_with_header);
        UiUtils.showStatusMessage(this, (TextView) findViewById(R.id.l_r_title_info),
                getString(titleId), 11);
        // The image, image title and suggestion parts of the shared layout are hidden; only the
        // text title and the list stay visible.
        findViewById(R.id.img_list).setVisibility(View.GONE);
        findViewById(R.id.img_list_title).setVisibility(View.GONE);
        findViewById(R.id.suggest_parent).setVisibility(View.GONE);
        resultListView = (CustomListView) findViewById(R.id.res_wh_list);
        attachScrollListener(resultListView.getListView());
        resultAdapter = new ResultAdapter(this, R.layout.search_res_item) {
            @Override
            public View getItemView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused when one is given. Footer positions get the footer view
                // from the adapter, so only result rows arrive here, and the two view types keep a
                // footer from being handed in as convertView.
                View row = convertView != null ? convertView : getLayoutInflater().inflate(layoutId, null);
                CharSequence[] lines = getRowLines(getItem(position));
                ((TextView) row.findViewById(R.id.search_res_item_text)).setText(lines[0]);
                ((TextView) row.findViewById(R.id.search_res_item_add_text)).setText(lines[1]);
                ((TextView) row.findViewById(R.id.search_res_item_length)).setText(lines[2]);
                return row;
            }
        };
        resultListView.setAdapter(resultAdapter);
        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openResult(position);
            }
        });
    }

    @Override
    protected void showResults(CacheEntry entry) {
        // Only the more flag is taken from the entry; a redraw is enough because the adapter reads
        // the results from the cache entry.
        moreAvailable = entry.getMoreAvailable();
        // The adapter is null until showList runs, so results that arrive before then are not
        // drawn.
        if (resultAdapter != null) {
            resultAdapter.notifyDataSetChanged();
        }
    }

    /** What the menu's exit runs: the exit dialog. */
    Runnable getExitTask() {
        return BasicOptionMenu.exitDialog(this);
    }

    @Override
    protected void populateMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.basic_option_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The parent's handling runs first, but the basic menu decides the return value, with
        // getExitTask as the exit action, which subclasses can override.
        super.onOptionsItemSelected(item);
        return BasicOptionMenu.onItemSelected(this, item, getExitTask());
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only the exit dialog id is built here; other ids go to the parent.
        if (id == 3927450) {
            return UiUtils.buildExitDialog(this);
        }
        return super.onCreateDialog(id);
    }
}
