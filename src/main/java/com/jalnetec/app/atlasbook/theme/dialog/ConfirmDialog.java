package com.jalnetec.app.atlasbook.theme.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.alvedor.SCHI535.R;

/**
 * A message with a single OK button. The message can be replaced with setMessage before each
 * showing; listener may be null, and OK then only closes the dialog.
 */
public class ConfirmDialog extends ManagedDialog {

	public ConfirmDialog(Context context, CharSequence message,
			DialogInterface.OnClickListener listener) {
		super(context);
		setMessage(message);
		setButton(BUTTON_POSITIVE, context.getText(R.string.IDS_OK), listener);
	}
}
