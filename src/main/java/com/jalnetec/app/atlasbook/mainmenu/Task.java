/*
 * Base type for the work items that TaskManager queues and schedules. A task holds a status, a
 * priority from 0 to 9, a retainable flag, listeners and softly held data. Every setStatus call
 * notifies the listeners in list order. TaskManager adds its scheduling listener to the end of the
 * list, while addListener puts new ones at the front, so listeners attached later hear changes
 * first. Subclasses supply prepare and execute; both receive the manager.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.util.Log;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public abstract class Task {
	public static final int STATUS_IDLE = 1;
	public static final int STATUS_PREPARING = 2;
	public static final int STATUS_PREPARED = 3;
	public static final int STATUS_RUNNING = 4;
	public static final int STATUS_COMPLETE = 5;
	public static final int STATUS_CANCELED = 6;
	public static final int STATUS_SUSPENDED = 7;

	/**
	 * The default is also the largest allowed value. A smaller number ranks higher:
	 * ScheduleListener preempts the running task only for a lower value.
	 */
	private final static int DEFAULT_PRIORITY = 9;
	private final static int MIN_PRIORITY = 0;
	private final static int NO_STATUS = -1;
	private final static int[] VALID_STATUSES = {
		STATUS_IDLE,
		STATUS_PREPARING,
		STATUS_PREPARED,
		STATUS_RUNNING,
		STATUS_COMPLETE,
		STATUS_CANCELED,
		STATUS_SUSPENDED,
	};

	private int status = STATUS_IDLE;
	private int priority = DEFAULT_PRIORITY;
	private boolean retainable = true;
	private List listeners = new ArrayList();
	/**
	 * Data is held through a SoftReference, so getData can return null once the referent has been
	 * collected.
	 */
	private SoftReference dataRef;

	public Task() {
		super();
	}

	public Task(Object data) {
		dataRef = new SoftReference(data);
	}

	/**
	 * Builds the class name plus the status label and logs it under the "@@@" tag; STATUS_IDLE and
	 * STATUS_SUSPENDED add no label.
	 */
	private void logStatus(int status) {
		StringBuffer text = new StringBuffer(getClass().getName());
		switch (status) {
		case STATUS_PREPARING: {
			text.append(": STATUS_PREPARING");
			break;
		}
		case STATUS_PREPARED: {
			text.append(": STATUS_PREPARED");
			break;
		}
		case STATUS_RUNNING: {
			text.append(": STATUS_RUNNING");
			break;
		}
		case STATUS_COMPLETE: {
			text.append(": STATUS_COMPLETE");
			break;
		}
		case STATUS_CANCELED: {
			text.append(": STATUS_CANCELED");
			break;
		}
		}
		Log.i("@@@", text.toString());
	}

	private void notifyListeners() {
		// listeners may change the list while being notified
		for (int i = 0; i < listeners.size(); i++) {
			((TaskStatusListener) listeners.get(i)).onStatusChanged(this);
		}
	}

	public final void addListener(TaskStatusListener listener) {
		// Inserting at index 0 makes the newest listener the first one notified.
		listeners.add(0, listener);
	}

	protected abstract void prepare(TaskManager manager);

	public void setData(Object data) {
		dataRef = new SoftReference(data);
	}

	public void setRetainable(boolean retainable) {
		this.retainable = retainable;
	}

	public boolean isRetainable() {
		return retainable;
	}

	public final void setPriority(int priority) {
		// For example, 10 or -1 throws, while 0 through 9 are accepted.
		if (priority > DEFAULT_PRIORITY || priority < MIN_PRIORITY) {
			throw new IllegalArgumentException("priority must between "
					+ MIN_PRIORITY + " and " + DEFAULT_PRIORITY);
		}

		this.priority = priority;
	}

	protected abstract void execute(TaskManager manager);

	public final void setStatus(int status) {
		// checks that status is one of the valid statuses
		int temp = NO_STATUS;
		for (int i = 0; i < VALID_STATUSES.length; i++) {
			if (status == VALID_STATUSES[i]) {
				temp = status;
				break;
			}
		}
		if (temp == NO_STATUS) {
			throw new IllegalArgumentException("Illegal event status!");
		}

		// Listeners are notified even when the new status equals the old one.
		this.status = status;
		notifyListeners();
	}

	public void cancel(TaskManager manager) {
		// STATUS_CANCELED reaches ScheduleListener, which drops the task from the manager and may
		// schedule the next one.
		setStatus(STATUS_CANCELED);
	}

	public void pause(TaskManager manager) {
		// a running task goes back to the prepared state
		if (getStatus() == Task.STATUS_RUNNING) {
			// This PREPARED notification reaches every listener still attached, which is why
			// ScheduleListener detaches the cleanup listener before pausing a task.
			setStatus(Task.STATUS_PREPARED);
		}
	}

	public final int getPriority() {
		return priority;
	}

	public boolean canExecute(TaskManager eventQueue) {
		return true;
	}

	public Object getData() {
		return dataRef == null ? null : dataRef.get();
	}

	public boolean shouldSchedule(TaskManager eventQueue) {
		return true;
	}

	public final int getStatus() {
		return status;
	}

	public final List getListeners() {
		return listeners;
	}
}
