package com.jalnetec.app.atlasbook.mainmenu;

import android.view.View;

import com.jalnetec.app.atlasbook.feature.FeatureHandler;

class DelayedHideTask extends FeatureHandler {

	final MainMenuController mainMenu;
	final View anchorView;
	
	DelayedHideTask(MainMenuController mainMenu, View view) {
		this.mainMenu = mainMenu;
		this.anchorView = view;
	}
	
	
	@Override
	public void apply() {
        // Results are cleared first. The new search starts later, through a post on the map view.
        mainMenu.clearResults();
        mainMenu.tileMap.post(new DelayedHideRunnable(this));
    }
	
}
