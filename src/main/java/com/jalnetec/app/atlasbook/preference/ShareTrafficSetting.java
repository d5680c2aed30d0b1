/*
 * Shows traffic-sharing choices through dialogs only, on a hidden window. onCreate pushes the
 * activity on the shared stack and refreshes pending Refreshables. It then hides the window, reads
 * two stored settings into choiceNone and choiceAllowed, and opens the multi-choice dialog.
 * onCreateDialog builds the other dialogs on demand: confirm, confirm progress, downloading and
 * result. Confirm and result take their text from the title, label and message fields, so those
 * must be set before they are shown. The listener classes all get this activity.
 * requestTrafficInfo sends request 5003 with a zero-timestamp parameter and reports to
 * serverListener.
 */
package com.jalnetec.app.atlasbook.preference;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jalnetec.ab.servermessage.ServerMessage;
import com.jalnetec.app.atlasbook.AppGlobalState;
import com.jalnetec.app.atlasbook.commonui.Refreshable;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.core.ResultCallback2;
import com.jalnetec.app.atlasbook.core.message.TimedStringsItem;
import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedProgressDialog;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.LogHelper.Logger;
import com.alvedor.SCHI535.R;

import java.util.List;

public class ShareTrafficSetting extends Activity {

	/**
	 * Dialog ids passed to showDialog and switched on in onCreateDialog; each must be distinct.
	 */
	static final int DIALOG_CONFIRM_SHARE = 0;

	static final int DIALOG_DOWNLOADING = 1;

	static final int DIALOG_RESULT = 2;

	static final int DIALOG_CONFIRM_PROGRESS = 3;

	private static final int DIALOG_SHARE_SETTINGS = 4;

	private static final int STATE_NONE = 0;

	private static final int STATE_SHARED = 1;

	private int state;

	Handler handler = new ShareTrafficHandler(this);

	/**
	 * Text for DIALOG_CONFIRM_SHARE, whose message is parsed as HTML, and DIALOG_RESULT, which
	 * shows message as plain text.
	 */
	String title, positiveLabel, negativeLabel, message;

	boolean dialogShown;

	/**
	 * True when the stored share-traffic setting is "0"; it becomes the first checked flag in the
	 * multi-choice dialog.
	 */
	boolean choiceNone;

	/**
	 * Mirrors the stored wifi-collect flag; it becomes the second checked flag.
	 */
	boolean choiceAllowed;

	private ThemedProgressDialog downloadingDialog;

	private ThemedProgressDialog confirmProgressDialog;

	int requestCount;

	ServerMessage serverMessage;

	private void loadShareSettings() {
		if (AppPreferences2.getInstance(this).getShareTrafficSetting().equals("0"))
			choiceNone = true;
		else
			choiceNone = false;
		if (AppPreferences2.getInstance(this).isWifiCollectEnabled()) choiceAllowed = true;
		else
			choiceAllowed = false;
	}

	ResultCallback2 serverListener = new ServerResponseListener(this);

	void requestTrafficInfo() {
		TimedStringsItem param = new TimedStringsItem();
		param.setTimestamp(0L);
		AppContext.getInstance().sendRequest(5003, new Object[]{param}, serverListener);
	}

	ResultCallback2 messageListener = new MessageResponseListener(this);

	DialogInterface.OnMultiChoiceClickListener itemClickListener = new ItemSelectListener(this);

	private Dialog buildAdvancedShareDialog(Activity activity) {
		LayoutInflater inflater = getLayoutInflater();
		View customLayout = inflater.inflate(R.layout.alert_dialog_message, null);
		TextView messageView = (TextView) customLayout.findViewById(R.id.dialog_message_content);
		messageView.setText(R.string.IDS_TO_IMPROVE_PRODNAME);
		// The boolean array is positional, so choiceNone checks the first row of
		// entry_share_traffic_type and choiceAllowed the second.
		DialogBuilder builder = DialogFactory.createMultiChoiceBuilder(activity, 0, R.string.IDS_ADVANCED_SHARE_SETTINGS,
				R.array.entry_share_traffic_type, new boolean[] {choiceNone, choiceAllowed}, itemClickListener);
		builder.setView(customLayout);
		builder.setOnDismissListener(new DialogDismissListener(this));
		builder.setOnCancelListener(new DialogCancelListener(this));
		return builder.create();
	}

	@Override
	public void finish() {
		AppGlobalState.sharedHelper.remove(this);

		Logger.log(getClass().getName(), "mActHistory stack:" + AppGlobalState.sharedHelper);
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppGlobalState.sharedHelper.push(this);
		for (Refreshable RefreshableObj : (List<Refreshable>) AppGlobalState.pendingList) {
			Logger.log(this, "mActHistory stack listener:" + RefreshableObj);
			RefreshableObj.refresh();
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.preference_share_traffic);
		// The window stays invisible, so only the dialogs appear to the user.
		setVisible(false);
		loadShareSettings();
		// Android calls onCreateDialog only the first time an id is shown and reuses that dialog
		// afterwards, so loadShareSettings must run before this call.
		showDialog(DIALOG_SHARE_SETTINGS);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG_SHARE_SETTINGS:
			return buildAdvancedShareDialog(this);
		case DIALOG_CONFIRM_SHARE:
			DialogBuilder builder = DialogFactory
					.createBuilder(this, true).setTitle(title)
					.setIcon(0);
			builder.setPositiveButton(positiveLabel, new PositiveClickListener(this))
					.setNegativeButton(negativeLabel, new NegativeClickListener(this))
					.setMessage(Html.fromHtml(message))
					.setOnCancelListener(new TermsCancelListener(this));
			return builder.create();
		case DIALOG_CONFIRM_PROGRESS:
			// A new progress dialog is built and kept in the field each time the framework asks
			// for this id.
			confirmProgressDialog = null;
			if (confirmProgressDialog == null) {
				confirmProgressDialog = DialogFactory.createProgressDialog(this,
						new ConfirmCancelListener(this));
				confirmProgressDialog.setMessage(getString(R.string.IDS_CONFIRM)
						+ getString(R.string.IDS_ELLIPSIS));
				confirmProgressDialog.setIndeterminate(true);
			}
			return confirmProgressDialog.getDialog();

		case DIALOG_DOWNLOADING:
			downloadingDialog = null;
			if (downloadingDialog == null) {
				downloadingDialog = DialogFactory.createProgressDialog(this,
						new DownloadCancelListener(this));
				downloadingDialog
						.setMessage(getString(R.string.IDS_DOWNLOADING_MESSAGES)
								+ getString(R.string.IDS_ELLIPSIS));
				downloadingDialog.setIndeterminate(true);
			}
			return downloadingDialog.getDialog();
		case DIALOG_RESULT:
			// Not cancelable, so the OK button is the only way to close the result dialog.
			return DialogFactory.createBuilder(this, true).setCancelable(false).setMessage(message)
					.setPositiveButton(R.string.IDS_OK, new OkClickListener(this)).create();
		}
		return null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The theme is applied on every resume, not just once at creation.
		AppContext.getInstance().getThemeManager().applyTheme(this.getWindow());
	}
}
