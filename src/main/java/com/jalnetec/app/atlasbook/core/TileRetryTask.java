/*
 * Timer task that logs the tile's retry count from the owner's retryCounts. It then asks the owner
 * to request tiles again with the saved parameters.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.maptile.MapTile;
import com.jalnetec.nb.maptile.MapTileParameters;

import java.util.TimerTask;

class TileRetryTask extends TimerTask {

	final TileMapLoader owner;
	final MapTile tile;
	final MapTileParameters parameters;

	TileRetryTask(TileMapLoader loader, MapTile mt, MapTileParameters params) {
		owner = loader;
		tile = mt;
		parameters = params;
	}

	@Override
	public void run() {
		Logger.error("tilemap",
				"onRequestError " + tile.getMapKey() + ",times="
						+ owner.retryCounts.get(tile.getMapKey()));
		owner.requestTiles(parameters);
	}

}
