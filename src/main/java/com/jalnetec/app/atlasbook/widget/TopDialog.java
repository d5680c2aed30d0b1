package com.jalnetec.app.atlasbook.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.jalnetec.bluetooth.BluetoothManager;
import com.alvedor.SCHI535.R;

/**
 * A small dialog at the top of the navigation screen that tells where the guidance is heard: in
 * mode 1 (the route being shown) and mode 0 (traffic) it names the audio output: the connected
 * headset, or the phone speakers.
 */
public class TopDialog extends Dialog {

	private final TextView textView;

	private int mode;

	private boolean headsetConnected;

	public TopDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		textView = new TextView(context);
		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		textView.setPadding(padding, padding, padding, padding);
		setContentView(textView);
		setCanceledOnTouchOutside(true);
		refresh();
	}

	public void setMode(int mode) {
		this.mode = mode;
		refresh();
	}

	public int getMode() {
		return mode;
	}

	public void setHeadsetConnected(boolean connected) {
		this.headsetConnected = connected;
		refresh();
	}

	private void refresh() {
		String title = getContext().getString(mode == 1 ? R.string.IDS_ROUTE : R.string.IDS_TRAFFIC);
		String output = headsetConnected
				? BluetoothManager.getInstance(getContext().getApplicationContext()).getConnectedHeadsetName()
				: null;
		if (output == null) {
			output = getContext().getString(R.string.IDS_USING_PHONE_SPEAKERS);
		}
		textView.setText(title + ": " + output);
	}
}
