package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped traffic row is chosen, or no longer chosen, for the detour.
 */
class DetourItemListener implements AdapterView.OnItemClickListener {
	final DetourScreen screen;

	DetourItemListener(DetourScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		screen.checked.put(position, !screen.checked.get(position));
	}
}
