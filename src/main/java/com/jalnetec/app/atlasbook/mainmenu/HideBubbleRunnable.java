/*
 * Hides the avatar bubble with GONE, so it takes no layout space, when the runnable is posted.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.view.View;

class HideBubbleRunnable implements Runnable {

	final AvatarBubbleLayout bubble;
	
	HideBubbleRunnable(AvatarBubbleLayout bubble) {
		this.bubble = bubble;
	}
	
	public void run() {
		bubble.setVisibility(View.GONE);
	}
}
