/*
 * Toggles the toolbar between expanded and collapsed with an animation, ignoring clicks while one
 * is running.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.view.View;
import android.view.animation.Animation;

class ToggleClickListener implements View.OnClickListener {
    final MainMenuController owner;
    final Animation animation;

    ToggleClickListener(MainMenuController owner, Animation animation) {
        this.owner = owner;
        this.animation = animation;
    }

    @Override
    public void onClick(View view) {
        // ExpandAnimationListener clears animating at animation end; until then extra clicks are
        // dropped.
        if (!this.owner.animating) {
            this.owner.animating = true;
            if (this.owner.expanded) {
                this.owner.toolbarLayout.startAnimation(this.animation);
                // expanded flips when the animation starts, not when it ends, and
                // ExpandAnimationListener reads it to pick its end action.
                this.owner.expanded = false;
            } else {
                this.owner.toolbarLayout.startAnimation(this.owner.slideInAnimation);
                this.owner.expanded = true;
            }
        }

    }
}
