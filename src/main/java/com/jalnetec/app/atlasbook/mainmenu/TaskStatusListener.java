package com.jalnetec.app.atlasbook.mainmenu;

public interface TaskStatusListener {

	/**
	 * Called with the task whose status was set.
	 */
	void onStatusChanged(Task task);
	
}
