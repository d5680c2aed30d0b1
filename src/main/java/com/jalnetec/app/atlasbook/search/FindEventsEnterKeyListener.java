/*
 * Treats an Enter press on the events view like the Done action: it completes the text and clicks
 * fb_text_more. Only the key-down event triggers this, so one press acts once.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.KeyEvent;
import android.view.View;

import com.alvedor.SCHI535.R;

class FindEventsEnterKeyListener implements View.OnKeyListener {
	final FindEventsView view;
	FindEventsEnterKeyListener(FindEventsView eventsView) {
		view=eventsView;
	}
	public boolean onKey(View keyView, int keyCode, KeyEvent event) {
		// Returning false lets normal key handling continue.
		if(keyCode==KeyEvent.KEYCODE_ENTER && event.getAction()==KeyEvent.ACTION_DOWN) {
			view.searchText.performCompletion();
			view.findViewById(R.id.fb_text_more).performClick();
		}
		return false;
	}
}
