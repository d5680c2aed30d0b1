/*
 * SimpleAdapter that bolds the label part of each detail row. After the base adapter binds a row,
 * the det_value text is split at its first colon, and everything before the colon is set bold.
 * Rows without a colon keep their plain text.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alvedor.SCHI535.R;

import java.util.List;
import java.util.Map;

class StyledAdapter extends SimpleAdapter {
    final DetailViewActivity activity;

    public StyledAdapter(DetailViewActivity activity, Context context, List<? extends Map<String, ?>> data, int resource,
                         String[] from, int[] to) {
        super(context, data, resource, from, to);
        this.activity = activity;
    }

    public View getView(int position,
                        View convertView,
                        ViewGroup parent) {
        // The base adapter binds the data first, so the styling works on the text it has already
        // set.
        View view = super.getView(position, convertView, parent);
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            // Only rows whose view is a ViewGroup are styled, and each such row layout must
            // contain a TextView with id det_value.
            TextView textView = (TextView) vg.findViewById(R.id.det_value);
            String line = textView.getText().toString();
            int colon = line.indexOf(":");
            // For "Hours: 9 to 5" the colon is at index 5, so characters 0 to 4, "Hours", become
            // bold while the colon and the value stay plain.
            if (colon != -1) {
                String title = line.substring(0, colon);
                SpannableString spannableString = new SpannableString(line);
                StyleSpan titleStyle = new StyleSpan(android.graphics.Typeface.BOLD);
                spannableString.setSpan(titleStyle, 0, title.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                textView.setText(spannableString);
            }
        }
        return view;
    }
}
