/*
 * Fills the carousel only when it has no children, reading the saved item keys from the
 * preferences. Each "CAROUSEL_VALUE_RSA" key adds the RSA pane with its string resource, and each
 * "CAROUSEL_VALUE_TIPS" key posts a tips update with the app's tip list. Any other key is skipped,
 * so an unknown entry adds nothing.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.alvedor.SCHI535.R;

class CarouselLoader implements Runnable {
	final MainViewCarousel owner;

	CarouselLoader(MainViewCarousel owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// fill the carousel from the preferences when it is empty
		if (owner.flipper.getChildCount() == 0) {
			String[] items = AppPreferences2.getInstance(owner.activity)
					.getCarouselItems(new Boolean[] {Boolean.valueOf(true)});
			for (int i = 0; i < items.length; i++) {
				if (items[i].equals("CAROUSEL_VALUE_RSA")) {
					CharSequence rsaText = owner.activity.getResources()
							.getString(R.string.IDS_RSA_CAROUSEL);
					// addRsaPane takes an array, so the single RSA string is wrapped in a
					// one-element array.
					String[] rsaStrArr = {(String) rsaText};
					owner.addRsaPane("CAROUSEL_VALUE_RSA",
							rsaStrArr,true);
				} else if (items[i]
						.equals("CAROUSEL_VALUE_TIPS")) {
					owner.postTipsUpdate(
							"CAROUSEL_VALUE_TIPS", AppContext
									.from(owner.activity).getTips().getTipList(), true);

				}
			}
		}
	}
}
