package com.jalnetec.app.atlasbook.mainmenu;

class DelayedHideRunnable implements Runnable {
	
	final DelayedHideTask task;
	
	DelayedHideRunnable(DelayedHideTask task) {
		this.task = task;
	}
	
	public void run() {
        // Anchors the indicators on the view captured by the task, passing null as the second
        // argument.
        task.mainMenu.showRouteIndicators(task.anchorView, null);
    }
}
