/*
 * Lets the user pick a GPS file by browsing folders in a GPSFileExplorer view, which starts from
 * the file name stored in preferences. The explorer fills the fb_list_parent layout with weight 1,
 * and its selection goes to GPSFileListener. Back moves up one folder until the explorer cannot go
 * higher, then closes the screen.
 */
package com.jalnetec.app.atlasbook.preference;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.alvedor.SCHI535.R;

public class GPSChooseActivity extends BaseActivity {

	private GPSFileExplorer fileExplorer;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gps_choose_view);
		fileExplorer = new GPSFileExplorer(this, AppPreferences2.getInstance(AppContext.getInstance().getContext()).getGpsFileName());
		LinearLayout layout = (LinearLayout) findViewById(R.id.fb_list_parent);
		fileExplorer.setGPSFileListener(new GPSFileListener(
				GPSChooseActivity.this));
		layout.addView(fileExplorer, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));

		fileExplorer.requestFocus();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (fileExplorer.canGoUp()) {
				fileExplorer.goUp();
			} else {
				finish();
			}
		}
		// Returns false for every key, back included, so no key event is reported as handled here.
		return false;
	}
}
