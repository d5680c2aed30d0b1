package com.jalnetec.app.atlasbook.search;

/**
 * Presents the find menu in portrait. The portrait screen holds the same tagged buttons as the
 * landscape one, so the buttons are handled as FindMainMenuController handles them.
 */
class TabletContentPresenter extends FindMainMenuController {

	TabletContentPresenter(FindMainView view) {
		super(view);
	}
}
