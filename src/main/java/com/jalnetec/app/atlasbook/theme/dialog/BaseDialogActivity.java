package com.jalnetec.app.atlasbook.theme.dialog;

import android.app.Activity;
import android.os.Bundle;

import com.jalnetec.app.atlasbook.AppGlobalState;

/**
 * A see-through activity that only carries a dialog. While it is up it is the one that
 * DialogHelper.dismiss() closes, and it stands in the app's activity stack like any screen.
 */
public class BaseDialogActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		super.onCreate(savedInstanceState);
		AppGlobalState.dialogActivity = this;
		AppGlobalState.sharedHelper.push(this);
	}

	/**
	 * Leaves the activity stack as it finishes, as the app's screens do, so that clearing the
	 * stack (ActivityStack.removeAllElements) can end.
	 */
	@Override
	public void finish() {
		AppGlobalState.sharedHelper.remove(this);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		AppGlobalState.sharedHelper.remove(this);
		if (AppGlobalState.dialogActivity == this) {
			AppGlobalState.dialogActivity = null;
		}
		super.onDestroy();
	}
}
