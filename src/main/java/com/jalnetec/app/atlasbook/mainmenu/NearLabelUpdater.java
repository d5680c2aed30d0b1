/*
 * Shows the current place text in the owner's address view and toggles the "near" and colon labels
 * and the btn2 button. The values array decides the text. Two or more entries join the first two
 * with ", " unless the second is "outofbox". One entry is shown as it is, and an empty array only
 * hides the labels.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.view.View;
import android.widget.TextView;

import com.jalnetec.util.StringUtil;
import com.alvedor.SCHI535.R;

class NearLabelUpdater implements Runnable {

	final MainViewCarousel owner;
	final String[] values;

	NearLabelUpdater(MainViewCarousel owner, String[] values) {
		this.owner = owner;
		this.values = values;
	}

	@Override
	public void run() {

		TextView nearLabel = (TextView) owner.rootView
				.findViewById(R.id.mainview_near);
		nearLabel.setText(R.string.IDS_NEAR);

		TextView colonLabel = (TextView) owner.rootView
				.findViewById(R.id.mainview_colon);
		colonLabel.setText(R.string.IDS_COLON);

		// Both labels start hidden and are shown only when non-empty address text is set below.
		nearLabel.setVisibility(View.GONE);
		colonLabel.setVisibility(View.GONE);

		View staySafeBtn = owner.rootView.findViewById(R.id.btn2);
		StringBuffer temp = new StringBuffer();
		if (values.length >= 2) {
			temp.append(values[0]);
			// "outofbox" in the second slot, in any case, disables btn2 and leaves only the first
			// value in the text.
			if (values[1].equalsIgnoreCase("outofbox")) {
				staySafeBtn.setEnabled(false);
			} else {
				// For {"A", "B"} the text becomes "A, B". An empty second value leaves only "A"
				// and does not change the button state.
				if (!StringUtil.stringEmpty(values[1])) {
					temp.append(",").append(" ").append(values[1]);
					staySafeBtn.setEnabled(true);
				}
			}
			if (!StringUtil.stringEmpty(temp.toString())) {
				owner.addressView.setText(temp.toString());
				nearLabel.setVisibility(View.VISIBLE);
				colonLabel.setVisibility(View.VISIBLE);
			} else {
				// A single space is set rather than an empty string when there is nothing to show.
				owner.addressView.setText(" ");
			}
		} else {
			if (values.length == 1) {
				if (!StringUtil.stringEmpty(values[0])) {
					nearLabel.setVisibility(View.VISIBLE);
					colonLabel.setVisibility(View.VISIBLE);
					owner.addressView.setText(values[0]);
				} else {
					owner.addressView.setText(" ");
				}
				staySafeBtn.setEnabled(true);
			}
		}

	}
}
