package com.jalnetec.app.atlasbook.search;

import android.view.KeyEvent;
import android.widget.TextView;

import com.alvedor.SCHI535.R;

/**
 * Handles the keyboard Done action in the events search text.
 */
class FindEventsEditorListener implements TextView.OnEditorActionListener {
	final FindEventsView view;
	FindEventsEditorListener(FindEventsView eventsView) {
		view=eventsView;
	}
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
		boolean handled=false;
		// 6 is EditorInfo.IME_ACTION_DONE. Only that action is consumed.
		if(actionId==6) {
			// Completion runs first, so the chosen suggestion is in the text before the search.
			view.searchText.performCompletion();
			view.findViewById(R.id.fb_text_more).performClick();
			handled=true;
		}
		return handled;
	}
}
