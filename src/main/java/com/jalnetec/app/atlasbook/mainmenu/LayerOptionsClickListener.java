/*
 * Confirm handler for the layer dialog. If the edited flags differ from the controller's
 * layerFlags, it copies them, refreshes the map, applies satellite mode, sets the overlay from the
 * third flag and saves all three flags to preferences.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;

import java.util.Arrays;

class LayerOptionsClickListener implements DialogInterface.OnClickListener
{
	final MainMenuController controller;
	final boolean[] flags;

	LayerOptionsClickListener(MainMenuController controller, boolean[] flags)
	{
		this.controller = controller;
		this.flags = flags;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Arrays.equals compares the arrays element by element, so an unchanged selection just
		// dismisses the dialog and skips the refresh and save.
		if(Arrays.equals(this.controller.layerFlags, this.flags))
		{
			dialog.dismiss();
		}
		else
		{
			// Exactly three entries are copied, so both arrays need a length of at least 3.
			this.controller.layerFlags[0] = this.flags[0];
			this.controller.layerFlags[1] = this.flags[1];
			this.controller.layerFlags[2] = this.flags[2];
			this.controller.runWhenMapReady();
			this.controller.applySatelliteMode();
			this.controller.tileMap.getMapController().setOverlayEnabled(this.controller.layerFlags[2]);
			// The preferences are written last, after the map has already been updated with the
			// new flags.
			AppPreferences2.getInstance(AppContext.getInstance().getContext()).saveMapLayers(this.controller.layerFlags[0], this.controller.layerFlags[1], this.controller.layerFlags[2]);
		}
	}
}
