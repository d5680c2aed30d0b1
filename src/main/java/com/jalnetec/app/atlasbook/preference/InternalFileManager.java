package com.jalnetec.app.atlasbook.preference;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.alvedor.SCHI535.R;

/**
 * Test tool: browses the app's internal files, starting in its files folder. A tap on a file
 * shows its path and size.
 */
public class InternalFileManager extends BaseActivity {

	private GPSFileExplorer fileExplorer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gps_choose_view);
		fileExplorer = new GPSFileExplorer(this, null);
		fileExplorer.setGPSFileListener(new GPSFileListener(this));
		LinearLayout layout = (LinearLayout) findViewById(R.id.fb_list_parent);
		layout.addView(fileExplorer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
		fileExplorer.requestFocus();
	}

	/**
	 * Back moves up one folder, up to the app's own data folder.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && fileExplorer.canGoUp()
				&& !fileExplorer.getFolder().getAbsolutePath().equals(getApplicationInfo().dataDir)) {
			fileExplorer.goUp();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
