/*
 * On the keyboard's Done action, completes the autocomplete text on the events view and clicks
 * fb_text_more, reusing that view's click handling.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.alvedor.SCHI535.R;

class FindEventsEditorListener implements TextView.OnEditorActionListener {
	final FindEventsView view;
	FindEventsEditorListener(FindEventsView eventsView) {
		view=eventsView;
	}
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
		boolean handled=false;
		// Only the Done action is consumed.
		if(actionId==EditorInfo.IME_ACTION_DONE) {
			view.searchText.performCompletion();
			view.findViewById(R.id.fb_text_more).performClick();
			handled=true;
		}
		// Other actions return false, so the system still handles them.
		return handled;
	}
}
