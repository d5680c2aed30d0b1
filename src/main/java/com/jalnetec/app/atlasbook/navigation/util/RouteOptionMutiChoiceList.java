package com.jalnetec.app.atlasbook.navigation.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Checkable;
import android.widget.TextView;

/**
 * A multiple choice list of route options. A tap toggles the item's flag in the array given to it,
 * so the owner reads the choice from that array. Items can be disabled; a disabled item shows
 * dimmed and does not toggle.
 */
public class RouteOptionMutiChoiceList extends ArrayAdapter<String> {
	private final boolean[] checked;
	private final int textViewId;
	private boolean[] enabledItems;

	public RouteOptionMutiChoiceList(Context context, String[] items, int resource, int textViewId, boolean[] checked) {
		super(context, resource, textViewId, items);
		this.textViewId = textViewId;
		this.checked = checked;
	}

	public void setEnableItems(boolean[] enabledItems) {
		this.enabledItems = enabledItems;
		notifyDataSetChanged();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return enabledItems == null || position >= enabledItems.length || enabledItems[position];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		boolean enabled = isEnabled(position);
		row.setEnabled(enabled);
		View text = row.findViewById(textViewId);
		if (text instanceof TextView) {
			((TextView) text).setEnabled(enabled);
		}
		View check = text instanceof Checkable ? text : row;
		if (check instanceof Checkable) {
			((Checkable) check).setChecked(checked[position]);
		}
		row.setOnClickListener(enabled ? new ToggleClickListener(this, position) : null);
		return row;
	}

	/**
	 * Flips the item's flag and shows the new state.
	 */
	void toggle(int position) {
		checked[position] = !checked[position];
		notifyDataSetChanged();
	}
}
