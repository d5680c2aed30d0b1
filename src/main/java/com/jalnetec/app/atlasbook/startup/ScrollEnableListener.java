/*
 * Enables both disclosure buttons once the reported vertical position exceeds 0.9, for example at
 * 0.95 but not at 0.5; it never disables them and ignores events before optinDialog exists.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.commonui.PositionListener;

class ScrollEnableListener implements PositionListener {
	final OptinDisclosureRunnable owner;

	ScrollEnableListener(OptinDisclosureRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onPositionChanged(float scrollX, float scrollY) {
		if (owner.owner.optinDialog != null && scrollY > 0.9f) {
			owner.owner.optinDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
			owner.owner.optinDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(true);
		}
	}
}
