/*
 * Backs a list of wizard rows with two parallel arrays, where row i shows labels[i] over
 * values[i]. The list calls getCount and getView for each row. setValue replaces one value and
 * tells the list to redraw, so the next getView shows the new text.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvedor.SCHI535.R;

/**
 * Rows of a search wizard: a label over the value chosen for it.
 */
class WizardListAdapter extends BaseAdapter {
    private final Context context;
    private final String[] labels;
    /**
     * values must hold at least labels.length entries, since getCount counts labels while getView
     * reads values at the same row. setValue writes into the very array the caller passed in.
     */
    private final String[] values;

    WizardListAdapter(Context context, String[] labels, String[] values) {
        this.context = context;
        this.labels = labels;
        this.values = values;
    }

    void setValue(int row, CharSequence value) {
        values[row] = value.toString();
        notifyDataSetChanged();
    }

    String getValue(int row) {
        return values[row];
    }

    public int getCount() {
        return labels.length;
    }

    public Object getItem(int row) {
        return values[row];
    }

    public long getItemId(int row) {
        return row;
    }

    public View getView(int row, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.action_two_text, null);
        ((TextView) view.findViewById(R.id.firsttext)).setText(labels[row]);
        ((TextView) view.findViewById(R.id.secondtext)).setText(values[row]);
        return view;
    }
}
