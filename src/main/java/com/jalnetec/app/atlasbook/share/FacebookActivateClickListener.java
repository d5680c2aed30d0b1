/*
 * Reads the activation code from FacebookActivateActivity's input field. A blank entry is reported
 * through handler message 2. Otherwise the code is sent with request 11004, and an
 * ActivateResultListener receives the result.
 */
package com.jalnetec.app.atlasbook.share;

import android.view.View;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.core.ErrorMessages;
import com.jalnetec.nb.NBException;

class FacebookActivateClickListener implements View.OnClickListener {
	final FacebookActivateActivity activity;
	
	FacebookActivateClickListener(final FacebookActivateActivity ctx) {
		this.activity = ctx;
	}

	@Override
	public void onClick(View v) {
        String input = activity.codeInput.getText().toString();
        // Read at click time and handed to the result listener, so the follow-up request is sent
        // only when activation had not yet happened.
        boolean enableFacebook = !AppPreferences2.getInstance(activity).isFacebookActivated();
        if (FacebookActivateActivity.isBlank(activity, input)) {
        	// Blank input sends no request; the message for error 7002 is stored before the
        	// handler is signalled.
        	activity.message = ErrorMessages.getErrorMessage(new NBException(7002));
        	activity.handler.sendEmptyMessage(2);
        } else {
        	AppContext.current().request(11004, new Object[] {
        			input
        		}, new ActivateResultListener(this, enableFacebook));
        }
    }
}
