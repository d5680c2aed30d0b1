/*
 * Dialog key listener: on the back key's down event it removes dialog 3 and cancels the
 * controller's request through cancelRequest(true).
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener
{
	final MainMenuController controller;

	BackKeyListener(MainMenuController controller)
	{
		this.controller = controller;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		// back key pressed
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			this.controller.removeDialogSafe(3);
			this.controller.cancelRequest(true);
		}

		// Returning false leaves the key event unconsumed, so the dialog's own back handling still
		// runs after this cleanup.
		return false;
	}
}
