package com.jalnetec.app.atlasbook.core;

import com.jalnetec.ab.share.ShareInformation;
import com.jalnetec.app.atlasbook.core.callback.CallbackResult;
import com.jalnetec.app.atlasbook.core.callback.ShareResultListener;
import com.jalnetec.app.atlasbook.core.message.ShareItem;
import com.jalnetec.app.atlasbook.core.message.ShareRequest;
import com.jalnetec.app.util.AppException;
import com.jalnetec.app.util.LogHelper.Logger;
import com.alvedor.SCHI535.R;

import java.util.ArrayList;

class SendMessageCallback implements ShareResultListener {
	final MessageShareController outer;
	final ResultCallback2 callback;
	final int requestId;
	final Object[] args;

	SendMessageCallback(MessageShareController outer, ResultCallback2 callback,
			int requestId, Object[] args) {
		this.outer = outer;
		this.callback = callback;
		this.requestId = requestId;
		this.args = args;
	}

	@Override
	public void onShareResult(int callBackCode, int requesId, CallbackResult result) {
		if (callBackCode == 6) {
			ShareRequest shareRequest = (ShareRequest) result;
			ShareInformation shareInformations[] = shareRequest
					.getShareInformations();
			ArrayList fullError = new ArrayList();
			for (int i = 0; i < shareInformations.length; i++) {
				try {
					Logger
							.debug(this, "send message isSuccessfull = "
									+ shareInformations[i].isSuccessfull());
					if (!shareInformations[i].isSuccessfull()) {
						Logger.debug(this, "send message error code = "
								+ shareInformations[i].getErrorCode());
						Logger.debug(this, "send message error message = "
								+ shareInformations[i].getErrorMessage());
						if ("F"
								.equalsIgnoreCase(shareInformations[i]
										.getErrorCode())) {
							fullError.add(shareInformations[i].getRecipient());
							Logger.debug(this,
									"message with full error code,recipient="
											+ shareInformations[i]
													.getRecipient()
													.getRecipient());
						} else if ("I"
								.equalsIgnoreCase(shareInformations[i]
										.getErrorCode())) {
							callback
									.onResult(
											requestId,
											3,
											new Object[] { Integer
													.valueOf(R.string.IDS_THE_PHONE_NUMBER_ENTERED_IS) });
							Logger
									.debug(this,
											"message with invalid error coderecipient="
													+ shareInformations[i]
															.getRecipient()
															.getRecipient());
							// Returning here skips the final answer and every later recipient, so
							// none after it is saved; recipients before it are already saved.
							return;
						}
					} else {
						// Successful recipients are saved to the store under the server's id of
						// the sent message. An AppException while saving is logged and the loop
						// continues.
						ShareItem msgData = (ShareItem) args[0];
						long id = AppContext
								.getInstance()
								.getMessageController()
								.getMessageStore()
								.saveSharedMessage(
										msgData.getShareParameters().getSender(),
										shareInformations[i]);
						AppContext.getInstance().getMessageController().getMessageStore()
								.updateSyncItemId(id, shareInformations[i].getMessageId());
					}
					Logger.debug(this, "save send message");
				} catch (AppException e) {
					Logger.error(e);
				}
			}

			// Any F failure turns the answer into code 3 with a message resource and the list of
			// those recipients. For example, two F failures among five recipients report code 3
			// with two recipients, while the three successes stay saved.
			if (fullError.size() > 0) {
				callback
						.onResult(
								requestId,
								3,
								new Object[] {
										Integer
												.valueOf(R.string.IDS_MESSAGES_COULD_NOT_BE_DELIVERED),
										fullError });
			} else {
				// requesId is the listener's own id argument, boxed and sent together with the
				// ShareRequest.
				callback.onResult(requestId, callBackCode, new Object[]{
                        new Integer(requesId),
                        result
                });
			}
		} else {
			callback.onResult(requestId, callBackCode, new Object[]{
                    new Integer(requesId),
                    result
            });
		}

	}
}
