/*
 * Shows the stop-navigation yes/no dialog through DialogHelper, with StopNavigationClickListener
 * receiving the answer. The activity finishes right away in onCreate, and finishes again if it is
 * restarted.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.os.Bundle;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.theme.dialog.DialogHelper;
import com.alvedor.SCHI535.R;

public class ConfirmStopNavigationDialogActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DialogHelper.showDialog(AppContext.getInstance().getContext().getString(R.string.IDS_STOP_NAVIGATION),R.string.IDS_YES,R.string.IDS_NO, new StopNavigationClickListener(this));
		finish();
	}
	
	@Override
	protected void onRestart() {
		finish();
		super.onRestart();
	}

}
