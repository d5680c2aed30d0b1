/*
 * When a task reports STATUS_PREPARED, this listener detaches itself from that task and then has
 * the task execute with its manager.
 */
package com.jalnetec.app.atlasbook.mainmenu;

class CleanupListener implements TaskStatusListener {

	final TaskManager owner;

	CleanupListener(TaskManager owner) {
		this.owner = owner;
	}

	@Override
	public void onStatusChanged(Task task) {
		if (task.getStatus() == Task.STATUS_PREPARED) {
			task.getListeners().remove(owner.cleanupListener);
			task.execute(owner);
		}
	}
}
