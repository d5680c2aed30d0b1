package com.jalnetec.app.atlasbook.navigation.state;

import com.jalnetec.app.atlasbook.navigation.model.ViewMode;

/**
 * Maps a view mode to its item in the navigation view dialog.
 */
public final class DisplayModes {
	private DisplayModes() {
	}

	/**
	 * The dialog lists the modes in ViewMode order, so the index is the ordinal.
	 */
	public static int indexOf(ViewMode mode) {
		return mode.ordinal();
	}
}
