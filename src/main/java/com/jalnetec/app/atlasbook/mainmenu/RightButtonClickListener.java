package com.jalnetec.app.atlasbook.mainmenu;

import android.view.View;

/**
 * The share button: shares the current address, as the share menu item does.
 */
class RightButtonClickListener implements View.OnClickListener {
    final MainViewCarousel owner;

    RightButtonClickListener(MainViewCarousel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.shareAddress();
    }
}
