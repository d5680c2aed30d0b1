/*
 * Finishes the toolbar toggle animation. On end it clears the animation, then either forces a
 * pre-draw pass when expanded or, when collapsed, shifts the layout back by the animation distance
 * and shows the down arrow.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.view.animation.Animation;
import android.widget.ImageView;

import com.alvedor.SCHI535.R;

class ExpandAnimationListener implements Animation.AnimationListener {
    final int animation;
    final ImageView arrowImage;
    final MainMenuController owner;

    ExpandAnimationListener(MainMenuController owner, int animation, ImageView arrowImage) {
        this.owner = owner;
        this.animation = animation;
        this.arrowImage = arrowImage;
    }

    @Override
    public void onAnimationEnd(Animation anim) {
        this.owner.toolbarLayout.clearAnimation();
        if (this.owner.expanded) {
            this.owner.toolbarLayout.getViewTreeObserver().dispatchOnPreDraw();
        } else {
            this.owner.shiftLayout(-this.animation);
            this.arrowImage.setImageResource(R.drawable.icon_down);
        }

        // Clearing animating here is what lets ToggleClickListener accept the next click.
        this.owner.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animation anim) {
    }

    @Override
    public void onAnimationStart(Animation anim) {
    }
}
