/*
 * Adds the RSA card to the carousel. The given text serves as the view tag and as the carousel
 * key, and any earlier card under that key is replaced.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.widget.LinearLayout;

import com.alvedor.SCHI535.R;

class RsaCardInflater implements Runnable {
	final MainViewCarousel owner;
	final String rsaText;

	RsaCardInflater(MainViewCarousel owner, String rsaText) {
		this.owner = owner;
		this.rsaText = rsaText;
	}

	@Override
	public void run() {
		final LinearLayout view = (LinearLayout) owner.inflater.inflate(
				R.layout.mainview_rsa_layout, null);
		view.setTag(new Object[] {rsaText});
		owner.removeCarouselViews(rsaText, owner.flipper);
		owner.addCarouselView(rsaText, view);
	}
}
