/*
 * Dialog button listener that removes dialog 4 through the controller, whichever button was
 * pressed.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.DialogInterface;

class DismissButtonListener implements DialogInterface.OnClickListener
{
	final MainMenuController controller;

	DismissButtonListener(MainMenuController controller)
	{
		this.controller = controller;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		this.controller.removeDialogSafe(4);
	}
}
