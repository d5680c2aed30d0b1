package com.jalnetec.app.atlasbook.mainmenu;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import com.jalnetec.app.util.LogHelper.Logger;

/**
 * Runs queued tasks one at a time. A smaller priority number means the task runs sooner. A task
 * that finishes or is canceled while not retainable blocks later tasks of the same class until
 * clearAll.
 */
public class TaskManager {

	// the lock is used to synchronize schedule related methods so that only
	// one thread is running a scheduling task.
	// This way entire event queue can be safeguarded
	Object lock = new Object();
	final LinkedList queue = new LinkedList();
	/**
	 * Class names whose tasks finished or were canceled while not retainable. enqueue drops any
	 * task of these classes.
	 */
	final List ignoredClasses = new ArrayList();
	Task current = null;
	private final TaskStatusListener taskListener = new ScheduleListener(this);
	TaskStatusListener cleanupListener = new CleanupListener(this);

	private final Comparator priorityComparator = new PriorityComparator(this);
	private SoftReference addCleanupListener;

	/**
	 * Adds the cleanup listener at most once, so a prepared task is executed once and not once per
	 * attach.
	 */
	private final void attachCleanupListener() {
		if (!current.getListeners().contains(cleanupListener)) {
			current.addListener(cleanupListener);
		}
	}

	// a prepared task is taken first, otherwise the head of the sorted queue
	private Task pollNext() {
		// Collections.sort is stable, so tasks with equal priority keep the order they were
		// enqueued in.
		Collections.sort(queue, priorityComparator);
		Iterator it = queue.iterator();
		Task task = null;
		while (it.hasNext()) {
			task = (Task) it.next();
			if (task.getStatus() == Task.STATUS_PREPARED) {
				queue.remove(task);
				return task;
			}
		}

		return (Task) queue.poll();
	}

	/**
	 * Only one task is current. If canExecute is false, or the status is neither preparing nor
	 * prepared, the current task just waits here.
	 */
	public void schedule() {
		synchronized (lock) {
			if (queue.size() != 0 || current != null) {
				if (current == null) {
					current = pollNext();
				}

				if (current.canExecute(this)) {
					if (current.getStatus() == Task.STATUS_PREPARING) {
						// the task is run once it reports being prepared
						attachCleanupListener();
					} else if (current.getStatus() == Task.STATUS_PREPARED) {
						// already prepared, run it now
						current.execute(this);
					}
				}
			}
		}
	}

	public void enqueue(Task taskToEnqueue) {
		if (taskToEnqueue != null) {
			synchronized (lock) {
				// if the task is not duplicated in the queue then we add it
				if (!queue.contains(taskToEnqueue)
						&& !ignoredClasses.contains(taskToEnqueue.getClass()
								.getName())) {
					final List listeners = taskToEnqueue.getListeners();

					// Appended last so the manager hears each status change after the task's own
					// listeners. addListener puts the cleanup listener in front of it.
					listeners.add(listeners.size(), taskListener);

					// The soft reference can be cleared by the collector, so the task may get null
					// here.
					if (addCleanupListener != null) {
						taskToEnqueue.setData(addCleanupListener.get());
					}
					queue.add(taskToEnqueue);

					// The task stays queued even if prepare throws. prepare may report PREPARED at
					// once, and the reentrant lock lets the schedule listener run on this thread.
					try {
						taskToEnqueue.prepare(this);
					} catch (Exception e) {
						Logger.log(e);
					}
				}
			}
		}
	}

	/**
	 * Queues the task, then lets the manager pick the task that runs next.
	 */
	public void execute(Task task) {
		enqueue(task);
		schedule();
	}

	/**
	 * Each task gets its own soft reference to the same object.
	 */
	public void setData(Object data) {
		synchronized (lock) {
			addCleanupListener = new SoftReference(data);
			if (current != null) {
				current.setData(addCleanupListener.get());
			}
			final Iterator iter = queue.iterator();
			while (iter.hasNext()) {
				((Task) iter.next()).setData(addCleanupListener.get());
			}
		}
	}

	public void clearAll(boolean cancelActiveTask) {
		synchronized (lock) {
			Iterator iterator = queue.iterator();
			while (iterator.hasNext()) {
				final Task task = (Task) iterator.next();
				// Listeners are removed before cancel so the schedule listener does not edit the
				// queue while this iterator walks it.
				task.getListeners().clear();
				task.cancel(this);
			}

			queue.clear();
			// Ignored classes are cleared before the active task is canceled. So an active task
			// that is not retainable and still carries the schedule listener puts its class back
			// on the list.
			ignoredClasses.clear();

			if (current != null && cancelActiveTask) {
				current.cancel(this);
			}
		}
	}

	public int getTaskCount() {
		// The active task counts as one. For example, 2 queued plus 1 running gives 3.
		return queue.size() + (current == null ? 0 : 1);
	}

	/**
	 * The schedule listener then drops the task and may schedule the next one.
	 */
	public void cancelCurrent() {
		synchronized (lock) {
			if (current != null) {
				current.cancel(this);
			}
		}
	}

	/**
	 * Returns a copy including the active task, sorted by priority. Changing it does not change
	 * the queue.
	 */
	public List getTasks() {
		List list = null;
		synchronized (lock) {
			list = ((List) queue.clone());
			if (current != null) {
				list.add(current);
			}

			Collections.sort(list, priorityComparator);
		}

		return list;
	}
}
