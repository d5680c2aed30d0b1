/*
 * Shows dialog 3 for status 4, and for status 6 forwards the cache key as message 0 or reports
 * that no results were found. Unlike CoreCallbackHandler, it neither checks map readiness,
 * switches the search cache nor removes a dialog. Statuses 3 and 5 send message 4 and then message
 * 11 with the error, and status 1 is ignored.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.os.Message;

import com.jalnetec.app.atlasbook.core.ResultCallback2;
import com.jalnetec.app.atlasbook.core.message.ErrorRequest;
import com.jalnetec.app.atlasbook.core.result.CacheEvent;
import com.jalnetec.app.atlasbook.core.callback.CallbackResult;
import com.jalnetec.nb.NBException;
import com.alvedor.SCHI535.R;

class SearchErrorCallback implements ResultCallback2
{
	final MainMenuController controller;

	SearchErrorCallback(MainMenuController controller)
	{
		this.controller = controller;
	}

	@Override
	public void onResult(int requestId, int status, Object[] data)
	{
		if(status == 4)
		{
			this.controller.activity.runOnUiThread(new ShowDialogOnNoResultRunnable(this));
		}
		else if(status != 1)
		{
			CallbackResult result;
			Message message;

			if(status == 6)
			{
				// For status 6, data[1] must be a CacheEvent whose key is an Integer; both casts
				// fail otherwise.
				result = (CallbackResult)data[1];
				message = new Message();
				message.what = 0;
				message.obj = ((CacheEvent)result).getKey();

				// With key 7 and a non-empty cache, message 0 carries obj 7; otherwise an
				// NBException with code 4 and the no-results string as both texts is sent as
				// message 11.
				if(!this.controller.isCacheEmpty(((Integer)message.obj).intValue()))
				{
					this.controller.handler.sendMessage(message);
				}
				else
				{
					this.controller.lastError = new NBException(4, this.controller.activity.getString(R.string.IDS_NO_RESULTS_FOUND), this.controller.activity.getString(R.string.IDS_NO_RESULTS_FOUND));
					this.controller.handler.sendMessage(Message.obtain(this.controller.handler, 11, this.controller.lastError));
				}
			}
			else if(status == 3)
			{
				this.controller.handler.sendEmptyMessage(4);
				// The exception inside the ErrorRequest becomes lastError before it is sent.
				ErrorRequest errorRequest = (ErrorRequest)data[1];
				this.controller.lastError = errorRequest.getException();
				this.controller.handler.sendMessage(Message.obtain(this.controller.handler, 11, this.controller.lastError));
			}
			else if(status == 5)
			{
				this.controller.handler.sendEmptyMessage(4);
				// Status 5 carries no error object, so a fixed code of 2002 is reported.
				this.controller.lastError = new NBException(2002);
				this.controller.handler.sendMessage(Message.obtain(this.controller.handler, 11, this.controller.lastError));
			}
		}
	}
}
