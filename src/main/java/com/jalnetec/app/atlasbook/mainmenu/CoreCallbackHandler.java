/*
 * Turns the status of a core request into UI and controller-state changes. Status 4 shows the
 * toast and disables the list button in mode 3, or else shows dialog 3 on the UI thread. Status 1
 * refreshes the search box, and status 0 resets the search flags, restores the saved search type
 * and shows a cancellation toast. Statuses 6, 3 and 5 report through the controller's handler with
 * messages 0, 4 and 11, setting lastError whenever an error is reported.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.os.Message;
import android.widget.Toast;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.ResultCallback2;
import com.jalnetec.app.atlasbook.core.message.ErrorRequest;
import com.jalnetec.app.atlasbook.core.result.CacheEvent;
import com.jalnetec.app.atlasbook.core.callback.CallbackResult;
import com.jalnetec.nb.NBException;
import com.alvedor.SCHI535.R;

class CoreCallbackHandler implements ResultCallback2
{
	final MainMenuController controller;

	CoreCallbackHandler(MainMenuController controller)
	{
		this.controller = controller;
	}

	@Override
	public void onResult(int requestId, int status, Object[] data)
	{
		if(status == 4)
		{
			if(this.controller.currentMode == 3)
			{
				this.controller.toast.show();
				this.controller.poiListButton.setEnabled(false);
			}
			else
			{
				this.controller.activity.runOnUiThread(new ShowDialogRunnable(this));
			}
		}
		else if(status == 1)
		{
			this.controller.activity.runOnUiThread(new SearchBoxUpdateRunnable(this));

			// The list button is enabled only once the map exists and has stopped loading; a null
			// tileMap skips it.
			if(this.controller.tileMap != null && !this.controller.tileMap.isLoading())
			{
				this.controller.poiListButton.setEnabled(true);
			}
		}
		else if(status == 0)
		{
			this.controller.poiListButton.setEnabled(true);
			this.controller.searchActive = false;
			this.controller.requestPending = false;

			// A saved type of -1 means none was saved, so the current search type is kept.
			if(this.controller.savedSearchType != -1)
			{
				this.controller.searchType = this.controller.savedSearchType;
			}

			Toast.makeText(this.controller.activity, R.string.IDS_REQUEST_CANCELED, 1000).show();
		}
		else
		{
			CallbackResult result;
			Message message;

			if(status == 6)
			{
				this.controller.requestPending = false;

				// If the map control is not ready, no results are delivered; only dialog 3 is
				// removed.
				if(!this.controller.tileMap.getMapControl().isReady())
				{
					this.controller.removeDialogSafe(3);
					return;
				}

				result = (CallbackResult)data[1];

				// When the active and saved search types differ, the cache is switched to the
				// saved type before the key is checked against it.
				if(this.controller.searchType != this.controller.savedSearchType)
				{
					AppContext.getInstance().getSearchCache().select(this.controller.savedSearchType);
				}

				message = new Message();
				message.what = 0;
				// The cache event's key travels as message 0's obj and must be an Integer, because
				// it is unboxed for the emptiness check below.
				message.obj = ((CacheEvent)result).getKey();

				if(!this.controller.isCacheEmpty(((Integer)message.obj).intValue()))
				{
					this.controller.handler.sendMessage(message);
					// Posted after message 0 on the same handler, so dialog 3 is removed only
					// after the results message has been processed.
					this.controller.handler.post(new ClearSearchRunnable(this));
				}
				else
				{
					this.controller.removeDialogSafe(3);
					this.controller.lastError = new NBException(4, this.controller.activity.getString(R.string.IDS_NO_RESULTS_FOUND), this.controller.activity.getString(R.string.IDS_NO_RESULTS_FOUND));
					this.controller.handler.sendMessage(Message.obtain(this.controller.handler, 11, this.controller.lastError));
				}
			}
			else if(status == 3)
			{
				this.controller.poiListButton.setEnabled(true);
				this.controller.handler.sendEmptyMessage(4);
				// For status 3, data[1] must be an ErrorRequest; its exception is sent as message
				// 11 after message 4.
				ErrorRequest errorRequest = (ErrorRequest)data[1];
				this.controller.lastError = errorRequest.getException();
				this.controller.handler.sendMessage(Message.obtain(this.controller.handler, 11, this.controller.lastError));
			}
			else if(status == 5)
			{
				this.controller.handler.sendEmptyMessage(4);
				// Status 5 carries no error object, so a fixed NBException with code 2002 is
				// reported.
				this.controller.lastError = new NBException(2002);
				this.controller.handler.sendMessage(Message.obtain(this.controller.handler, 11, this.controller.lastError));
			}
		}
	}
}
