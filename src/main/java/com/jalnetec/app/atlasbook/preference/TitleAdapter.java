package com.jalnetec.app.atlasbook.preference;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Gives a settings list a title row when its window has no action bar to show the title. It is
 * made while its screen is being constructed, before the screen has a window, so it acts once the
 * launch of the screen is done: the layout is inflated as the list's first row, with the screen's
 * title in its title view.
 */
class TitleAdapter implements Runnable {

	final Activity activity;

	final int layoutId;

	View titleView;

	TitleAdapter(Activity activity, int layoutId) {
		this.activity = activity;
		this.layoutId = layoutId;
		// Posted from the screen's construction, so it runs after the launch has created and
		// shown the screen.
		new Handler(Looper.getMainLooper()).post(this);
	}

	@Override
	public void run() {
		if (activity.getWindow() == null || activity.isFinishing() || titleView != null
				|| activity.getActionBar() != null) {
			return;
		}
		View list = activity.findViewById(android.R.id.list);
		if (list instanceof ListView) {
			titleView = View.inflate(activity, layoutId, null);
			TextView title = (TextView) titleView.findViewById(android.R.id.title);
			if (title != null) {
				title.setText(activity.getTitle());
			}
			((ListView) list).addHeaderView(titleView, null, false);
		}
	}
}
