/*
 * Cancel listener that dismisses the dialog it is handed when that dialog is cancelled, leaving
 * controller state untouched.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.DialogInterface;

class DismissOnCancelListener implements DialogInterface.OnCancelListener
{
	final MainMenuController controller;

	DismissOnCancelListener(MainMenuController controller)
	{
		this.controller = controller;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		dialog.dismiss();
	}
}
