package com.jalnetec.app.atlasbook.mainmenu;

import android.view.MotionEvent;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;

/**
 * The follow-me mode of the map (STATE_LIST): the map keeps the current location in view. Any
 * other state, a stop or a touch on the map returns the screen to the normal mode.
 */
class ConfigDataSource extends MapMode {

	private final MainMenuController mainMenu;

	ConfigDataSource(MainMenuController mainMenu) {
		this.mainMenu = mainMenu;
	}

	@Override
	public int getState() {
		return MODE_ALTERNATE;
	}

	@Override
	public void setState(int item) {
		if (item != MODE_ALTERNATE) {
			stop();
		}
	}

	/**
	 * Following goes on when the screen comes back.
	 */
	@Override
	public void resume(BaseActivity activity) {
		mainMenu.startFollowMeProcess(MODE_ALTERNATE);
	}

	@Override
	public void stop() {
		mainMenu.stopFollowMeProcess(false);
		mainMenu.selectState(MainMenuController.STATE_NORMAL);
	}

	/**
	 * The tracker is released by the controller, so the mode holds nothing of its own.
	 */
	@Override
	public void release() {
	}

	@Override
	public void reset() {
		mainMenu.stopFollowMeProcess(true);
		mainMenu.selectState(MainMenuController.STATE_NORMAL);
	}

	/**
	 * The touch is left to the map; its end resets the mode.
	 */
	@Override
	public boolean onTouch(MotionEvent event) {
		return false;
	}
}
