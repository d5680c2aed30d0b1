/*
 * Opens the privacy setting flow as dialogs over a bare activity. onCreate builds a
 * PrivacyRequestImpl and gives it to a PrivacyManager with a progress message. It then shows
 * dialog 63001, and onCreateDialog lets the manager build every dialog id. onResume sets the
 * alternate input-focus flag and reapplies the screen manager's window settings.
 */
package com.jalnetec.app.atlasbook.preference;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.privacy.PrivacyRequest;
import com.jalnetec.app.atlasbook.mainmenu.privacy.PrivacyManager;
import com.jalnetec.app.util.LogHelper.Logger;
import com.alvedor.SCHI535.R;

public class PrivacySettingActivity extends BaseActivity {
	PrivacyManager dialogManager;
	/**
	 * Created with the activity, so it is bound to the thread that builds the activity.
	 */
	Handler handler = new Handler();

	private PrivacyRequest createRequest() {
        return new PrivacyRequestImpl(this);
	}

	@Override
 	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.info(this, "[onCreate]");

		PrivacyRequest listener = createRequest();
		dialogManager = new PrivacyManager(this, listener);
        // The manager must be set up before onCreate shows the first dialog, since that dialog
        // comes from the manager.
        dialogManager.setShowProgress(true);
        String message = this.getString(R.string.IDS_GETTING_PRIVACY_MODE) + this.getString(R.string.IDS_ELLIPSIS);
        dialogManager.setProgressMessage(message);
        showDialogSafely(63001);
	}

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        dialog = dialogManager.createDialog(id);
        // Ids the manager does not know give null, so no dialog is shown for them.
        if (dialog == null) {
            return null;
        }
        return dialog;
    }

    @Override
    protected void onResume() {
		Logger.info(this, "[onResume]");
		super.onResume();
		// Passing the flag as both value and mask sets only FLAG_ALT_FOCUSABLE_IM and leaves the
		// other window flags as they are.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		AppContext.get().getScreenManager().applyWindowSettings(getWindow());
	}
}
