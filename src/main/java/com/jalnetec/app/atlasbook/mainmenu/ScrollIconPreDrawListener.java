/*
 * Before each draw, while the menu is expanded and not animating, shifts the layout and shows the
 * up icon. It does so when the toolbar has moved up, or moved more than threshold, since the last
 * draw. With threshold 5 and lastTop 100, a top of 104 does nothing, while 99 shifts.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.alvedor.SCHI535.R;

class ScrollIconPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

	final MainMenuController mainMenu;
	final int threshold;
	final ImageView icon;
	
	ScrollIconPreDrawListener(MainMenuController mainMenu, int threshold, ImageView icon) {
		this.mainMenu = mainMenu;
		this.threshold = threshold;
		this.icon = icon;
	}
	
	/**
	 * -1 means no top has been recorded yet, so the first qualifying draw always shifts.
	 */
	private int lastTop = -1;
	@Override
	public boolean onPreDraw() {
		if (!mainMenu.animating && mainMenu.expanded) {
			if (lastTop == -1 || Math.abs(mainMenu.toolbarLayout.getTop() - lastTop) > threshold 
					|| mainMenu.toolbarLayout.getTop() < lastTop) {
				mainMenu.shiftLayout(threshold);
				icon.setImageResource(R.drawable.icon_up);
			}
			lastTop = mainMenu.toolbarLayout.getTop();
		}
		// Returning true lets every draw go ahead.
		return true;
	}

}
