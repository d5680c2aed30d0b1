package com.jalnetec.app.atlasbook.mainmenu;

public interface MainMenuPageListener {

	/**
	 * Called with the task of the page that was selected.
	 */
	void onPageSelected(Task task);
	
}
