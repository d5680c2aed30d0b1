/*
 * Timer job that builds the tile loader's MapTileHandler after a delay: it clears the handler URL,
 * then creates a handler with the loader as listener and stores it in the loader's tileHandler
 * field.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.nb.maptile.MapTileHandler;
import com.jalnetec.platform.android.network.ConnectionHandler2;

import java.util.TimerTask;

class MapHandlerTask extends TimerTask {
    final TileMapLoader owner;
    final AppContext appContext;

    MapHandlerTask(TileMapLoader instance, AppContext cx) {
        this.owner = instance;
        appContext = cx;
    }

    @Override
    public void run() {
        MapTileHandler.setUrlNull();
        // Until this runs, the loader's tileHandler stays null.
        owner.tileHandler = MapTileHandler.getHandler(owner, new ConnectionHandler2(appContext.getContext().getApplicationContext(),true), appContext.getNbContext());
    }
}
