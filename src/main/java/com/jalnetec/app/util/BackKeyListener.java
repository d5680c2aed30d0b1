package com.jalnetec.app.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Keeps a dialog up when Back is pressed, so one of its choices has to be made.
 */
public class BackKeyListener implements DialogInterface.OnKeyListener {

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_BACK;
	}
}
