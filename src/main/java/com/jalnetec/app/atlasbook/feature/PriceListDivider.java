package com.jalnetec.app.atlasbook.feature;

import android.content.Context;
import android.widget.ImageView;

/**
 * The line between two price rows of the price list; its image stretches across the list.
 */
public class PriceListDivider extends ImageView {

	final BundlePriceListActivity activity;

	public PriceListDivider(Context context, BundlePriceListActivity activity) {
		super(context);
		this.activity = activity;
		setScaleType(ScaleType.FIT_XY);
	}
}
