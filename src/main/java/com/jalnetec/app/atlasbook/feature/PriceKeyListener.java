/*
 * Handles Enter on key-down in the promotion key field. With no field or empty text it asks for
 * confirmation with accept and decline buttons; otherwise it validates the typed code.
 */
package com.jalnetec.app.atlasbook.feature;

import android.view.KeyEvent;
import android.view.View;

import com.alvedor.SCHI535.R;

class PriceKeyListener implements View.OnKeyListener 
{

	PriceKeyListener(BundlePriceListActivity activity)
	{
		this.activity = activity;
		
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{        
		if (event.getAction() == KeyEvent.ACTION_DOWN) 
		{        	
			switch (keyCode) {
				case KeyEvent.KEYCODE_ENTER: 
				{ 
					if(activity.promotionKeyView == null || activity.promotionKeyView.getText().toString().equalsIgnoreCase(""))
						activity.showChoiceDialog(activity, R.string.IDS_PLEASE_CONFIRM_YOUR_SELECTION,
								R.string.IDS_ACCEPT, R.string.IDS_DECLINE);
					else
					{
						activity.validatePromoCode(activity.promotionKeyView.getText().toString());
						// The event is consumed only on this branch. The confirmation branch falls
						// out of the switch and returns false, so the Enter event still passes on.
						return true;
					}
				}				
			}
	
		}
		return false;
	}

	final BundlePriceListActivity activity;
	
}
