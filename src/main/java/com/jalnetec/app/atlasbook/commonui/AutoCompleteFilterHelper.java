/*
 * Filters a fixed set of list items by the text of an EditText and hands each result to a
 * registered callback. Each constructor lowercases the searchable text once into lowerItems, in
 * source order, and attaches to the field a watcher built from this helper and the source data.
 * Matching is a case-insensitive substring test of the field text against lowerItems, so an empty
 * filter matches every item. Results go to resultCallback with a map from filtered row to source
 * index, or, for locations, to listCallback with the matching option objects. If a callback is
 * unset, its result is dropped.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.content.Context;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.SimpleAdapter;

import com.jalnetec.app.atlasbook.search.TrafficViewBinder;
import com.jalnetec.nb.data.Location;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Helper that powers filtered lists driven by the text of an EditText.
 * It keeps lowercased copies of the searchable text and notifies
 * registered callbacks when a new adapter snapshot should be applied.
 */
public class AutoCompleteFilterHelper {

    /**
     * A filter of exactly this length, after trimming, is first tried as an exact airport code.
     */
    private static final int AIRPORT_CODE_LENGTH = 3;
    private EditText textField;
    private Context context;
    private ListUpdateListener listCallback;
    private ArrayUpdateListener resultCallback;
    private String[] lowerItems;
    private int itemCount;
    private TextWatcher watcher;

    public AutoCompleteFilterHelper(Context appContext, EditText textField,
            int layoutId, String[] sourceArr) {
        this.context = appContext;
        this.textField = textField;
        // lowerItems[i] lines up with sourceArr[i]; the filter methods rely on that alignment to
        // pick the displayed item and the map entry.
        itemCount = sourceArr.length;
        lowerItems = new String[itemCount];
        for (int i = 0; i < itemCount; i++) {
            lowerItems[i] = sourceArr[i].toLowerCase();
        }
        watcher = new ArrayFilterWatcher(this, layoutId, sourceArr);
        textField.addTextChangedListener(watcher);
    }

    public AutoCompleteFilterHelper(Context appContext, EditText textField,
            int resId, String[] displays, List options,
            ArrayList airports) {
        this.context = appContext;
        this.textField = textField;
        itemCount = displays.length;
        lowerItems = new String[itemCount];
        for (int i = 0; i < itemCount; i++) {
            lowerItems[i] = displays[i].toLowerCase();
        }
        watcher = new ListFilterOptionsWatcher(this, resId, displays, options,
                airports);
        textField.addTextChangedListener(watcher);
    }

    public AutoCompleteFilterHelper(Context cxt, EditText field, int resId,
            String[] column, int[] ids, ArrayList trafficalerts,
            String[] values) {
        this.context = cxt;
        textField = field;
        itemCount = trafficalerts.size();
        lowerItems = new String[itemCount];

        for (int i = 0; i < itemCount; i++) {
            // Get the attribute from hashtable
            Hashtable item = (Hashtable) trafficalerts.get(i);
            // Each searchable string joins the named attributes of one hashtable, lowercased, each
            // followed by a space; for example, values {"road","kind"} holding "A1" and "Jam" give
            // "a1 jam ". A missing key yields null and toString throws.
            String attr = "";
            // Check all the attribute on the data and filter
            for (int index = 0; index < values.length; index++) {
                Object value = item.get(values[index]);
                attr += value.toString().toLowerCase() + " ";
            }

            lowerItems[i] = attr;

        }
        watcher = new ListFilterWatcher(this, resId, column, ids, trafficalerts);
        textField.addTextChangedListener(watcher);

    }

    public void refreshFilter() {
        // Calls the watcher's onTextChanged directly with empty change details, without any edit
        // to the field.
        watcher.onTextChanged("", 0, 0, 0);
    }

    protected void filterArrayItems(int resId,
            String[] source) {
        // Unlike filterLocations, the text is not trimmed here, so leading or trailing spaces must
        // match too.
        String filter = textField.getText().toString().toLowerCase();
        ArrayList results = new ArrayList();
        ArrayList map = new ArrayList();

        for (int i = 0; i < itemCount; i++) {

            int mark = lowerItems[i].indexOf(filter);
            if (mark != -1) {
                results.add(source[i]);
                map.add( i);
            }
        }

        // pos[k] is the source index of filtered row k; for example, items {"Oslo","Bonn","Osaka"}
        // with filter "os" give rows Oslo and Osaka, and pos {0, 2}.
        Integer[] pos = new Integer[ map.size() ];
        map.toArray( pos);
        String[] newarr = new String[results.size()];
        results.toArray(newarr);
        ArrayAdapter adpt = new ArrayAdapter(context, resId, newarr);
        if (resultCallback != null) {
            resultCallback.update(adpt, pos);
        }

    }

    protected void filterLocations(int resId, String[] source,
            List options, ArrayList airports) {
        String filter = textField.getText().toString().trim().toLowerCase();
        ArrayList results = new ArrayList();
        List opt = new ArrayList();

        // The exact airport-code match runs only for three-character filters; for example, "abc"
        // lists each airport whose code equals it, as "CODE - area , city".
        if (filter.length() == AIRPORT_CODE_LENGTH) {
            // Search for airport match first
            for (int i = 0; i < airports.size(); i++) {
                Location location = (Location) airports.get(i);
                if (location.getAirport().toLowerCase().equals(filter)) {
                    results.add(location.getAirport()
                            + " - " + location.getAreaName() + " , " + location.getCity());
                    opt.add(location);
                }
            }
        }
        // The substring search runs only when no airport code matched, so a code hit hides the
        // ordinary name matches.
        if (results.size() == 0) {
            for (int i = 0; i < itemCount; i++) {

                int mark = lowerItems[i].indexOf(filter);
                if (mark != -1) {
                    results.add(source[i]);
                    // opt takes the option object at the same index, so it lines up row for row
                    // with the adapter.
                    opt.add(options.get(i));
                }
            }
        }

        String[] newarr = new String[results.size()];
        results.toArray(newarr);
        ArrayAdapter adpt = new ArrayAdapter(context, resId, newarr);
        if (listCallback != null) {
            listCallback.update(adpt, opt);
        }

    }

    protected void filterSimpleItems(int resId, String[] column,
            int[] ids, ArrayList data) {
        String filter = textField.getText().toString().toLowerCase();
        ArrayList results = new ArrayList();
        ArrayList map = new ArrayList();

        for (int i = 0; i < itemCount; i++) {

            int mark = lowerItems[i].indexOf(filter);
            if (mark != -1) {
                results.add(data.get(i));
                map.add(i);
            }
        }

        Integer[] pos = new Integer[ map.size() ];
        map.toArray( pos);
        SimpleAdapter adpt = new SimpleAdapter(
                context, results, resId, column, ids);
        adpt.setViewBinder(new TrafficViewBinder());
        if (resultCallback != null) {
            resultCallback.update(adpt, pos);
        }

    }

    public void setListCallback(
            ListUpdateListener listener) {
        listCallback = listener;
    }

    public void setResultCallback(ArrayUpdateListener listener) {
        resultCallback = listener;
    }

}
