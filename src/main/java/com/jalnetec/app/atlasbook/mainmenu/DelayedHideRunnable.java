package com.jalnetec.app.atlasbook.mainmenu;

class DelayedHideRunnable implements Runnable {
	
	final DelayedHideTask task;
	
	DelayedHideRunnable(DelayedHideTask task) {
		this.task = task;
	}
	
	public void run() {
        // Searches from the view captured by the task; the null location means the map centre.
        task.mainMenu.startSearchAt(task.anchorView, null);
    }
}
