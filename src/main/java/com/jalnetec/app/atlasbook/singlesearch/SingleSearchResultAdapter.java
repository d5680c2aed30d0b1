package com.jalnetec.app.atlasbook.singlesearch;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.alvedor.SCHI535.R;

/**
 * Reads activity.suggestionItems directly rather than the ArrayAdapter's own storage. getCount,
 * getItem and getView all index that list.
 */
class SingleSearchResultAdapter extends ArrayAdapter {
    final SingleSearchActivity activity;

    public SingleSearchResultAdapter(SingleSearchActivity owner)
    {
        super(owner.getApplicationContext(), R.layout.search_res_item);
        activity = owner;
    }

    public SingleSearchResultAdapter(SingleSearchActivity owner, int resource)
    {
        super(owner.getApplicationContext(), resource);
        activity = owner;
    }

    @Override
    public int getCount()
    {
        return activity.suggestionItems.size();
    }

    public SuggestionItem getSuggestion(int position)
    {
        return (SuggestionItem)activity.suggestionItems.get(position);
    }

    @Override
    public Object getItem(int i)
    {
        return getSuggestion(i);
    }

    /**
     * Every row reports id 0, so ids are neither unique nor stable.
     */
    @Override
    public long getItemId(int i)
    {
        return 0L;
    }

    @Override
    public View getView(int i, View v, ViewGroup vg)
    {
        SuggestionItem item = (SuggestionItem)activity.suggestionItems.get(i);
        // buildSuggestionView builds the row, and the item touch listener is attached again on every call.
        v = activity.buildSuggestionView(i, v, item);
        v.setOnTouchListener(activity.touchListener);
        return v;
    }
}
