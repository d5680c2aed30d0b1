package com.jalnetec.app.atlasbook.navigation.view;

import android.view.Menu;

import com.jalnetec.nb.navigation.ITrip;

/**
 * A screen the navigation controllers show in their root container: it fills the options menu,
 * follows the trip and a change of orientation, and can be hidden.
 */
public interface NavScreen {
	/**
	 * Adds the screen's items to the options menu.
	 */
	void populateMenu(Menu menu);

	/**
	 * Replaces the options menu's items with the screen's.
	 */
	void updateMenu(Menu menu);

	/**
	 * The orientation changed (Configuration.ORIENTATION_*).
	 */
	void updateMenuState(int orientation);

	void hide();

	void updateTrip(ITrip trip);
}
