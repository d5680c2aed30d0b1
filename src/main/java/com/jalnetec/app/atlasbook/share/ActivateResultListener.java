/*
 * Handles the result of the activation request sent by FacebookActivateClickListener and drives
 * FacebookActivateActivity through the click listener's activity reference. Codes 3 and 5 show an
 * error. Code 6 can send request 11001 and then closes the activity. Code 4 posts handler message
 * 0. Codes 1 and 0 only remove dialog 0, and any other code is ignored.
 */
package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.ErrorMessages;
import com.jalnetec.app.atlasbook.core.ResultCallback2;
import com.jalnetec.app.atlasbook.core.message.ErrorRequest;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.LogHelper.Logger;

class ActivateResultListener implements ResultCallback2 {
	/**
	 * Kept only for its activity field, which every branch acts on.
	 */
	final FacebookActivateClickListener clickHandler;
	/**
	 * Set by the click listener from the activation flag it reads at click time, so it is true
	 * only when the account was not yet activated.
	 */
	final boolean sendMessageOnSuccess;
	
	ActivateResultListener(final FacebookActivateClickListener clickHandler, boolean sendMessageOnSuccess) {
		this.clickHandler = clickHandler;
		this.sendMessageOnSuccess = sendMessageOnSuccess;
	}
	
	@Override
	public void onResult(int requestCode, int resultCode, Object data[]) {
		switch (resultCode) {

		case 3:
		case 5:
			clickHandler.activity.removeDialog(0);
			// The error branches expect an ErrorRequest in data[1]; a shorter array or another
			// type throws here.
			ErrorRequest errorHandler = (ErrorRequest) data[1];
			// The text is stored before handler message 2 is posted, the same order the click
			// listener uses for its blank-input error.
			clickHandler.activity.message = ErrorMessages.getErrorMessage(errorHandler.getException());
			
			AddressFormatter.reportError(clickHandler.activity, errorHandler.getException());
			clickHandler.activity.handler.sendEmptyMessage(2);
			break;

		case 6:
			clickHandler.activity.removeDialog(0);
			// Sends request 11001 with clean_wizard (default true), msg_content and the place's
			// LOC_WIZARD_TYPE from the starting intent. The activity finishes either way.
			if (sendMessageOnSuccess) {
				AppContext.current().request(11001, new Object[] {
						Boolean.valueOf(clickHandler.activity.getIntent().getBooleanExtra("clean_wizard", true)),
						clickHandler.activity.getIntent().getStringExtra("msg_content"),
						clickHandler.activity.getIntent().getStringExtra("LOC_WIZARD_TYPE")
						}, null);
			}
			clickHandler.activity.finish();
			break;
			
		case 4:

			clickHandler.activity.handler.sendEmptyMessage(0);
			break;

		case 1:
			clickHandler.activity.removeDialog(0);
			
			break;

		case 0:
            Logger.debug(this, "activate cancelled");
            clickHandler.activity.removeDialog(0);
            break;

		default:
			break;
		}
	}
}
