/*
 * Compound view that inflates a layout holding a ListView and a border image, forwards adapter,
 * selection and listener calls to the ListView, and keeps the border in step with the data.
 * setAdapter unregisters the old adapter's observer, registers a CustomListDataObserver on the new
 * adapter and then runs updateHeaderVisibility. That method shows the border only while the header
 * flag is set and the list has items.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alvedor.SCHI535.R;

public class CustomListView extends LinearLayout
{
    private ListView listView;

    private ListAdapter adapter;

    private boolean headerViewEnabled = false;

    private DataSetObserver dataObserver;

    public CustomListView(Context context)
    {
        super(context);
        initView(context);
    }

    public CustomListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context)
    {
        // The inflater comes from the application context, so the inflated views use the
        // application's theme rather than an activity's.
        LayoutInflater mInflater = LayoutInflater.from(context
                .getApplicationContext());
        mInflater.inflate(R.layout.listview_layout, this);
        listView = (ListView) findViewById(R.id.list_view);
    }

    void updateHeaderVisibility()
    {
        if (adapter != null)
        {
            // Example: with the flag set and an adapter holding zero items, the border is hidden
            // but the flag stays true, so a later call made when items exist shows it again. With
            // no adapter set, nothing changes.
            if (headerViewEnabled
                    && (listView.getAdapter().getCount() > 0))
            {
                setHeaderViewEnabled(true);
            }
            else
            {
                ((ImageView) findViewById(R.id.list_background_border))
                        .setVisibility(View.GONE);
            }
        }
    }

    public ListView getListView()
    {
        return listView;
    }

    public ListAdapter getAdapter()
    {
        return adapter;
    }

    public int getCount()
    {
        // This counts the ListView's items, which includes any header or footer views added to it.
        return listView.getCount();
    }

    public int getSelectedPosition()
    {
        // Returns ListView's INVALID_POSITION when nothing is selected, for example in touch mode.
        return listView.getSelectedItemPosition();
    }

    public void setAdapter(ListAdapter adapter)
    {
        // The new adapter must not be null, because the observer is registered on it.
        if (this.adapter != null && dataObserver != null)
        {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        // The observer of the previous adapter is removed before a new one is added.
        dataObserver = new CustomListDataObserver(this);
        this.adapter
                .registerDataSetObserver(dataObserver);
        listView.setAdapter(this.adapter);

        updateHeaderVisibility();
    }

    public void setEmptyView(View emptyView)
    {
        listView.setEmptyView(emptyView);
    }

    public void setHeaderViewEnabled(boolean enabled)
    {
        ImageView listBackgroundBorder = (ImageView) this
                .findViewById(R.id.list_background_border);

        if (enabled)
        {
            listBackgroundBorder.setVisibility(View.VISIBLE);
            // Disabling hides the border and clears the flag, so later data changes keep it hidden.
            headerViewEnabled = true;
        }
        else
        {
            listBackgroundBorder.setVisibility(View.GONE);
            headerViewEnabled = false;
        }

    }

    @Override
    public void setOnCreateContextMenuListener(
            View.OnCreateContextMenuListener onCreateContextMenuListener)
    {
        listView.setOnCreateContextMenuListener(onCreateContextMenuListener);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener)
    {
        listView.setOnItemClickListener(onItemClickListener);
    }

    public void setOnItemLongClickListener(
            AdapterView.OnItemLongClickListener onItemLongClickListener)
    {
        listView.setOnItemLongClickListener(onItemLongClickListener);
    }

    public void setOnItemSelectedListener(
            AdapterView.OnItemSelectedListener onItemSelectedListener)
    {
        listView.setOnItemSelectedListener(onItemSelectedListener);
    }

    public void setSelection(int position)
    {
        listView.setSelection(position);
    }
}
