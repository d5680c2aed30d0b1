/*
 * Shows event summaries from a cached search as one short list per start time, each headed by its
 * date or "Today". showResults takes the cached results and calls groupSummaries. groupSummaries
 * groups them by exact start time and sets aside summaries whose category name is "all".
 * rebuildGroupViews then inflates a fixed-height ListView per group into listContainer. onCreate
 * restores the search time from the cache entry and reads the GPS extra, and startSummarySearch
 * runs a SummaryRequestThread. The retry, progress and error dialogs come from a
 * SummarySearchCallback built with this activity's Handler.
 */
package com.jalnetec.app.atlasbook.search;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.config.CategoryNode;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.CacheEntry;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.LocaleUtil;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.data.EventSummary;
import com.alvedor.SCHI535.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class EventSummaryResultList extends AbsResultListActivity
{

    /**
     * Intent extra read in onCreate into useCurrentGps; it defaults to false when absent.
     */
    public static String GPS_EXTRA_KEY = "if_need_current_gps";

    /**
     * Compared case-insensitively with each summary's category name, not with its code.
     */
    private static final String ALL_CATEGORY_CODE = "all";

    /**
     * Maps a group index, counted from 0 in first-seen order, to a Hashtable of that group's
     * summaries keyed from 0 in arrival order.
     */
    Hashtable groups = new Hashtable();

    /**
     * Holds summaries of the "all" category keyed by start time, keeping only the first one seen
     * for each time.
     */
    private Hashtable allEvents = new Hashtable();

    EventSummary summary;

    /**
     * Cache entry results, read by Integer index from 0 up to size minus one.
     */
    private Hashtable summaries;

    private Calendar searchCalendar;

    private int selectedGroup;

    private Thread loadThread;

    private LinearLayout listContainer;

    private long searchTime;

    protected String searchKeyword;

    /**
     * Row height in dp used to size each group's ListView.
     */
    private final int ROW_HEIGHT = 61;

    private Handler handler = new Handler();

    boolean useCurrentGps = false;

    /**
     * onCreateDialog takes the retry, progress and error dialogs from this helper.
     */
    SummarySearchCallback dialogHelper = new SummarySearchCallback(this,
            handler);

    /**
     * Removes all existing group views and builds one per group in index order, so calling it
     * again after regrouping replaces the screen rather than adding to it.
     */
    private void rebuildGroupViews()
    {

        listContainer.removeAllViews();

        for (int k = 0; k < groups.size(); k++)
        {
            Hashtable sameDay = (Hashtable) groups.get(k);
            int sameDaySize = sameDay.size();
            List names = new ArrayList();

            for (int j = 0; j < sameDaySize; j++)
            {
                Object summaryObj = sameDay.get(j);
                EventSummary summary = (EventSummary) summaryObj;
                // The category manager's name for the code takes precedence. The summary's own
                // category name is the fallback when the manager does not know the code.
                CategoryNode nodeCategory = AppContext
                        .from(this).getCategoryManager()
                        .getCategoryByCode(summary.getCategory().getCode());

                String text = null;

                if (nodeCategory != null)
                {
                    text = nodeCategory.getName();
                }
                else
                {
                    text = summary.getCategory().getName();
                }
                names.add(text);

            }
            View targetLayout = View
                    .inflate(this, R.layout.event_summary_list, null);

            View header = LayoutInflater.from(this).inflate(
                    R.layout.event_summary_list_title, null);

            TextView eventSummaryTextView = ((TextView) header
                    .findViewById(R.id.event_summary_list_title));
            eventSummaryTextView.setEnabled(false);// not allow clicking
            eventSummaryTextView.setFocusable(false);
            eventSummaryTextView.setFocusableInTouchMode(false);
            eventSummaryTextView.setClickable(false);

            // Despite the sameDay name, a group holds summaries that share one exact start time.
            // The header uses the first summary's time, shifted by that summary's UTC offset.
            long utc = AddressFormatter.toLocalTime(
                    ((EventSummary) sameDay.get(new Integer(0))).getTime(),
                    (int) ((EventSummary) sameDay.get(new Integer(0))).getUtcOffset());

            boolean today = isToday(utc);

            if (today)
            {
                eventSummaryTextView.setText(R.string.IDS_TODAY);
            }
            else
            {

                eventSummaryTextView.setText(AddressFormatter.formatDate(utc));
            }
            ListView listView = (ListView) targetLayout
                    .findViewById(R.id.event_summary_list_view);
            // Each group view gets a fixed height so the nested list shows all its rows: the pixel
            // value of 61 dp per row plus that of 28 dp for the header. For example, three rows
            // take 3 × 61 + 28 = 211 dp.
            listContainer.addView(targetLayout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, AddressFormatter.dipToPixels(this,
                            ROW_HEIGHT)
                            * names.size()
                            + AddressFormatter.dipToPixels(this, 28)));
            ArrayAdapter adapter = new ArrayAdapter(this,
                    R.layout.event_summary_list_item, R.id.evt_sum_text, names);

            // The header is added before setAdapter, which ListView on older Android requires, and
            // is marked as not selectable.
            listView.addHeaderView(header, null, false);
            listView.setCacheColorHint(Color.TRANSPARENT);
            listView.setAdapter(adapter);

            // The listener receives the group index k so that a click can find its group in
            // groups.
            listView.setOnItemClickListener(new SummaryItemClickListener(this,
                    k));
        }

    }

    /**
     * Compares the formatted date of the given time with that of the current time, ignoring case.
     * Two times count as the same day whenever AddressFormatter.formatDate prints them alike.
     */
    boolean isToday(long utc)
    {

        String date = AddressFormatter.formatDate(utc);
        String today = AddressFormatter.formatDate(System.currentTimeMillis());

        if (date.equalsIgnoreCase(today))
        {
            return true;
        }
        return false;
    }

    /**
     * Walks summaries in index order, and sameStartTime maps each start time to the group it first
     * opened. For example, non-"all" summaries with times A, B, A give group 0 with both A
     * summaries and group 1 with B.
     */
    private void groupSummaries()
    {
        int groupCount = 0;
        int size = summaries.size();
        HashMap sameStartTime = new HashMap();

        int next = 0;

        while (next < size)
        {
            EventSummary summary = (EventSummary) summaries.get(next++);

            if (summary.getCategory().getName().equalsIgnoreCase(
                    ALL_CATEGORY_CODE))
            {
                if (allEvents.get(summary.getTime()) == null)
                {
                    allEvents.put(summary.getTime(), summary);
                }
            }
            else
            {
                Integer same = (Integer) sameStartTime.get(summary.getTime());

                if (same == null)
                {
                    sameStartTime.put(summary.getTime(), groupCount);
                    Hashtable group = new Hashtable();
                    group.put(group.size(), summary);
                    groups.put(groupCount, group);
                    groupCount++;
                }
                else
                {
                    Hashtable group = (Hashtable) groups.get(same);
                    group.put(group.size(), summary);
                }
            }
        }
        // A remembered selectedGroup that is negative or past the last group falls back to 0. With
        // no groups it is also set to 0.
        if ((selectedGroup > groups.size() - 1) || selectedGroup < 0)
        {
            selectedGroup = 0;
        }
        rebuildGroupViews();

    }

    /**
     * Empty, so no request starts here; the only request started in this class is in
     * startSummarySearch.
     */
    @Override
    protected void requestCacheData()
    {

    }

    @Override
    public void populateMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.basic_option_menu, menu);
    }

    /**
     * Replaces summaries with the cache entry's results and regroups them, which also rebuilds the
     * views.
     */
    @Override
    protected void showResults(CacheEntry entry)
    {
        summaries = entry.getResults();
        groupSummaries();
    }

    /**
     * Keeps the started thread in loadThread and passes the request name to SummaryRequestThread.
     */
    protected void startSummarySearch()
    {
        loadThread = new SummaryRequestThread(this,
                "FIND_EVT_CONTENT_REQ");
        loadThread.start();
    }

    @Override
    public Resources getResources()
    {

        LocaleUtil.refreshLocale(getBaseContext());

        AddressFormatter.refreshContext(getBaseContext());

        return super.getResources();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        UiUtils.hideWindowTitle(this);

        setContentView(R.layout.event_summary);
        UiUtils.showStatusMessage(this,
                (TextView) findViewById(R.id.l_r_title_info),
                R.string.IDS_EVENTS, 11);

        // With a cache entry, the calendar takes the stored EVENT_SEARCH_TIME, or the current time
        // if there is none. Without an entry it keeps the current time from
        // Calendar.getInstance().
        CacheEntry entry = getCacheEntry();
        searchCalendar = Calendar.getInstance();
        if (entry != null)
        {
            if (entry.getExtra("EVENT_SEARCH_TIME") != null)
            {
                searchTime = (Long) entry
                        .getExtra("EVENT_SEARCH_TIME");
                searchCalendar.setTimeInMillis(searchTime);

            }
            else
            {

                searchCalendar.setTimeInMillis(System.currentTimeMillis());
            }

            Logger.debug(this, "EVT"
                    + AddressFormatter.formatCalendar(searchCalendar));
        }

        listContainer = (LinearLayout) findViewById(R.id.list_parent);

        useCurrentGps = getIntent().getBooleanExtra(GPS_EXTRA_KEY, false);

    }

    /**
     * Unknown ids return null here instead of going to the parent.
     */
    @Override
    protected Dialog onCreateDialog(int aId)
    {

        if (aId == AsyncSearchTask.DIALOG_RETRY)
        {
            return dialogHelper.createRetryDialog();

        }
        else if (aId == AsyncSearchTask.DIALOG_PROGRESS)
        {
            return dialogHelper.createProgressDialog();
        }
        else if (aId == AsyncSearchTask.DIALOG_ERROR)
        {
            return dialogHelper.createErrorDialog();
        }
        else if (aId == 3927450)
        {
            return UiUtils.buildExitDialog(this);
        }

        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        super.onOptionsItemSelected(item);
        // Starts true and only the default branch clears it, so home and exit report the item as
        // handled.
        boolean matched = true;

        switch (item.getItemId())
        {

        case R.id.menu_home:

            AppNavigator.exitNavigationOrHome(this);
            break;
        case R.id.menu_exit:

            UiUtils.runIfConnected(this, new SummaryDialogRunnable(this));
            break;

        default:
            matched = false;
            break;

        }
        return matched;
    }
}
