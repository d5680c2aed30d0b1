/*
 * Turns each ResolveInfo item into a row showing the app's label with its icon on the left. The
 * base adapter supplies the row and its text view, then getView replaces the text and attaches an
 * icon scaled to the screen density.
 */
package com.jalnetec.app.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alvedor.SCHI535.R;

/**
 * The apps that can share a place, each shown with its icon and name. The items are the
 * ResolveInfo of each app.
 */
final class ShareAppAdapter extends ArrayAdapter<Object> {
	final PackageManager packageManager;

	ShareAppAdapter(Activity activity, int layoutId, Object[] items) {
		super(activity, layoutId, R.id.text1, items);
		this.packageManager = activity.getPackageManager();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		ResolveInfo info = (ResolveInfo) getItem(position);
		view.setText(info.loadLabel(packageManager));
		Drawable icon = info.loadIcon(packageManager);
		// This is 32 dp in pixels: at density 2.0 the icon is 64 by 64 px, with 16 px of padding
		// beside it.
		int size = (int) (view.getResources().getDisplayMetrics().density * 32);
		icon.setBounds(0, 0, size, size);
		view.setCompoundDrawables(icon, null, null, null);
		view.setCompoundDrawablePadding(size / 4);
		return view;
	}
}
