/*
 * Counts outstanding tile downloads by map key. addPending records each key once, and
 * onTileDownloaded removes a key and returns true once none remain. finished latches true at that
 * point and is never reset.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.maptile.MapTile;

import java.util.ArrayList;
import java.util.List;

public class TileDownloadTracker {

	private List pendingKeys = new ArrayList();
	private boolean finished = false;

	final void addPending(MapTile mt) {
		if (!pendingKeys.contains(mt.getMapKey())) {
			pendingKeys.add(mt.getMapKey());
		}
	}

	final boolean onTileDownloaded(MapTile mt) {
		pendingKeys.remove(mt.getMapKey());
		if (pendingKeys.isEmpty()) {
			// Removing a key that was never added is a no-op, and an empty list still reports
			// finished.
			finished = true;
		}

		Logger.debug("BackgroundTileHelper", "onMapTileDownloaded " + finished);
		return pendingKeys.isEmpty();
	}

	public boolean isFinished() {
		return finished;
	}
}
