package com.jalnetec.app.util;

import android.content.Context;
import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedProgressDialog;
import com.jalnetec.app.atlasbook.theme.manager.ThemeManager;
import com.alvedor.SCHI535.R;

/**
 * Static entry points for the themed dialogs. Every builder comes from ThemeManager, so all
 * screens get the same look; the boolean of the two-argument forms is whether a touch outside the
 * dialog cancels it.
 */
public class DialogFactory {

	private DialogFactory() {
	}

	public static DialogBuilder createBuilder(Context context) {
		return createBuilder(context, false);
	}

	public static DialogBuilder createBuilder(Context context, boolean cancelOnTouchOutside) {
		DialogBuilder builder = ThemeManager.getInstance().createDialogBuilder(context);
		builder.setCanceledOnTouchOutside(cancelOnTouchOutside);
		return builder;
	}

	public static DialogBuilder createBuilder(Context context, int titleId, boolean cancelOnTouchOutside) {
		return createBuilder(context, cancelOnTouchOutside).setTitle(titleId);
	}

	public static DialogBuilder create(Context context, boolean cancelOnTouchOutside) {
		return createBuilder(context, cancelOnTouchOutside);
	}

	public static DialogBuilder builder(Context context, boolean cancelOnTouchOutside) {
		return createBuilder(context, cancelOnTouchOutside);
	}

	public static DialogBuilder newDialog(Context context, boolean cancelOnTouchOutside) {
		return createBuilder(context, cancelOnTouchOutside);
	}

	public static DialogBuilder createDialogBuilder(Context context, boolean cancelOnTouchOutside) {
		return createBuilder(context, cancelOnTouchOutside);
	}

	public static DialogBuilder createAlertBuilder(Context context, boolean cancelOnTouchOutside) {
		return createBuilder(context, cancelOnTouchOutside);
	}

	/**
	 * A titled message with a single OK button; listener may be null, and OK then only closes
	 * the dialog.
	 */
	public static DialogBuilder createAlertBuilder(Context context, int titleId, int messageId,
			DialogInterface.OnClickListener listener) {
		return createBuilder(context, false).setTitle(titleId).setMessage(messageId)
				.setPositiveButton(R.string.IDS_OK, listener);
	}

	public static DialogBuilder createDialogBuilder(Context context, int titleId, int messageId,
			DialogInterface.OnClickListener listener) {
		return createAlertBuilder(context, titleId, messageId, listener);
	}

	public static DialogBuilder newErrorDialog(Context context, int titleId, int messageId,
			DialogInterface.OnClickListener listener) {
		return createAlertBuilder(context, titleId, messageId, listener);
	}

	/**
	 * A titled question with Yes and No; both buttons report to the same listener, which tells
	 * them apart by the button index.
	 */
	public static DialogBuilder newConfirmDialog(Context context, int titleId, int messageId,
			DialogInterface.OnClickListener listener) {
		return createBuilder(context, false).setTitle(titleId).setMessage(messageId)
				.setPositiveButton(R.string.IDS_YES, listener)
				.setNegativeButton(R.string.IDS_NO, listener);
	}

	/**
	 * The exit question; the caller adds the buttons.
	 */
	public static DialogBuilder createConfirmBuilder(Context context) {
		return createBuilder(context, false).setMessage(context.getString(R.string.IDS_EXIT_PRODNAME));
	}

	public static DialogBuilder createMultiChoiceBuilder(Context context, int iconId, int titleId,
			int itemsId, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener) {
		DialogBuilder builder = createBuilder(context, false).setTitle(titleId)
				.setMultiChoiceItems(context.getResources().getTextArray(itemsId), checkedItems, listener);
		// 0 keeps the dialog without an icon.
		if (iconId != 0) {
			builder.setIcon(iconId);
		}
		return builder;
	}

	/**
	 * The multi-choice list with OK and Cancel buttons.
	 */
	public static DialogBuilder createMultiChoiceBuilder(Context context, int iconId, int titleId,
			int itemsId, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener,
			DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
		return createMultiChoiceBuilder(context, iconId, titleId, itemsId, checkedItems, listener)
				.setPositiveButton(R.string.IDS_OK, okListener)
				.setNegativeButton(R.string.IDS_CANCEL, cancelListener);
	}

	/**
	 * An indeterminate, cancelable progress dialog. keyListener may be null.
	 */
	public static ThemedProgressDialog createProgressDialog(Context context,
			DialogInterface.OnKeyListener keyListener) {
		ThemedProgressDialog dialog = ThemeManager.getInstance().createProgressDialog(context);
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		if (keyListener != null) {
			dialog.setOnKeyListener(keyListener);
		}
		return dialog;
	}

	public static ThemedProgressDialog create(Context context, DialogInterface.OnKeyListener keyListener) {
		return createProgressDialog(context, keyListener);
	}

	public static ThemedProgressDialog createWaitDialog(Context context,
			DialogInterface.OnKeyListener keyListener) {
		return createProgressDialog(context, keyListener);
	}
}
