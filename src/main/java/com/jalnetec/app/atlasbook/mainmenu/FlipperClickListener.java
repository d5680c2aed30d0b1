package com.jalnetec.app.atlasbook.mainmenu;

import android.view.View;

/**
 * A tap on the displayed card opens it, once any turning animation has ended.
 */
class FlipperClickListener implements View.OnClickListener {
    final MainViewCarousel owner;

    FlipperClickListener(MainViewCarousel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (this.owner.isAnimationIdle()) {
            this.owner.openCurrentCarousel();
        }
    }
}
