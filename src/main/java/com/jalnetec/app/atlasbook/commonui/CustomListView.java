package com.jalnetec.app.atlasbook.commonui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alvedor.SCHI535.R;

/**
 * Wraps a ListView inflated from a layout. The border image is shown only when the header is
 * enabled and the list has items.
 */
public class CustomListView extends LinearLayout
{
    private ListView listView;

    private ListAdapter adapter;

    private boolean headerViewEnabled = false;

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
        LayoutInflater mInflater = LayoutInflater.from(context
                .getApplicationContext());
        // Inflated from the application context, not the activity's.
        mInflater.inflate(R.layout.listview_layout, this);
        listView = (ListView) findViewById(R.id.list_view);
    }

    void updateHeaderVisibility()
    {
        // Does nothing until an adapter is set. The count comes from the ListView's adapter.
        if (adapter != null)
        {
            // Rechecked on data changes through the observer set in setAdapter, so the border
            // follows whether the list is empty.
            if (headerViewEnabled
                    && (((ListView) listView).getAdapter().getCount() > 0))
            {
                setHeaderViewEnabled(true);
            }
            else
            {
                setHeaderViewEnabled(false);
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

    public int getCount2()
    {
        return listView.getCount();
    }

    public int getSelectedPosition()
    {
        return listView.getSelectedItemPosition();
    }

    public void setAdapter(ListAdapter adapter)
    {
        this.adapter = adapter;
        // An observer is added on every call, and earlier ones are not removed.
        this.adapter
                .registerDataSetObserver(new CustomListDataObserver(this));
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
            // The flag is only ever set to true. Disabling hides the border but keeps the flag, so
            // a later change that leaves items shows the border again.
            headerViewEnabled = true;
        }
        else
        {
            listBackgroundBorder.setVisibility(View.GONE);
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
