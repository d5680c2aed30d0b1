/*
 * Backs a list of purchase bundles: each row id is its position, and each row is a text view with
 * the bundle's title.
 */
package com.jalnetec.app.atlasbook.preference;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnetec.ab.auth.PurchaseOption;
import com.alvedor.SCHI535.R;

import java.util.Vector;

/**
 * One row per bundle (PurchaseOption.Bundle), showing its title.
 */
public class BundleAdapter extends BaseAdapter {

	final Activity activity;

	final Vector bundles;

	public BundleAdapter(Activity activity, Vector bundles) {
		this.activity = activity;
		// A null vector becomes an empty one, so the list shows no rows instead of failing on the
		// first count.
		this.bundles = bundles != null ? bundles : new Vector();
	}

	@Override
	public int getCount() {
		return bundles.size();
	}

	@Override
	public Object getItem(int position) {
		return bundles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused, or else the layout is inflated; its root must be a TextView
		// and every element a PurchaseOption.Bundle.
		TextView row = (TextView) (convertView != null ? convertView
				: View.inflate(activity, R.layout.custom_list_item, null));
		row.setText(((PurchaseOption.Bundle) bundles.get(position)).getTitle());
		return row;
	}
}
