/*
 * Puts the roaming status on the carousel as a tips-layout text card, filed under the given key.
 * Any card already under that key is removed from the flipper first, then the new card is added.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.view.View;
import android.widget.TextView;

import com.jalnetec.util.StringUtil;
import com.alvedor.SCHI535.R;

/**
 * Shows the roaming status as a text card. An empty status removes the card.
 */
class RoamingUpdateRunnable implements Runnable {
    final MainViewCarousel owner;
    final String key;
    final String status;

    RoamingUpdateRunnable(MainViewCarousel owner, String key, String status) {
        this.owner = owner;
        this.key = key;
        this.status = status;
    }

    @Override
    public void run() {
        this.owner.removeCarouselViews(this.key, this.owner.flipper);
        // A missing inflater or an empty status stops right after the removal, so the card just
        // goes away.
        if (this.owner.inflater != null && !StringUtil.stringEmpty(this.status)) {
            View view = this.owner.inflater.inflate(R.layout.mainview_product_tips_layout, null);
            view.setTag(new Object[] {this.key});
            ((TextView) view.findViewById(R.id.mainview_product_tips_content)).setText(this.status);
            this.owner.addCarouselView(this.key, view);
        }
    }
}
