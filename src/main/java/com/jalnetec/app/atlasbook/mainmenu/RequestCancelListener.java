/*
 * On dialog cancel, sends request 8037 once for the controller's request listener and once for its
 * location listener, then removes dialog 5 and cancels the pending request through
 * cancelRequest(true).
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppContext;

class RequestCancelListener implements DialogInterface.OnCancelListener
{
	final MainMenuController controller;

	RequestCancelListener(MainMenuController controller)
	{
		this.controller = controller;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		AppContext.getInstance().request(8037, null, this.controller.requestListener);
		AppContext.getInstance().request(8037, null, this.controller.locationListener);
		this.controller.removeDialogSafe(5);
		this.controller.cancelRequest(true);
	}
}
