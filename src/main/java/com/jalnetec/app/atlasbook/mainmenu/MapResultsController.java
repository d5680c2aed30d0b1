package com.jalnetec.app.atlasbook.mainmenu;

/**
 * The map page of the main screen, used when home is "map": the map screen's controller, hosted
 * by MainViewActivity instead of its own activity.
 */
public class MapResultsController extends MainMenuController {

    public MapResultsController(MainViewActivity activity, int layout) {
        super(activity, layout);
    }

    /**
     * Builds the page. Without a location the first content is not loaded, because a main menu
     * task already brings its own.
     */
    public void initializeWithLocation(boolean withLocation) {
        initViews(withLocation);
        onStart();
    }
}
