/*
 * On the first change of its map item, sends request 50006 with byte 11, its POI and the string
 * "map", then detaches itself from the item.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.nb.data.POI;
import com.jalnetec.ui.tilemap.android.MapOverlayItem;
import com.jalnetec.ui.tilemap.android.OverlayItemListener;

class PoiListOverlayListener implements OverlayItemListener
{
	final MainMenuController controller;
	final POI                poi;

	PoiListOverlayListener(MainMenuController controller, POI poi)
	{
		this.controller = controller;
		this.poi = poi;
	}

	@Override
	public void onOverlayChanged(MapOverlayItem item)
	{
		AppContext.getInstance().request(50006, new Object[] {Byte.valueOf((byte)11), this.poi, "map"}, null);
		// Clearing the listener makes the request fire once per item, because later changes no
		// longer reach this object.
		item.setListener(null);
	}
}
