/*
 * Touch listener that returns true for every event, so the view it is set on consumes all touches.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.view.MotionEvent;
import android.view.View;

class TouchConsumeListener implements View.OnTouchListener {
	final MainViewCarousel owner;

	TouchConsumeListener(MainViewCarousel owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
