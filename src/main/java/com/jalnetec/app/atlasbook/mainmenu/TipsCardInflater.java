/*
 * Adds a tips card to the carousel under the product name, with the tips text in its content view.
 * The card is built only when the owner has an inflater, and it replaces any card already held
 * under that name.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.view.View;
import android.widget.TextView;

import com.alvedor.SCHI535.R;

class TipsCardInflater implements Runnable {
	final MainViewCarousel owner;
	final String productName;
	final String tipsText;

	TipsCardInflater(MainViewCarousel owner, String productName, String tipsText) {
		this.owner = owner;
		this.productName = productName;
		this.tipsText = tipsText;
	}

	@Override
	public void run() {
		// Without an inflater nothing happens, so any existing card for this name stays in place.
		if (owner.inflater != null) {

			final View view = owner.inflater.inflate(
					R.layout.mainview_product_tips_layout, null);
			view.setTag(new Object[] {productName});
			final TextView contentView = (TextView) view
					.findViewById(R.id.mainview_product_tips_content);
			contentView.setText(tipsText);

			owner.removeCarouselViews(productName, owner.flipper);
			owner.addCarouselView(productName, view);
		}
	}
}
