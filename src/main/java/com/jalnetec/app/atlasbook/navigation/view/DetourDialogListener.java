package com.jalnetec.app.atlasbook.navigation.view;

import android.content.DialogInterface;

/**
 * The detour dialogs' yes: 1011 detours around the entered length, 1014 around the chosen traffic.
 */
class DetourDialogListener implements DialogInterface.OnClickListener {
	final DetourScreen screen;
	final int dialogId;

	DetourDialogListener(DetourScreen screen, int dialogId) {
		this.screen = screen;
		this.dialogId = dialogId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (dialogId == 1014) {
			screen.requestSelectedDetour();
		} else {
			double length = 0;
			try {
				length = Double.parseDouble(screen.lengthInput.getText().toString().trim());
			} catch (NumberFormatException e) {
				// nothing entered: no detour
			}
			screen.requestRangeDetour(length);
		}
	}
}
