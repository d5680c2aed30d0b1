/*
 * Handles status reports for search requests. Status 4 defers to SearchResultRunnable on the UI
 * thread, and status 1 clears the pending and active search flags and removes dialog 3. Status 6
 * and unlisted codes do nothing. Statuses 3 and 5 send message 4 and, while showPending is set,
 * also report an error as message 11.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.os.Message;

import com.jalnetec.app.atlasbook.core.ResultCallback2;
import com.jalnetec.app.atlasbook.core.message.ErrorRequest;
import com.jalnetec.nb.NBException;

class SearchCallback implements ResultCallback2
{
	final MainMenuController controller;
	final boolean            keepDialog;

	SearchCallback(MainMenuController controller, boolean keepDialog)
	{
		this.controller = controller;
		this.keepDialog = keepDialog;
	}

	@Override
	public void onResult(int requestId, int status, Object[] data)
	{
		if(status == 4)
		{
			this.controller.activity.runOnUiThread(new SearchResultRunnable(this));
		}
		else if(status == 1)
		{
			this.controller.requestPending = false;
			this.controller.searchActive = false;
			this.controller.removeDialogSafe(3);
		}
		else if(status != 6)
		{
			if(status == 3)
			{
				this.controller.handler.sendEmptyMessage(4);

				// SearchResultRunnable sets showPending when a later page loads without
				// keepDialog; while the flag is false, the error goes unreported after message 4.
				if(this.controller.showPending)
				{
					// For status 3, data[1] must be an ErrorRequest.
					ErrorRequest errorRequest = (ErrorRequest)data[1];
					this.controller.lastError = errorRequest.getException();
					this.controller.handler.sendMessage(Message.obtain(this.controller.handler, 11, this.controller.lastError));
				}
			}
			else if(status == 5)
			{
				this.controller.handler.sendEmptyMessage(4);

				if(this.controller.showPending)
				{
					this.controller.lastError = new NBException(2002);
					this.controller.handler.sendMessage(Message.obtain(this.controller.handler, 11, this.controller.lastError));
				}
			}
		}
	}
}
