/*
 * A list preference for the navigation traffic interval whose value is mirrored into
 * AppPreferences2. showChoiceDialog shows the entries through a SimpleAdapter with a custom row
 * layout. onDismiss commits the selected entry value to both the preference and AppPreferences2.
 * onSetInitialValue takes its starting value from AppPreferences2 rather than from the default
 * passed in.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.SimpleAdapter;

import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder;
import com.alvedor.SCHI535.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class TrafficPreference extends CustomListPreference {

	/**
	 * Kept for building the adapter and for AppPreferences2 access.
	 */
	private Context context;

	public TrafficPreference(Context context) {
		super(context);
		this.context = context;
	}

	public TrafficPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void showChoiceDialog(DialogBuilder builder, CharSequence[] entries, int selectedIndex, DialogInterface.OnClickListener listener) {
		// One map per entry, keyed "traffic_item", which the SimpleAdapter binds to the
		// pref_traffic_item view in each row.
		List<Hashtable< String,    Object >> options = new ArrayList<Hashtable< String,    Object >>();
		Hashtable< String,    Object > map;
		for(int i = 0; i < entries.length; i++){
			map = new Hashtable< String,    Object >();
			map.put("traffic_item", entries[i]);
			options.add(map);
		}
		SimpleAdapter mAdapter = new SimpleAdapter(context, options, R.layout.pref_navigation_traffic_items, new String[]{"traffic_item"}, new int[]{R.id.pref_traffic_item});
		builder.setSingleChoiceItems(mAdapter, selectedIndex, listener);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Nothing is committed when no row is selected (negative index) or when the entry values
		// are missing.
		if(selectedIndex>= 0 && entryValueItems != null){
			String value = entryValueItems[selectedIndex].toString();
			// If the change listener rejects the value, neither the preference nor AppPreferences2
			// is updated.
			if (callChangeListener(value)) {
				setValue(value);
				// Entry values are parsed as integers; for example, a value of "5" stores 5 as the
				// traffic interval.
				int interval = Integer.valueOf(value).intValue();
				AppPreferences2.getInstance(context).setNavTraffic(interval);
				setSummary(getEntry());
			}
		}
	}

	@Override
	protected void onSetInitialValue(boolean restore, Object defaultValue) {
		int interval = AppPreferences2.getInstance(context).getNavTraffic();
		// When restoring, the interval from AppPreferences2 is used as a string; otherwise the
		// value is "0", and the defaultValue argument is ignored.
		setValue(restore ? String.valueOf(interval) : String.valueOf(0));
	}
}
