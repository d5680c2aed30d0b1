package com.jalnetec.app.atlasbook.theme.dialog;

/**
 * Hears the buttons of a dialog shown through DialogHelper. The buttons do not close the dialog
 * by themselves; the callback calls DialogHelper.dismiss() when it is done. Back closes the
 * dialog and reports onCancel.
 */
public interface DialogCallback {

	/** The positive button, or the Cancel button of a progress dialog. */
	void onPositive();

	void onNegative();

	/** Back was pressed and the dialog has closed. */
	void onCancel();
}
