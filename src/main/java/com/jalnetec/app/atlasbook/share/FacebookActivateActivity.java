/*
 * Screen where the user enters an activation code, with a fully spanned "get key" text and a
 * submit button wired to companion listener classes of this package. The package-visible
 * codeInput, handler and message fields and the static isBlank accessor are exposed to those
 * classes and FacebookActivateHandler. Its dialogs are Android managed dialogs keyed by the three
 * state constants, and onPrepareDialog refreshes the message text on each show. Back and Home ask
 * for confirmation only while the code field holds non-blank text.
 */
package com.jalnetec.app.atlasbook.share;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.commonui.ActionBarHelper;
import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.theme.dialog.ManagedDialog;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedProgressDialog;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.UiUtils;
import com.alvedor.SCHI535.R;

public class FacebookActivateActivity extends BaseActivity {
	private ThemedProgressDialog progressDialog;

	EditText codeInput;
	Handler handler = new FacebookActivateHandler(this);

	/**
	 * These three are dialog ids: 0 and 1 build progress dialogs, 2 builds the message alert.
	 */
	private final int idleState = 0;
	private final int fetchingKeyState = 1;
	private final int messageState = 2;
	/**
	 * Text for the messageState alert; set it before showing that dialog, since onPrepareDialog
	 * copies it in on every show.
	 */
	String message;

	/**
	 * Whitespace-only text counts as blank, e.g. "  " trims to length 0; a null text throws
	 * NullPointerException.
	 */
	private boolean isBlank(String text) {
		return text.trim().length() == 0;
	}

	// Accessor used by the listener classes of this package.
	static boolean isBlank(FacebookActivateActivity activity, String text) {
		return activity.isBlank(text);
	}

	@Override
	public void populateMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.basic_option_menu, menu);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		UiUtils.hideWindowTitle(this);

		setContentView(R.layout.share_facebook_activate);

		codeInput = (EditText) findViewById(R.id.facebook_activate_code);
		setTheme(R.style.Theme_CustomDialog);
		// The text is set as SPANNABLE so the cast to Spannable below succeeds and the span can be
		// attached in place.
		TextView getKeyView = (TextView) findViewById(R.id.facebook_get_key);
		getKeyView.setMovementMethod(LinkMovementMethod.getInstance());
		getKeyView.setText(R.string.IDS_GET_KEY, TextView.BufferType.SPANNABLE);
		
		/* Setup the action bar */
		ActionBarHelper.getInstance().setupActionBar(this,
				11,
				getString(R.string.IDS_GET_KEY));

		// The listener span runs from 0 to the text's length, so it covers the whole text rather
		// than a single word.
		Spannable getKeyText = (Spannable) getKeyView.getText();
		CharacterStyle clickListener = new SpanClickListener(this);
		getKeyText.setSpan(clickListener, 0, getKeyView.getText().length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		Button submitButton = (Button) findViewById(R.id.facebook_activate_submit);
		submitButton.setOnClickListener(new FacebookActivateClickListener(this));
	}

	@Override
	protected final Dialog onCreateDialog(int id) {
		// Android builds each id once and caches it; an unknown id returns null.
		Dialog d = null;
		switch (id) {
			// Progress dialogs for ids 0 and 1 differ only in their text and in the listener
			// handed to the factory.
			case idleState :
				progressDialog = DialogFactory.createProgressDialog(this,
						new CancelActivateKeyListener(this));
				progressDialog.setMessage(getString(R.string.IDS_REQUESTING_ACTIVATION)
								+ getString(R.string.IDS_ELLIPSIS));
				progressDialog.setIndeterminate(true);
				d = progressDialog.getDialog();
				break;
			case fetchingKeyState :
				progressDialog = DialogFactory.createProgressDialog(this,
						new FacebookActivateKeyListener(this));
				progressDialog.setMessage(getString(R.string.IDS_GET_KEY)
						+ getString(R.string.IDS_ELLIPSIS));
				progressDialog.setIndeterminate(true);
				d = progressDialog.getDialog();
				break;
			// Non-cancelable alert, so the OK button's FacebookActivateCancelListener is the only
			// way out; the message set here only matters for the first show.
			case messageState :
				d = DialogFactory.createAlertBuilder(this, true).setCancelable(false).setMessage(message)
						.setPositiveButton(R.string.IDS_OK, new FacebookActivateCancelListener(this))
						.create();
				break;
			case 3927450 :
				d = UiUtils.buildExitDialog(this);
				break;
		}

		return d;
	}

	@Override
	protected final void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);

		switch (id) {
			// The cached alert would keep its first text, so each show rewrites it from message;
			// the dialog must be a ManagedDialog or the cast throws.
			case messageState :
				((ManagedDialog) dialog).setMessage(message);
				break;
		}
	}

	/**
	 * Trimmed check, so a field holding only spaces counts as empty and leaves Back and Home
	 * unguarded.
	 */
	private boolean hasCodeInput() {
		if (codeInput.getText().toString().trim().length() != 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;

        switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// With a code typed, Back shows a confirmation and is consumed; without one,
				// default handling runs; other keys return false without reaching super.
				if (hasCodeInput()) {
					UiUtils.showConfirmDialog(this,
							R.string.IDS_CHANGES_WILL_BE_LOST_CONTINUE,
							R.string.IDS_YES, R.string.IDS_NO);
					handled = true;
				} else {
					handled = super.onKeyDown(keyCode, event);
				}
				break;
			default:
				break;
        }
        return handled;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The superclass result is ignored; only the two ids below report the item as handled.
		super.onOptionsItemSelected(item);
		boolean ret = false;
		switch (item.getItemId()) {
			case R.id.menu_home:
				if (hasCodeInput()) {
					// Yes runs FacebookActivateLogoutListener; No has no listener.
					UiUtils.showDialogWithListeners(this, R.string.IDS_CHANGES_WILL_BE_LOST_CONTINUE,
									R.string.IDS_YES, R.string.IDS_NO,
									new FacebookActivateLogoutListener(this), null);
				} else {
					AppNavigator.exitNavigationOrHome(this);
				}
				ret = true;
				break;
			case R.id.menu_exit:
				UiUtils.runIfConnected(this,
						new FacebookActivateShowDialogTask(this));
				ret = true;
				break;
		}
		return ret;
	}
}
