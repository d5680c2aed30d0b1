package com.jalnetec.app.atlasbook.mainmenu;

class ScheduleListener implements TaskStatusListener {
	final TaskManager owner;

	ScheduleListener(TaskManager owner) {
		this.owner = owner;
	}

	@Override
	public void onStatusChanged(Task task) {
		// Read before taking the lock, so the status that was reported is the one acted on.
		int newStatus = task.getStatus();
		synchronized (owner.lock) {
			switch (newStatus) {
			case Task.STATUS_PREPARED: {
				if (owner.current != null) {
					// only preempt if new task has higher priority
					if (task.getPriority() < owner.current.getPriority()) {
						// remove cleanup listener from current and pause it
						// add it back to the events queue
						owner.current.getListeners().remove(owner.cleanupListener);
						owner.current.pause(owner);
						owner.queue.add(owner.current);
						owner.current = task;
						owner.queue.remove(task);
						// The new current task is already prepared, so schedule executes it right
						// away if canExecute allows.
						owner.schedule();
					}
				}

				break;
			}
			case Task.STATUS_COMPLETE:
			case Task.STATUS_CANCELED: {
				if (task == owner.current) {
					owner.current = null;
				} else {
					owner.queue.remove(task);
				}

				// From now on enqueue drops tasks of this class until clearAll.
				if (!task.isRetainable()) {
					owner.ignoredClasses.add(task.getClass().getName());
				}

				// Later status changes of a finished task no longer reach the manager.
				task.getListeners().clear();
				if (task.shouldSchedule(owner)) {
					owner.schedule();
				}

				break;
			}
			}
		}
	}
}
