/*
 * On result code 6 of request 10006, appends the count from data[0] in parentheses to the sent
 * row's label, e.g. "label (4)", and sets the sent icon on ShareOptionsAdapter's current views.
 */
package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.atlasbook.core.ResultCallback2;
import com.alvedor.SCHI535.R;

class SentCountListener implements ResultCallback2 {
	final ShareOptionsAdapter adapter;
	
	SentCountListener(final ShareOptionsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onResult(int requestCode, int resultCode, Object data[]) {
    	switch (resultCode) {
		case 6:
			// sentText was started from the row label when getView built row 3.
			adapter.sentText.append(" ").append("(").append((Integer) data[0]).append(")");
			adapter.messageView.setText(adapter.sentText.toString());
            adapter.iconView.setImageResource(R.drawable.share_sent);
			break;
		}
	}
}
