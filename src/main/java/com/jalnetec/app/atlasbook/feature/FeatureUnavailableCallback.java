/*
 * Dialog callback that FeatureManager.showNotAvailable attaches to its message. Positive, negative
 * and cancel all do the same thing: clear the active handler held in AppGlobalState, then dismiss
 * DialogHelper's dialog.
 */
package com.jalnetec.app.atlasbook.feature;

import com.jalnetec.app.atlasbook.theme.dialog.DialogCallback;
import com.jalnetec.app.atlasbook.theme.dialog.DialogHelper;

class FeatureUnavailableCallback implements DialogCallback
{

	FeatureUnavailableCallback(FeatureManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void onPositive()
	{
		manager.clearActive();
		DialogHelper.dismiss();
		
	}

	@Override
	public void onNegative()
	{
		manager.clearActive();
		DialogHelper.dismiss();
		
	}

	@Override
	public void onCancel()
	{
		manager.clearActive();
		DialogHelper.dismiss();
		
	}

	final FeatureManager manager;
	
}
