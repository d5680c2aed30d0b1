package com.jalnetec.app.atlasbook.search;

import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

/**
 * Binds the rows of the traffic, favorite and contact lists: a drawable id sets an image, or the
 * icon of a text; a road name value sets a checkable row's text and check; anything else is shown
 * as its text.
 */
public class TrafficViewBinder implements SimpleAdapter.ViewBinder {
    private final Context context;

    public TrafficViewBinder() {
        this(null);
    }

    public TrafficViewBinder(Context context) {
        this.context = context;
    }

    public boolean setViewValue(View view, Object data, String textRepresentation) {
        if (data instanceof RoadNameValue && view instanceof CheckedTextView) {
            RoadNameValue value = (RoadNameValue) data;
            ((CheckedTextView) view).setText(value.getName());
            ((CheckedTextView) view).setChecked(value.isChecked());
            return true;
        }
        if (data instanceof Integer) {
            int resId = ((Integer) data).intValue();
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(resId);
                return true;
            }
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                text.setText("");
                text.setCompoundDrawablesWithIntrinsicBounds(context != null
                        ? context.getResources().getDrawable(resId)
                        : view.getContext().getResources().getDrawable(resId), null, null, null);
                return true;
            }
        }
        if (view instanceof TextView && data != null) {
            ((TextView) view).setText(data.toString());
            return true;
        }
        return false;
    }
}
