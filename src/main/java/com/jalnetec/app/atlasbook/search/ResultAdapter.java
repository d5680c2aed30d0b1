package com.jalnetec.app.atlasbook.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalnetec.app.atlasbook.core.CacheEntry;

/**
 * Rows of a result list, read from the list's cache entry: every result loaded so far, then one
 * footer row while more results can come or the last request for more failed.
 */
public abstract class ResultAdapter extends BaseAdapter {
    protected final AbsResultListActivity list;
    protected final int layoutId;

    protected ResultAdapter(AbsResultListActivity list, int layoutId) {
        this.list = list;
        this.layoutId = layoutId;
    }

    /**
     * Builds the row of result position.
     */
    public abstract View getItemView(int position, View convertView, ViewGroup parent);

    protected CacheEntry getEntry() {
        return list.getCacheEntry();
    }

    /**
     * The number of results, without the footer.
     */
    public int getResultCount() {
        CacheEntry entry = getEntry();
        return entry == null || entry.getResults() == null ? 0 : entry.getResults().size();
    }

    boolean hasFooter() {
        CacheEntry entry = getEntry();
        return entry != null && (entry.getMoreAvailable() || entry.hasExtraResults()
                || list.footerState == 1);
    }

    public int getCount() {
        return getResultCount() + (hasFooter() ? 1 : 0);
    }

    public Object getItem(int position) {
        CacheEntry entry = getEntry();
        return entry == null || position >= getResultCount() ? null : entry.getResult(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public int getViewTypeCount() {
        return 2;
    }

    public int getItemViewType(int position) {
        return position < getResultCount() ? 0 : 1;
    }

    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * The footer is not a result, so it cannot be clicked or selected.
     */
    public boolean isEnabled(int position) {
        return position < getResultCount();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (position >= getResultCount()) {
            return list.getFooterView();
        }
        return getItemView(position, convertView, parent);
    }
}
