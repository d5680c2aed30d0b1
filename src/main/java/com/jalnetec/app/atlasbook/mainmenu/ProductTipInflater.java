/*
 * Builds one product-tip page and swaps it into the carousel. When the owner has an inflater, it
 * inflates the tip layout, sets the text to the owner's current tip, removes the flipper's
 * existing views for this key and inserts the new view. Nothing happens while the owner's inflater
 * is null.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.view.View;
import android.widget.TextView;

import com.alvedor.SCHI535.R;

class ProductTipInflater implements Runnable {
    final MainViewCarousel owner;
    final boolean withExtra;
    final String tipKey;

    ProductTipInflater(MainViewCarousel carousel, boolean extra, String key) {
        this.owner = carousel;
        this.withExtra = extra;
        this.tipKey = key;
    }

    @Override
    public void run() {
        if (this.owner.inflater != null) {
            View view = this.owner.inflater.inflate(R.layout.mainview_product_tips_layout, null);
            if (this.withExtra) {
                // The tag is always an array whose element 0 is the key. StaleTipRemover reads
                // that element to decide which pages to drop.
                view.setTag(new Object[]{this.tipKey, this.owner.placeholderTag});
            } else {
                view.setTag(new Object[]{this.tipKey});
            }
            ((TextView) view.findViewById(R.id.mainview_product_tips_content)).setText(this.owner.tips[this.owner.tipIndex]);
            this.owner.removeCarouselViews(this.tipKey, this.owner.flipper);
            this.owner.insertCarouselView(this.tipKey, view, this.withExtra);
        }
    }
}
