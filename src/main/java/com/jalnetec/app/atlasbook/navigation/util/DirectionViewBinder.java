package com.jalnetec.app.atlasbook.navigation.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

/**
 * Binds a direction list row: a VisibilityFlag hides the view, a flag shows or hides it, a number
 * is an image for an image view, text for a text view and a colour for any other view (the delay
 * bar). Text is left to the adapter.
 */
class DirectionViewBinder implements SimpleAdapter.ViewBinder {

	@Override
	public boolean setViewValue(View view, Object data, String textRepresentation) {
		if (data instanceof VisibilityFlag) {
			view.setVisibility(((VisibilityFlag) data).visibility);
			return true;
		}
		view.setVisibility(View.VISIBLE);
		if (data instanceof Boolean) {
			view.setVisibility(((Boolean) data).booleanValue() ? View.VISIBLE : View.GONE);
			return true;
		}
		if (data instanceof Integer) {
			int value = ((Integer) data).intValue();
			if (view instanceof ImageView) {
				((ImageView) view).setImageResource(value);
			} else if (view instanceof TextView) {
				((TextView) view).setText(String.valueOf(value));
			} else {
				view.setBackgroundColor(value);
			}
			return true;
		}
		return false;
	}
}
