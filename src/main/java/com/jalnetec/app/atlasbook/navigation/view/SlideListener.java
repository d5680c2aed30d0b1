/*
 * Passes an animation's start and end on to the animation layer's slide callbacks, so the layer
 * knows while a slide is running.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.animation.Animation;

/**
 * Tells the animation layer when its slide starts and ends.
 */
class SlideListener implements Animation.AnimationListener {
	final AnimationHelperLayer layer;

	SlideListener(AnimationHelperLayer layer) {
		this.layer = layer;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		layer.onSlideStart();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		layer.onSlideEnd();
	}

	/**
	 * Repeats are not passed on, so the layer hears only the start and the end.
	 */
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
