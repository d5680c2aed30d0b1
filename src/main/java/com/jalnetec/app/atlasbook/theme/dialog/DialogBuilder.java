package com.jalnetec.app.atlasbook.theme.dialog;

import android.R.drawable;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alvedor.SCHI535.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the parts of a themed dialog and builds a ManagedDialog from them. Every setter
 * returns the builder, so calls can be chained; create() can be called more than once and builds
 * a new dialog each time.
 */
public class DialogBuilder {

	private final Context context;
	private CharSequence title;
	private boolean titleVisible = true;
	private int iconId;
	private boolean iconVisible;
	private CharSequence message;
	private int messageGravity = -1;
	private final CharSequence[] buttonTexts = new CharSequence[3];
	private final DialogInterface.OnClickListener[] buttonListeners = new DialogInterface.OnClickListener[3];
	private boolean stackedButtons;
	private int defaultButton = -1;
	private boolean singleButton;
	private boolean cancelable = true;
	private boolean canceledOnTouchOutside;
	private DialogInterface.OnCancelListener cancelListener;
	private DialogInterface.OnDismissListener dismissListener;
	private DialogInterface.OnKeyListener keyListener;
	private final List<View> views = new ArrayList<View>();
	private ListAdapter adapter;
	private int choiceMode = ListView.CHOICE_MODE_NONE;
	private int checkedItem = -1;
	private DialogInterface.OnClickListener itemListener;
	private boolean[] checkedItems;
	private DialogInterface.OnMultiChoiceClickListener multiChoiceListener;
	private boolean listStyle;
	private boolean autoClose;
	private Runnable closeAction;

	public DialogBuilder(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public DialogBuilder setTitle(int titleId) {
		return setTitle(context.getText(titleId));
	}

	public DialogBuilder setTitle(CharSequence title) {
		this.title = title;
		return this;
	}

	public DialogBuilder setTitleVisible(boolean visible) {
		this.titleVisible = visible;
		return this;
	}

	/**
	 * 0 removes the icon.
	 */
	public DialogBuilder setIcon(int iconId) {
		this.iconId = iconId;
		return this;
	}

	/**
	 * Shows the alert icon when no icon of its own was set.
	 */
	public DialogBuilder setIconVisible(boolean visible) {
		this.iconVisible = visible;
		return this;
	}

	public DialogBuilder setMessage(int messageId) {
		return setMessage(context.getText(messageId));
	}

	public DialogBuilder setMessage(CharSequence message) {
		this.message = message;
		return this;
	}

	public DialogBuilder setMessageGravity(int gravity) {
		this.messageGravity = gravity;
		return this;
	}

	public DialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
		return setPositiveButton(context.getText(textId), listener);
	}

	public DialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
		return setButton(0, text, listener);
	}

	public DialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
		return setNegativeButton(context.getText(textId), listener);
	}

	public DialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
		return setButton(1, text, listener);
	}

	/**
	 * stacked puts the buttons one above the other, for labels too long to stand side by side.
	 */
	public DialogBuilder setNegativeButton(CharSequence text, boolean stacked,
			DialogInterface.OnClickListener listener) {
		this.stackedButtons |= stacked;
		return setNegativeButton(text, listener);
	}

	public DialogBuilder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
		return setNeutralButton(context.getText(textId), listener);
	}

	public DialogBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
		return setButton(2, text, listener);
	}

	public DialogBuilder setNeutralButton(CharSequence text, boolean stacked,
			DialogInterface.OnClickListener listener) {
		this.stackedButtons |= stacked;
		return setNeutralButton(text, listener);
	}

	private DialogBuilder setButton(int index, CharSequence text, DialogInterface.OnClickListener listener) {
		buttonTexts[index] = text;
		buttonListeners[index] = listener;
		return this;
	}

	/**
	 * The button that has the focus when the dialog shows: 0 positive, 1 negative, 2 neutral.
	 */
	public DialogBuilder setDefaultButton(int index) {
		this.defaultButton = index;
		return this;
	}

	/**
	 * Turns an OK dialog into a question: the listener given with the dialog moves to a No
	 * button, and the caller sets the Yes button.
	 */
	public DialogBuilder setConfirmation(boolean confirmation) {
		if (confirmation && buttonTexts[1] == null) {
			setNegativeButton(R.string.IDS_NO, buttonListeners[0]);
		}
		return this;
	}

	/**
	 * A lone OK button that cancels the dialog, so the cancel listener hears it even when the
	 * dialog is not cancelable by Back.
	 */
	public DialogBuilder setSingleButton(boolean singleButton) {
		this.singleButton = singleButton;
		return this;
	}

	public DialogBuilder setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
		return this;
	}

	public DialogBuilder setCanceledOnTouchOutside(boolean cancel) {
		this.canceledOnTouchOutside = cancel;
		return this;
	}

	public DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
		this.cancelListener = listener;
		return this;
	}

	public DialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
		this.dismissListener = listener;
		return this;
	}

	public DialogBuilder setOnKeyListener(DialogInterface.OnKeyListener listener) {
		this.keyListener = listener;
		return this;
	}

	/**
	 * Adds a view below the message; views show in the order they were set.
	 */
	public DialogBuilder setView(View view) {
		views.add(view);
		return this;
	}

	public DialogBuilder setBottomView(View view) {
		return setView(view);
	}

	public DialogBuilder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
		return setAdapter(textAdapter(items, android.R.layout.simple_list_item_1), listener);
	}

	public DialogBuilder setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		return this;
	}

	public DialogBuilder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
		this.itemListener = listener;
		return setAdapter(adapter);
	}

	/**
	 * Lets the rows of the adapter be checked one by one.
	 */
	public DialogBuilder setMultiChoice(boolean multiChoice) {
		this.choiceMode = multiChoice ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE;
		return this;
	}

	public DialogBuilder setSingleChoiceItems(CharSequence[] items, int checkedItem,
			DialogInterface.OnClickListener listener) {
		return setSingleChoiceItems(textAdapter(items, android.R.layout.simple_list_item_single_choice),
				checkedItem, listener);
	}

	public DialogBuilder setSingleChoiceItems(ListAdapter adapter, int checkedItem,
			DialogInterface.OnClickListener listener) {
		this.choiceMode = ListView.CHOICE_MODE_SINGLE;
		this.checkedItem = checkedItem;
		return setAdapter(adapter, listener);
	}

	public DialogBuilder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems,
			DialogInterface.OnMultiChoiceClickListener listener) {
		this.choiceMode = ListView.CHOICE_MODE_MULTIPLE;
		this.checkedItems = checkedItems;
		this.multiChoiceListener = listener;
		return setAdapter(textAdapter(items, android.R.layout.simple_list_item_multiple_choice));
	}

	public DialogBuilder setListStyle(boolean listStyle) {
		this.listStyle = listStyle;
		return this;
	}

	/**
	 * An auto-closing dialog closes itself a moment after it shows.
	 */
	public DialogBuilder setAutoClose(boolean autoClose) {
		this.autoClose = autoClose;
		return this;
	}

	/**
	 * Runs once the dialog has closed, whether by a button, Back or by itself.
	 */
	public DialogBuilder setOnClose(Runnable action) {
		this.closeAction = action;
		return this;
	}

	private ListAdapter textAdapter(CharSequence[] items, int layoutId) {
		return new ArrayAdapter<CharSequence>(context, layoutId, android.R.id.text1, items);
	}

	public ManagedDialog create() {
		ManagedDialog dialog = new ManagedDialog(context);
		if (titleVisible && title != null) {
			dialog.setTitle(title);
		}
		if (iconId != 0) {
			dialog.setIcon(iconId);
		} else if (iconVisible) {
			dialog.setIcon(drawable.ic_dialog_alert);
		}
		dialog.setMessage(message);
		if (messageGravity != -1) {
			dialog.setMessageGravity(messageGravity);
		}
		if (adapter != null) {
			dialog.setList(adapter, choiceMode, checkedItem, itemListener, checkedItems, multiChoiceListener);
		}
		for (View view : views) {
			dialog.addBody(view);
		}
		dialog.setListStyle(listStyle);
		int[] which = { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE,
				DialogInterface.BUTTON_NEUTRAL };
		for (int i = 0; i < 3; i++) {
			if (buttonTexts[i] != null) {
				dialog.setButton(which[i], buttonTexts[i], buttonListeners[i]);
			}
		}
		if (singleButton && buttonTexts[0] == null) {
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getText(R.string.IDS_OK),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface d, int w) {
							d.cancel();
						}
					});
		}
		dialog.setStackedButtons(stackedButtons);
		if (defaultButton >= 0 && defaultButton < 3) {
			dialog.setDefaultButton(which[defaultButton]);
		}
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(cancelable && canceledOnTouchOutside);
		dialog.setOnCancelListener(cancelListener);
		dialog.setOnDismissListener(dismissListener);
		dialog.setOnKeyListener(keyListener);
		dialog.setAutoClose(autoClose);
		dialog.setCloseAction(closeAction);
		return dialog;
	}

	public ManagedDialog build() {
		return create();
	}

	/**
	 * Creates the dialog and shows it at once.
	 */
	public ManagedDialog show() {
		ManagedDialog dialog = create();
		dialog.show();
		return dialog;
	}
}
