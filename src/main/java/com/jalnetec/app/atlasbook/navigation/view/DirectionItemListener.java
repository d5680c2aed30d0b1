/*
 * Turns a tapped row into a step action: the row's item is read as a Map and its maneuver index is
 * taken from it. The nav controller then gets TripStepAction.ofReroute from this screen type to
 * 1000 plus that index.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;
import android.widget.AdapterView;

import com.jalnetec.app.atlasbook.navigation.AbsNavActivity;
import com.jalnetec.app.atlasbook.navigation.dialog.TripStepAction;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;

import java.util.Map;

/**
 * A tapped direction opens the look-ahead screen of its maneuver (screen 1000 plus its index).
 */
class DirectionItemListener implements AdapterView.OnItemClickListener {
	final AbsNavActivity activity;
	final short screenType;

	DirectionItemListener(AbsNavActivity activity, short screenType) {
		this.activity = activity;
		this.screenType = screenType;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Object index = ((Map) parent.getItemAtPosition(position)).get(TripUtils.KEY_MANEUVER_INDEX);
		// Rows whose index is not an Integer are ignored; for example, index 3 targets screen
		// 1003.
		if (index instanceof Integer) {
			activity.getNavController().onNavAction(
					TripStepAction.ofReroute(screenType, (short) (1000 + ((Integer) index).intValue()), activity));
		}
	}
}
