package com.jalnetec.app.atlasbook.theme.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The themed progress dialog. It is itself the Dialog that onCreateDialog hands to the framework;
 * getDialog() returns it for the callers that keep the two apart.
 */
public class ThemedProgressDialog extends ProgressDialog {

	public ThemedProgressDialog(Context context) {
		super(context);
	}

	public Dialog getDialog() {
		return this;
	}
}
