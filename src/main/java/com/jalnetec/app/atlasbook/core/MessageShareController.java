/*
 * Carries the app's place-message actions: sending a place message, optionally after fetching the
 * current location; cancelling that send; and counting, deleting, listing and opening stored
 * messages. Each action method answers on the ResultCallback2 it is given, with an action code, a
 * result code and data. A send registers its ShareHandler in pendingRequests together with a
 * ShareResultListener, and the ShareListener callbacks route each handler event to that listener.
 * The fields usesFallback, callback and cancelled are shared by sendWithLocationCheck,
 * cancelOrSend and the handler callbacks, so one set of them serves whichever send started last.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Intent;

import com.jalnetec.ab.share.ShareHandler;
import com.jalnetec.ab.share.ShareInformation;
import com.jalnetec.ab.share.ShareListener;
import com.jalnetec.app.atlasbook.core.callback.ShareResultListener;
import com.jalnetec.app.atlasbook.core.message.ErrorRequest;
import com.jalnetec.app.atlasbook.core.message.ShareItem;
import com.jalnetec.app.atlasbook.core.message.ShareRequest;
import com.jalnetec.app.atlasbook.core.messages.MessageItem;
import com.jalnetec.app.atlasbook.core.messages.PlaceMessageStore;
import com.jalnetec.app.atlasbook.share.MsgBoxActivity;
import com.jalnetec.app.atlasbook.share.MsgDetailActivity;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.data.Place;
import com.alvedor.SCHI535.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

public class MessageShareController implements ShareListener {
    private AppContext app;

    MessageShareController(AppContext newApp) {
	app = newApp;
    }

    /**
     * Maps each started ShareHandler to the listener for its send. Entries are removed on
     * complete, error or timeout, and the handler callbacks look listeners up here by handler.
     */
    private HashMap pendingRequests = new HashMap();

    /**
     * Set when a request is cancelled and cleared by the next send. While it is set, onMessageSend
     * drops late results.
     */
    private boolean cancelled;

    private void clearSendState() {
    }

    // cancel all current running requests
    private void cancelPendingRequests(ShareResultListener messageCallback) {
	ShareHandler shareHandler;
	// Iterates over a copy of the keys, so the map may change while requests are being cancelled
	// without disturbing the loop.
	ArrayList keys = new ArrayList(pendingRequests.keySet());
	Iterator iter = keys.iterator();
	while (iter.hasNext()) {
	    shareHandler = (ShareHandler) iter.next();
	    if (shareHandler.isRequestInProgress()) {
		Logger.debug(this, "send place message cancel");
		shareHandler.cancelRequest();
	    }
	}
    }

    private void sendPlaceMessage(ShareItem data, ShareResultListener callback) {
	ShareHandler shareHandler = ShareHandler.getHandler(this, app.getNBContext());
	Logger.debug(this, "send place message");
	clearSendState();
	shareHandler.startRequest(data.getShareParameters());
	// The handler is registered after startRequest, keyed by the handler itself, so later
	// ShareListener callbacks can find the listener that turns results into ResultCallback2
	// answers.
	pendingRequests.put(shareHandler, callback);
	cancelled = false;
    }

    private void finishSend() {
    }

    // Cancel a current send request.
    private void cancelSend(int actionCode, Object[] requestData,
	    ResultCallback2 appCallback) {
	Logger.debug(this, "controller cancel send msg");
	cancelPendingRequests(new ResultForwarder(this, appCallback, actionCode));
    }

    public void sendPlaceMsg(int requestCode, Object[] params, ResultCallback2 appCallback) {
	Logger.debug(this, "controller sendPlaceMsg");
	// params[0] must be a ShareItem. SendMessageCallback keeps params so it can save successful
	// recipients under that item's sender.
	sendPlaceMessage((ShareItem)params[0], new SendMessageCallback(this, appCallback, requestCode, params));
    }

    /**
     * False from the start of sendWithLocationCheck, and true once a location fix has started
     * action 8001. cancelOrSend reads it to pick what to cancel.
     */
    boolean usesFallback;

    public void sendWithLocationCheck(int actionCode, Object[] data,
	    ResultCallback2 appCallback) {
	// Code 4 is reported at once, before the location is requested.
	appCallback.onResult(actionCode,
		4, null);

	usesFallback = false;
	// Kept because cancelOrSend answers through this stored callback, not through the one it is
	// given.
	this.callback = appCallback;
	app.getLocationRequester().requestLocation(this, "message",
		new CurrentLocationCallback(this, data, appCallback, actionCode));

    }

    public void getSenderNumbers(int actionCode, Object[] data, ResultCallback2 appCallback) {
	// Reports code 6 with two counts from the store: the inbox count first, then the unread count.
	appCallback.onResult(actionCode,
		6, new Object[] {
		AppContext.getInstance().getMessageController().getMessageStore()
		.countInbox(),
		AppContext.getInstance().getMessageController().getMessageStore()
			.countUnread() });
    }

    public void getRecipientName(int actionCode, Object[] data,
	    ResultCallback2 appCallback) {
	appCallback.onResult(actionCode,
		6, new Object[] {
			AppContext.getInstance().getMessageController().getMessageStore().countUnread() });
    }

    public void getSenderEmail(int actionCode, Object[] data,
	    ResultCallback2 appCallback) {
	appCallback.onResult(actionCode,
		6,
		new Object[] { AppContext.getInstance().getMessageController()
			.getMessageStore().countSent() });
    }

    public void getInboxId(int actionCode, Object[] data, ResultCallback2 appCallback) {
	try {
	    // Reports code 1 with whatever deleteAllInbox returns. Any exception gives code 3 with no
	    // data instead, and is logged.
	    appCallback.onResult(
		    actionCode,
		    1,
		    	new Object[] { AppContext.getInstance()
				.getMessageController().getMessageStore().deleteAllInbox() });
	} catch (Exception e) {
	    appCallback.onResult(actionCode,
		    3, null);
	    Logger.error(e);
	}
    }

    public void getSentId(int actionCode, Object[] data, ResultCallback2 appCallback) {
	try {
	    appCallback.onResult(actionCode,
		1,
		    new Object[] {
		    AppContext.getInstance().getMessageController().getMessageStore().deleteAllSent()});
	} catch (Exception e) {
	    appCallback.onResult(actionCode,
		    3, null);
	    Logger.error(e);
	}
    }

    public void setMessageFlag(int actionCode, Object[] data, ResultCallback2 appCallback) {
	// data[0] equal to 1 picks deleteSentMessage, and any other value picks deleteMessage. data[1]
	// is the MessageItem, and code 1 follows in either case.
	if (((Integer) data[0]).intValue() == 1) {
	    AppContext.getInstance().getMessageController().getMessageStore().deleteSentMessage(
		    (MessageItem) data[1]);
	} else {
	    AppContext.getInstance().getMessageController().getMessageStore().deleteMessage(
		    (MessageItem) data[1]);

	}
	appCallback.onResult(actionCode,
		1, null);
    }

    public void getMessageStatus(int actionCode, Object[] data, ResultCallback2 appCallback) {
	appCallback.onResult(actionCode,
		6, new Object[] { AppContext
			.getInstance().getMessageController().getMessageStore().getInboxMessages() });
    }

    public void getMessageState(int actionCode, Object[] data, ResultCallback2 appCallback) {
	appCallback.onResult(actionCode,
		6, new Object[] { AppContext
			.getInstance().getMessageController().getMessageStore().getSentMessages() });
    }

    public void openMessageDetail(int actionCode, Object[] data, ResultCallback2 appCallback) {
	Intent intent = new Intent();
	intent.setClass(AppContext.getInstance().getContext(),
		MsgDetailActivity.class);
	intent.putExtra("type", ((Integer) data[0]).intValue());
	intent.putExtra("position", ((Integer) data[1]).intValue());
	AppContext.getInstance().getContext()
	.startActivity(intent);
    }

    public void openSearchResults(int actionCode, Object[] data, ResultCallback2 appCallback) {
	ArrayList<MessageItem> messages = (ArrayList<MessageItem>) data[0];
	// Places are keyed by their position in the list, so cache index i holds the place of the i-th
	// message.
	Hashtable<Integer, Place> places = new Hashtable<Integer, Place>();
	for (int i = 0; i < messages.size(); i++) {
	    MessageItem message = messages.get(i);
	    Place place = message.getMessage().getPlace();
	    places.put(i, place);
	}
	int cacheKey = AppContext.getInstance().getSearchCache().put(
		(byte) 10, places,
		(short) 1);

	int index = ((Integer) data[1]).intValue();
	AppContext.getInstance().getSearchCache().get(cacheKey).setSelectedIndex(index);

	int msgType = ((Integer) data[2]).intValue();

	Intent intent = new Intent();
	intent.putExtra("KEY_OF_CACHE", cacheKey);
	intent.putExtra("SEARCH_DETAIL_TYPE",
		8);
	intent.putExtra("type", msgType);
	// The intent is not started here. It is passed as the data of action 103, with a callback that
	// ignores the result.
	AppContext.getInstance().handleAction(
		103,
		new Object[] { intent }, new NoOpResultCallback(this));
    }

    public void openMessageBox(int actionCode, Object[] data, ResultCallback2 appCallback) {
	int messageType = ((Integer) data[0]).intValue();
	Intent intent = new Intent();
	intent.setClass(AppContext.getInstance().getContext(),
		MsgBoxActivity.class);
	// Type 0 gets the inbox title; every other type gets the sent title.
	int idStrId = messageType == 0 ? R.string.IDS_INBOX : R.string.IDS_SENT;
	String s = AppContext.getInstance().getContext()
		.getResources().getString(idStrId);
	intent.putExtra("box_title", s);
	intent.putExtra("type", messageType);
	AppContext.getInstance().getContext()
	.startActivity(intent);
    }

    public void cancelOrSend(int actionCode, Object[] data, ResultCallback2 appCallback) {
	// A location request that is still running is cancelled and answered with code 0. Otherwise,
	// the step after the lookup is cancelled: the one started by action 8001 through the place
	// controller if usesFallback is set, or else the share handlers still in progress.
	if (app.getLocationRequester().isRequesting(this)) {
	    app.getLocationRequester().cancelRequest(this);
	    if (callback != null)
		callback.onResult(actionCode,
		    0, null);
	} else {
	    if (usesFallback) {
		AppContext.getInstance().getPlaceController().cancelReverseGeocode(actionCode, null,
			callback);
	    } else {
		cancelSend(actionCode, null, callback);
	    }
	}
    }

    public void getMessageCount(int actionCode, Object[] data, ResultCallback2 appCallback) {
	int numShares = 0;
	try {
	    PlaceMessageStore msgStroe = AppContext.getInstance().getMessageController()
		    .getMessageStore();
	    // The two return values are added, so 2 from deleteAllSent and 3 from deleteAllInbox
	    // report 5 with code 1. If deleteAllInbox throws, the sent deletion has already happened,
	    // and code 3 is reported.
	    numShares += msgStroe.deleteAllSent();
	    numShares += msgStroe.deleteAllInbox();

	    appCallback.onResult(actionCode,
		    1,
		    	new Object[] { new Integer(numShares)});
	} catch (Exception e) {
	    appCallback.onResult(actionCode,
		    3, null);
	    Logger.error(e);
	}
    }

    /**
     * These strings match the error codes that SendMessageCallback compares, ignoring case,
     * against each ShareInformation.
     */
    private static final String FULL_ERROR_CODE = "F";
    private static final String INVALID_ERROR_CODE = "I";
    private ResultCallback2 callback;

    @Override
    public void onMessageSend(ShareInformation[] shareInfos, ShareHandler shareHandler) {
	Logger.debug(this, "onMessageSend");
	// A cancel that came first wins: results that arrive after it are not passed on.
	if (cancelled) {
	    return;
	}

	// Code 6 carries the ShareInformation array as a ShareRequest. The 0 is what
	// SendMessageCallback receives as its request id.
	if (pendingRequests.get(shareHandler) != null)
	    ((ShareResultListener) pendingRequests.get(shareHandler))
	    .onShareResult(6, 0, new ShareRequest(shareInfos));

	finishSend();
    }

    @Override
    public void onRequestCancelled(NBHandler nbHandler) {
	Logger.debug(this, "onRequest Cancelled callback");
	if (pendingRequests.get(nbHandler) != null)
	    ((ShareResultListener) pendingRequests.get(nbHandler))
	    .onShareResult(0, 0, null);
	// Clearing the stored callback detaches the controller from the caller of the cancelled send,
	// and cancelled blocks any onMessageSend that follows.
	callback = null;
	cancelled = true;
	finishSend();
    }

    @Override
    public void onRequestComplete(NBHandler nbHandler) {
	Logger.debug(this, "onRequestComplete callback");
	// Only removes the entry; no result is forwarded from here.
	pendingRequests.remove(nbHandler);

    }

    @Override
    public void onRequestError(NBException e, NBHandler nbHandler) {
	Logger.debug(this, "onRequestError: " + e.getErrorCode());
	ErrorRequest data = new ErrorRequest(e);
	// Reports code 3 with the error wrapped in an ErrorRequest, and then the handler is forgotten.
	if (pendingRequests.get(nbHandler) != null)
	    ((ShareResultListener) pendingRequests.get(nbHandler))
	    .onShareResult(3, 0, data);
	pendingRequests.remove(nbHandler);
	finishSend();
    }

    @Override
    public void onRequestProgress(int percent, NBHandler nbHandler) {
	Logger.debug(this, "on RequestProgress:" + percent);
    }

    @Override
    public void onRequestStart(NBHandler nbHandler) {
	Logger.debug(this, "on request start");
	if (pendingRequests.get(nbHandler) != null)
	    ((ShareResultListener) pendingRequests.get(nbHandler))
	    .onShareResult(4, 0, null);
    }

    @Override
    public void onRequestTimedOut(NBHandler nbHandler) {
	Logger.debug(this, "onRequestTimedOut");
	// Reports code 5 with no data, and then the entry is removed.
	if (pendingRequests.get(nbHandler) != null)
	    ((ShareResultListener) pendingRequests.get(nbHandler))
	    .onShareResult(5, 0, null);
	pendingRequests.remove(nbHandler);
	finishSend();
    }
}
