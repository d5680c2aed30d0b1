package com.jalnetec.app.atlasbook.navigation.dialog;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import com.jalnetec.app.util.LogHelper.Logger;

/** Puts the current screen into the root container in place of the previous one. */
class NavViewSwapRunner implements Runnable{
	
	final AbstractNavController owner;
	
	NavViewSwapRunner(AbstractNavController owner){
		this.owner = owner;
	}

	@Override
	public void run() {
		// More than two children means the previous screen still sits at index 1, between the nav
		// view and the animation layer.
		if (owner.screenContainer.getChildCount() > 2){
			// remove the previous screen
			owner.screenContainer.removeViewAt(1);
		}
		// The renderer is released for screens that do not draw with GL.
		if (!owner.needsGlView() && owner.navRenderer != null){
			Logger.error("MODE", "removeNavView");

			owner.navRenderer.release();
		}
		owner.screenContainer.addView((View)owner.currentScreen, 1, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

}
