package com.jalnetec.app.atlasbook.theme.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jalnetec.app.atlasbook.AppGlobalState;
import com.jalnetec.app.util.DialogFactory;

/**
 * Shows the dialog that DialogHelper asked for and reports its buttons to the callback held in
 * AppGlobalState.dialogHolder. With no callback a button just closes the dialog. The activity
 * finishes when its dialog goes.
 */
public class AlertDialogActivity extends BaseDialogActivity {

	private DialogCallback callback;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		callback = AppGlobalState.dialogHolder;
		String message = getIntent().getStringExtra(DialogHelper.EXTRA_MESSAGE);
		int positiveId = getIntent().getIntExtra(DialogHelper.EXTRA_POSITIVE, 0);
		int negativeId = getIntent().getIntExtra(DialogHelper.EXTRA_NEGATIVE, 0);
		if (getIntent().getBooleanExtra(DialogHelper.EXTRA_PROGRESS, false)) {
			ThemedProgressDialog progress = DialogFactory.createProgressDialog(this, null);
			progress.setMessage(message);
			progress.setButton(DialogInterface.BUTTON_POSITIVE, getText(positiveId), (DialogInterface.OnClickListener) null);
			dialog = progress;
		} else {
			DialogBuilder builder = DialogFactory.createBuilder(this, false).setMessage(message);
			if (positiveId != 0) {
				builder.setPositiveButton(positiveId, null);
			}
			if (negativeId != 0) {
				builder.setNegativeButton(negativeId, null);
			}
			dialog = builder.create();
		}
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface d) {
				if (callback != null) {
					callback.onCancel();
				}
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				finish();
			}
		});
		dialog.show();
		bind(DialogInterface.BUTTON_POSITIVE);
		bind(DialogInterface.BUTTON_NEGATIVE);
	}

	/**
	 * The platform closes a dialog on any button; here the callback decides, except on a
	 * progress, whose Cancel always ends the wait.
	 */
	private void bind(final int which) {
		Button button = ((android.app.AlertDialog) dialog).getButton(which);
		if (button == null) {
			return;
		}
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (callback == null) {
					dialog.dismiss();
				} else if (which == DialogInterface.BUTTON_POSITIVE) {
					callback.onPositive();
					if (dialog instanceof ThemedProgressDialog) {
						dialog.dismiss();
					}
				} else {
					callback.onNegative();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}
}
