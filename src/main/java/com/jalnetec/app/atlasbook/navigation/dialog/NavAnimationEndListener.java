/*
 * Registered on the animation layer by AbstractNavController: onBackClicked hides the layer,
 * resumes the nav UI and reports the transition finished, while onDetailsClicked pauses the nav
 * UI.
 */
package com.jalnetec.app.atlasbook.navigation.dialog;

import android.view.View;

import com.jalnetec.app.atlasbook.navigation.view.TextualHeaderListener;

class NavAnimationEndListener implements TextualHeaderListener {
	
	final AbstractNavController owner;
	
	NavAnimationEndListener(AbstractNavController owner) {
		this.owner = owner;
	}

	@Override
	public void onBackClicked() {
		owner.animationLayer.setVisibility(View.GONE);
		if (owner.getNavUi() != null){
			owner.getNavUi().resume();
			owner.getNavUi().onTransitionFinished();
		}
	}

	@Override
	public void onDetailsClicked() {
		if (owner.getNavUi() != null){
			owner.getNavUi().pause();
		}
	}

}
