package com.jalnetec.app.atlasbook.feature;

import android.view.KeyEvent;
import android.view.View;

/**
 * The centre and Enter keys on a price row choose that price, as a tap does.
 */
class PriceListKeyListener implements View.OnKeyListener
{

	PriceListKeyListener(BundlePriceListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)
		{
			// Only the key-up chooses, so one press chooses once.
			if (event.getAction() == KeyEvent.ACTION_UP)
			{
				v.performClick();
			}
			return true;
		}
		return false;
	}

	final BundlePriceListActivity activity;

}
