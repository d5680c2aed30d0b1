package com.jalnetec.app.atlasbook.theme.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alvedor.SCHI535.R;

/**
 * The dialog that DialogBuilder.create() returns. Title, icon and the three buttons are the
 * platform's; the body is this dialog's own column of message, list and caller views, so the
 * message can be found by R.id.message and changed after creation.
 */
public class ManagedDialog extends AlertDialog {

	/** How long an auto-closing dialog stays up. */
	static final long AUTO_CLOSE_DELAY_MS = 2000L;

	private final LinearLayout body;
	private final TextView messageView;
	private ListView listView;
	private boolean autoClose;
	private boolean stackedButtons;
	private int defaultButton;
	private Runnable closeAction;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ManagedDialog(Context context) {
		super(context);
		body = new LinearLayout(context);
		body.setOrientation(LinearLayout.VERTICAL);
		int padding = (int) (context.getResources().getDisplayMetrics().density * 16);
		body.setPadding(padding, padding / 2, padding, padding / 2);
		messageView = new TextView(context);
		messageView.setId(R.id.message);
		messageView.setVisibility(View.GONE);
		body.addView(messageView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setView(body);
	}

	/**
	 * Sets or replaces the message; null hides it.
	 */
	@Override
	public void setMessage(CharSequence message) {
		messageView.setText(message);
		messageView.setVisibility(message == null ? View.GONE : View.VISIBLE);
	}

	public void setMessage(int messageId) {
		setMessage(getContext().getText(messageId));
	}

	void setMessageGravity(int gravity) {
		messageView.setGravity(gravity);
	}

	/**
	 * Appends a caller's view below the message.
	 */
	void addBody(View view) {
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		body.addView(view, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * With list style the list spans the whole width of the dialog.
	 */
	void setListStyle(boolean listStyle) {
		if (listStyle) {
			body.setPadding(0, body.getPaddingTop(), 0, body.getPaddingBottom());
		}
	}

	/**
	 * Shows the items of adapter. choiceMode is one of ListView's CHOICE_MODE values. A click on
	 * a plain list reports to listener and closes the dialog, as the platform's item dialogs do;
	 * a single choice reports and stays open; a multi choice keeps checked up to date and
	 * reports to multiListener.
	 */
	void setList(ListAdapter adapter, final int choiceMode, int checkedItem,
			final DialogInterface.OnClickListener listener, final boolean[] checked,
			final DialogInterface.OnMultiChoiceClickListener multiListener) {
		listView = new ListView(getContext());
		listView.setAdapter(adapter);
		listView.setChoiceMode(choiceMode);
		if (choiceMode == ListView.CHOICE_MODE_SINGLE && checkedItem >= 0) {
			listView.setItemChecked(checkedItem, true);
		}
		if (checked != null) {
			for (int i = 0; i < checked.length; i++) {
				listView.setItemChecked(i, checked[i]);
			}
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (choiceMode == ListView.CHOICE_MODE_MULTIPLE) {
					boolean isChecked = listView.isItemChecked(position);
					if (checked != null && position < checked.length) {
						checked[position] = isChecked;
					}
					if (multiListener != null) {
						multiListener.onClick(ManagedDialog.this, position, isChecked);
					}
					return;
				}
				if (listener != null) {
					listener.onClick(ManagedDialog.this, position);
				}
				if (choiceMode == ListView.CHOICE_MODE_NONE) {
					dismiss();
				}
			}
		});
		addBody(listView);
	}

	@Override
	public ListView getListView() {
		return listView;
	}

	void setAutoClose(boolean autoClose) {
		this.autoClose = autoClose;
	}

	/**
	 * Runs once the dialog has closed, however it closed.
	 */
	void setCloseAction(Runnable action) {
		this.closeAction = action;
	}

	void setStackedButtons(boolean stacked) {
		this.stackedButtons = stacked;
	}

	/**
	 * which is one of DialogInterface's BUTTON values; that button gets the focus on show.
	 */
	void setDefaultButton(int which) {
		this.defaultButton = which;
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (defaultButton != 0 && getButton(defaultButton) != null) {
			getButton(defaultButton).requestFocus();
		}
		if (stackedButtons) {
			View button = getButton(DialogInterface.BUTTON_POSITIVE);
			if (button != null && button.getParent() instanceof LinearLayout) {
				((LinearLayout) button.getParent()).setOrientation(LinearLayout.VERTICAL);
			}
		}
		if (autoClose) {
			handler.postDelayed(new Runnable() {
				public void run() {
					if (isShowing()) {
						dismiss();
					}
				}
			}, AUTO_CLOSE_DELAY_MS);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (closeAction != null) {
			closeAction.run();
		}
	}
}
