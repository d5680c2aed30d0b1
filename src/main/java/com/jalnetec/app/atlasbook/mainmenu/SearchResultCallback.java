/*
 * Routes results of a search request to the main menu controller by request type. Type 6 hands the
 * location item to handleLocationAction, together with the request id and feature handler given at
 * construction. Type 0 re-enables the POI list and clears the pending flags. Types 3 and 5 store
 * an NBException in lastError and send it with what 11 to the handler, which shows it and resets
 * state.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.os.Message;

import com.jalnetec.app.atlasbook.core.ResultCallback2;
import com.jalnetec.app.atlasbook.core.message.ErrorRequest;
import com.jalnetec.app.atlasbook.core.message.LocationItem;
import com.jalnetec.app.atlasbook.feature.FeatureHandler;
import com.jalnetec.nb.NBException;

class SearchResultCallback implements ResultCallback2 {

	final MainMenuController mainMenu;
	final int requestId;
	final FeatureHandler task;
	
	SearchResultCallback(MainMenuController mainMenu, int requestId, FeatureHandler task) {
		this.mainMenu = mainMenu;
		this.requestId = requestId;
		this.task = task;
	}
	
	/**
	 * The id given at construction, this.requestId, is what gets passed on, not the parameter of
	 * the same name.
	 */
	public void onResult(int requestId, int requestType, Object[] data) {

        if (requestType == 6) {
        	LocationItem item = (LocationItem)data[1];
            mainMenu.handleLocationAction(this.requestId, item, this.task);
            mainMenu.activity.runOnUiThread(new SearchCompleteRunnable(this));
            mainMenu.cancelPending = false;
        } else if (requestType == 0) {
        	mainMenu.poiListButton.setEnabled(true);
            mainMenu.cancelPending = false;
            mainMenu.requestPending = false;
        } else if (requestType == 3) {
            // For type 3 the map state is restored here and again when the handler runs message
            // 11.
            mainMenu.restoreMapState();
            mainMenu.lastError = ((ErrorRequest) data[1]).getException();
            mainMenu.handler.sendMessage(Message.obtain(mainMenu.handler,
                    11, mainMenu.lastError));
        } else if (requestType == 5) {
        	mainMenu.lastError = new NBException(2002);
            mainMenu.handler.sendMessage(Message.obtain(mainMenu.handler,
                    11, mainMenu.lastError));
        }
        return;
	}
	
}
