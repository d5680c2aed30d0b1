/*
 * Touch listener that returns false for every event, so no touch is consumed and handling passes
 * on to the view's other handling.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.view.MotionEvent;
import android.view.View;

class TouchPassthroughListener implements View.OnTouchListener {
	final MainViewCarousel owner;

	TouchPassthroughListener(MainViewCarousel owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
