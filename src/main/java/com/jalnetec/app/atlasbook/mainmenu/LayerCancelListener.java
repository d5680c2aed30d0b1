package com.jalnetec.app.atlasbook.mainmenu;

import android.content.DialogInterface;

/**
 * Cancel on the layers dialog: the layers stay as they were. The dismiss listener makes the
 * layers button clickable again.
 */
class LayerCancelListener implements DialogInterface.OnClickListener {

	final MainMenuController mainMenu;

	LayerCancelListener(MainMenuController mainMenu) {
		this.mainMenu = mainMenu;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
