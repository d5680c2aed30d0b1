/*
 * Bridges server message requests from the command layer to the message and status handlers, and
 * turns handler events into ResultCallback2 results. Every request and cancel call overwrites the
 * one shared callback, and requests also overwrite the request id, so only the latest caller hears
 * later events, whichever handler sends them. Start sends status 4, progress sends 2, and each
 * message or status update sends 6 with its item. A terminal result follows: 1 on complete, 3 on
 * error with an ErrorRequest, 5 on timeout or 0 on cancel.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.ab.servermessage.ServerMessageHandler;
import com.jalnetec.ab.servermessage.ServerMessageInformation;
import com.jalnetec.ab.servermessage.ServerMessageListener;
import com.jalnetec.ab.servermessage.ServerMessageParameters;
import com.jalnetec.ab.servermessage.ServerMessageStatusHandler;
import com.jalnetec.ab.servermessage.ServerMessageStatusInformation;
import com.jalnetec.ab.servermessage.ServerMessageStatusParameters;
import com.jalnetec.app.atlasbook.core.message.ErrorRequest;
import com.jalnetec.app.atlasbook.core.message.ServerMessageItem;
import com.jalnetec.app.atlasbook.core.message.ServerMessageStatusItem;
import com.jalnetec.app.atlasbook.core.message.TimedStringsItem;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;

public class ServerMessageController implements ServerMessageListener {

	 /**
	  * Null between requests: each terminal event clears it, so progress or messages arriving
	  * afterwards are dropped.
	  */
	 protected ResultCallback2 callback;
	 private int requestId;
	 private ServerMessageHandler messageHandler;
	 private ServerMessageStatusHandler statusHandler;
	 private AppContext appContext;

	 ServerMessageController(AppContext ctx) {
		 appContext = ctx;
	 }
	public void requestStatus(int callerCmdId, Object[] args,
			ResultCallback2 callback) 
	{
		TimedStringsItem item = (TimedStringsItem)args[0];
		this.callback = callback;
		this.requestId = callerCmdId;

		statusHandler = ServerMessageStatusHandler.getHandler(this,appContext.getNBContext());
		// The timestamp and string values come from the TimedStringsItem in slot 0, and the
		// language comes from the app config.
		ServerMessageStatusParameters statusParas = new ServerMessageStatusParameters(
				item.getTimestamp(), appContext.getConfig().getLanguage(),
				item.getValues());

		statusHandler.startRequest(statusParas);
	}

	/**
	 * The callback given here, not the requester's, receives the status 0 sent from
	 * onRequestCancelled. That result is tagged with the id of the last request, since this method
	 * leaves requestId unchanged.
	 */
	public void cancelMessageRequest(ResultCallback2 callback) {
		this.callback = callback;
		if (messageHandler != null) {
			messageHandler.cancelRequest();
		}

	}

	public void requestMessages(int callerCmdId, Object[] args,
			ResultCallback2 callback) {
		TimedStringsItem item = (TimedStringsItem) args[0];
		this.callback = callback;
		this.requestId = callerCmdId;

		messageHandler = ServerMessageHandler.getHandler(this,
				appContext.getNBContext());
		ServerMessageParameters parameters = new ServerMessageParameters(
				item.getTimestamp(), appContext.getConfig().getLanguage());

		messageHandler.startRequest(parameters);
	}

	public void cancelStatusRequest(ResultCallback2 callback) {
		this.callback = callback;
		if (statusHandler != null) {
			statusHandler.cancelRequest();
		}
	}

	public void requestMessagesWithNotification(int callerCmdId, Object[] args,
			ResultCallback2 callback) {
		TimedStringsItem item = (TimedStringsItem) args[0];
		this.callback = callback;
		this.requestId = callerCmdId;

		ServerMessageParameters parameters = new ServerMessageParameters(
				item.getTimestamp(), appContext.getConfig().getLanguage());
		// Differs from requestMessages only by this notification flag.
		parameters.setWantMessageNotification(true);

		messageHandler = ServerMessageHandler.getHandler(this,
				appContext.getNBContext());
		messageHandler.startRequest(parameters);
	}

	@Override
	public void onMessage(ServerMessageInformation info, ServerMessageHandler handler) 
	{
		ServerMessageItem item = new ServerMessageItem(info);
		if (callback != null) {
			callback.onResult(requestId, 6, new Object[] {0, item});	
		}
	}

	@Override
	public void onRequestCancelled(NBHandler handler) {
		Logger.debug(this,"On Request cancelled");
		// Callback and handlers are cleared before the callback runs, so a request started from
		// inside it keeps its new callback and handler. Complete, error and timeout follow the
		// same order.
		ResultCallback2 tempCB = callback;
		// reset the callback and the handlers
		callback = null;
		statusHandler = null;
		messageHandler = null;
		if (tempCB != null) 
		{
			tempCB.onResult(requestId, 0, new Object[] {0, null});
		}
	}

	@Override
	public void onRequestComplete(NBHandler handler) {
		Logger.debug(this,"On Req complete");
		// reset the handlers
		statusHandler = null;
		messageHandler = null;
		if(callback != null)
		{
			ResultCallback2 tempCB = callback;
			callback = null;
			tempCB.onResult(requestId, 1, new Object[] {0, null});
		}
		
	}

	@Override
	public void onRequestError(NBException nbException,
			NBHandler handler) 
	{
		Logger.debug(this,"On Req error " + nbException.getMessage());
		// reset the handlers
		statusHandler = null;
		messageHandler = null;
		if(callback != null)
		{
			ErrorRequest err = new ErrorRequest(nbException);
			ResultCallback2 tempCB = callback;
			callback = null;
			tempCB.onResult(requestId, 3, new Object[] {0, err});
		}

	}

	@Override
	public void onRequestProgress(int percentage, NBHandler handler) {
		Logger.debug(this,"percentage " + percentage);
		
		if(callback != null)
		{
			// Unlike every other result, slot 0 carries the percentage here.
			callback.onResult(requestId, 2, new Object[] {percentage, null});
		}
	}

	@Override
	public void onRequestStart(NBHandler handler) {
		Logger.debug(this,"On Req Start");
		if (callback != null) 
		{

			callback.onResult(requestId, 4, new Object[] {0, null});
		}
	}

	@Override
	public void onRequestTimedOut(NBHandler handler) {
		Logger.debug(this,"On Req time out");
		// reset the handlers
		statusHandler = null;
		messageHandler = null;
		if(callback != null)
		{
			ResultCallback2 tempCB = callback;
			callback = null;
			tempCB.onResult(requestId, 5, new Object[] {0, null});
		}

	}

	@Override
	public void onStatusUpdate(ServerMessageStatusInformation statusInfo,
			ServerMessageStatusHandler handler) 
	{
		Logger.debug(this, "On StatusUpdate");

		// Wrap this into a message
		ServerMessageStatusItem status = new ServerMessageStatusItem(
				statusInfo);

		if (callback != null) {
			callback.onResult(requestId, 6, new Object[] {0, status});
		}

	}

}
