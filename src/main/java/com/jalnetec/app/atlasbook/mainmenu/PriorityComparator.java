/*
 * Orders tasks by ascending priority number, so a task with a smaller value sorts ahead of one
 * with a larger value. Equal priorities compare as 0.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import java.util.Comparator;

class PriorityComparator implements Comparator {
	final TaskManager owner;

	PriorityComparator(TaskManager owner) {
		this.owner = owner;
	}

	public int comparePriority(Task task1, Task task2) {
		return task1.getPriority() < task2.getPriority() ? -1
				: task1.getPriority() == task2.getPriority() ? 0 : 1;
	}

	@Override
	public int compare(Object task1, Object task2) {
		return comparePriority((Task) task1, (Task) task2);
	}
}
