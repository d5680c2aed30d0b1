/*
 * Dialog-only activity: onCreate shows dialog 0, which holds a single-choice list with two options
 * (correct automatically, or go to city selections) under a download-options header. The dialog
 * cannot be cancelled and takes back-key presses through BackKeyListener. Item clicks go to
 * StorageOptionItemClickListener, and launchStorageTarget either opens CityListActivity in a new
 * task or relaunches the app's launcher activity, in both cases passing "ecm_notification_fail" as
 * 1.
 */
package com.jalnetec.app.atlasbook;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.preference.CityListActivity;
import com.jalnetec.app.util.BackKeyListener;
import com.jalnetec.app.util.UiUtils;
import com.alvedor.SCHI535.R;

import java.util.ArrayList;
import java.util.List;

public class StorageOptionDialogActivity extends Activity {
	/**
	 * Opens the city list when the main activity is running, otherwise relaunches the app's
	 * main activity.
	 */
	final void launchStorageTarget() {
		if (UiUtils.isMainActivityRunning(getApplicationContext())) {
			Intent intent = new Intent(getApplicationContext(), CityListActivity.class);
			// Started from the application context, which needs FLAG_ACTIVITY_NEW_TASK. CLEAR_TOP
			// reuses an existing city list instead of stacking a new one.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("ecm_notification_fail", 1);
			intent.putExtra("ecm_3d_need_sync", false);
			getApplicationContext().startActivity(intent);
		} else {
			Intent launcherIntent = new Intent();
			// The target class name is this package name followed by ".SCHI535".
			launcherIntent.setClassName(getApplicationContext(), getPackageName()
					.concat(".")
					.concat("SCHI535"));
			launcherIntent.putExtra("ecm_notification_fail", 1);
			launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			launcherIntent.setAction(Intent.ACTION_MAIN);
			launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			launcherIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// These flags bring an existing task forward instead of starting a new copy of the
			// launcher activity.
			launcherIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			getApplicationContext().startActivity(launcherIntent);
		}
	}

	private void setupDialog(Dialog dialog) {

		ListView list = (ListView) dialog.findViewById(R.id.share_traffic_list);
		// The adapter's item order sets the click positions: 0 is automatic correction, 1 is city
		// selection.
		list.setOnItemClickListener(new StorageOptionItemClickListener(this));
		list.setDivider(getResources().getDrawable(android.R.drawable.divider_horizontal_bright));
		List<String> text = new ArrayList<String>();
		text.add(getString(R.string.IDS_CORRECT_AUTOMATICALLY));
		text.add(getString(R.string.IDS_GO_TO_CITIES_SELECTIONS));
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.pref_share_traffic_items, text);
		list.setAdapter(adapter);
		list.setFocusable(true);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// The first option is preselected.
		list.setItemChecked(0, true);
		View footerView = dialog.findViewById(R.id.share_traffic_footer);
		// The footer is hidden, although its text is still filled in below.
		footerView.setVisibility(View.GONE);
		dialog.setOnKeyListener(new BackKeyListener());
		TextView tx = (TextView) dialog.findViewById(R.id.share_traffic_header_text);
		tx.setText(R.string.IDS_DOWNLOAD_OPTIONS);

		tx = (TextView) dialog.findViewById(R.id.share_traffic_footer_text);
		tx.setText(Html.fromHtml("<b>" + getString(R.string.IDS_WARNING) + "</b> "
				+ getString(R.string.IDS_INSUFFICIENT_SPACE_TO_STORE)));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The activity has no layout of its own. Its only content is this dialog.
		showDialog(0);
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;
		if (id == 0) {
			dialog = new Dialog(this);
			// Not cancelable, so the dialog can only close through the list or the back-key
			// listener.
			dialog.setCancelable(false);
			dialog.findViewById(android.R.id.title).setVisibility(View.GONE);
			// The shared layout is added as content, then setupDialog looks up its list, header
			// and footer by id.
			dialog.addContentView(View.inflate(this, R.layout.preference_share_traffic, null),
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
			setupDialog(dialog);

		} else {
			dialog = super.onCreateDialog(id);
		}

		return dialog;
	}

}
