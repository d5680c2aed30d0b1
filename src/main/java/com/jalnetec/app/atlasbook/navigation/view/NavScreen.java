package com.jalnetec.app.atlasbook.navigation.view;

import android.view.Menu;
import android.view.View;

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
	default void updateMenu(Menu menu) {
		menu.clear();
		populateMenu(menu);
	}

	/**
	 * The orientation changed (Configuration.ORIENTATION_*); a screen that fits any orientation
	 * leaves it so.
	 */
	default void updateMenuState(int orientation) {
	}

	default void hide() {
		setVisibility(View.GONE);
	}

	/**
	 * The screen is a view (View.setVisibility).
	 */
	void setVisibility(int visibility);

	void updateTrip(ITrip trip);
}
