package com.jalnetec.app.atlasbook.navigation.util;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * The maneuver list of a trip with its traffic, for the traffic direction view.
 */
class DirectionListAdapter extends SimpleAdapter {

	DirectionListAdapter(Context context, List data, int resource, String[] from, int[] to) {
		super(context, (List<? extends Map<String, ?>>) data, resource, from, to);
	}
}
