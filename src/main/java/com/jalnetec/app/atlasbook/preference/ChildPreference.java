package com.jalnetec.app.atlasbook.preference;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.theme.manager.ThemeManager;
import com.alvedor.SCHI535.R;

/**
 * A settings row that opens a child screen, the intent given in the XML, with the current value
 * as its summary. A row that is not changeable keeps its look but opens nothing; its click
 * listener decides what a tap does.
 */
public class ChildPreference extends Preference {

	private boolean changeable = true;

	private Intent childIntent;

	public ChildPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChildPreference(Context context) {
		super(context);
	}

	/**
	 * The child screen is held back while the row is not changeable and handed back when it is.
	 */
	public void setChangeable(boolean changeable) {
		if (this.changeable == changeable) {
			return;
		}
		this.changeable = changeable;
		if (changeable) {
			setIntent(childIntent);
		} else {
			childIntent = getIntent();
			setIntent(null);
		}
	}

	public boolean isChangeable() {
		return changeable;
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		View view = ThemeManager.getInstance().createThemedView(getContext(), parent);
		if (view == null) {
			view = super.onCreateView(parent);
		}
		return view;
	}

	@Override
	protected void onBindView(View view) {
		TextView titleView = (TextView) view.findViewById(R.id.title);
		if (titleView != null) {
			titleView.setText(getTitle());
		}
		TextView summaryView = (TextView) view.findViewById(R.id.summary);
		if (summaryView != null) {
			CharSequence summary = getSummary();
			if (!TextUtils.isEmpty(summary)) {
				summaryView.setText(summary);
				summaryView.setVisibility(View.VISIBLE);
			} else {
				summaryView.setVisibility(View.GONE);
			}
		}
		// The framework binding is used only when the themed layout lacks a title or summary view.
		if (titleView == null || summaryView == null) {
			super.onBindView(view);
		}
	}
}
