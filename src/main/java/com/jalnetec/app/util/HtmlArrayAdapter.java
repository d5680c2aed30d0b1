/*
 * An ArrayAdapter that shows each item's toString() as HTML-styled text in a TextView row. Its
 * constructors pass straight through to ArrayAdapter. getView reuses a recycled view when one is
 * given, and otherwise inflates android's simple_spinner_item rather than the resource passed to
 * the constructor.
 */
package com.jalnetec.app.util;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalnetec.app.util.LogHelper.Logger;

import java.util.List;

public class HtmlArrayAdapter extends ArrayAdapter {

    public HtmlArrayAdapter(Context context, int resource) {
        super(context, resource);
    }

    public HtmlArrayAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    public HtmlArrayAdapter(Context context, int resource, int textViewResourceId, List objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public HtmlArrayAdapter(Context context, int resource, int textViewResourceId, Object[] objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public HtmlArrayAdapter(Context context, int resource, List objects) {
        super(context, resource, objects);
    }

    public HtmlArrayAdapter(Context context, int resource, Object[] objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            // Only new rows are inflated; a recycled view keeps whatever layout it came with.
            convertView = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
        }
        TextView textView = null;
        // A row view that isn't a TextView fails the cast, which is logged and rethrown as
        // IllegalStateException.
        try {
            textView = (TextView) convertView;
        } catch (ClassCastException e) {
            Logger.error("HtmlArrayAdapter", "You must supply a resource ID for a TextView");
            throw new IllegalStateException(
                    "HtmlArrayAdapter requires the resource ID to be a TextView", e);
        }
        String text = this.getItem(position).toString();
        Logger.debug("CountryAdapter", "html text" + text);
        // Html.fromHtml parses the string, so tags such as <b> render styled and entities are
        // decoded.
        textView.setText(Html.fromHtml(text));
        return convertView;
    }
}
