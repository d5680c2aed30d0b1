/*
 * Periodically queues a server message task with the app TaskManager. It is driven by a
 * java.util.Timer whose period, in milliseconds, is read from preferences at start. Each tick runs
 * on the timer's own thread, aborts the first CompositeTask in the task list if it is still below
 * status 5, marks it with status 5 and then enqueues a fresh CompositeTask.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.mainmenu.Task;
import com.jalnetec.app.atlasbook.mainmenu.TaskManager;
import com.jalnetec.app.atlasbook.mainmenu.tasks.CompositeTask;
import com.jalnetec.app.util.LogHelper.Logger;

import java.util.Iterator;
import java.util.Timer;

public class ServerMessageScheduler {
	private Timer timer;

	private long readPeriod() {
		AppPreferences2 prefs = AppPreferences2.getInstance(AppContext.getInstance().getContext());
		String periodType = prefs.getServerMessagePeriod();
		Logger.debug(this, "[getPeriod]periodType:" + periodType);
		// A non-numeric preference string makes Long.valueOf throw NumberFormatException, so start
		// fails before any timer is created.
		return Long.valueOf(periodType);
	}
	
	public void start() {
		long period = readPeriod();
		Logger.debug(this, "[start]period:" + period);
		timer = new Timer("serverMessageTimer");
		// A delay of 0 runs the first tick immediately; later ticks follow every period.
		timer.schedule(new ServerMessageTimerTask(this), 0, period);
	}
	
	// Marks an existing server message event as cancelling, then queues a new one
	protected void addServerMessageEvent() {
		Logger.debug(this, "[checkAndAddEvent]");
		
		Iterator itor = AppContext.fromContext(AppContext.getInstance().getContext()).getTaskManager().getTasks().iterator();
		for (;itor.hasNext();) {
			Task task = (Task)itor.next();
			if (task instanceof CompositeTask) {
				int status = task.getStatus();
				Logger.debug(this, "[checkAndAddEvent]ServerMessageEvent Exist and status is:" + status);
				// Aborts only while the status is below 5. Status 5 is set either way, and the
				// loop stops at the first CompositeTask found.
				if (status < 5) {
					CompositeTask ct = (CompositeTask)task;
					ct.abort();
				}
				task.setStatus(5);
				break;
			}
		}
		
		Logger.debug(this, "[checkAndAddEvent] add ServerMessageEvent");
		TaskManager mm = AppContext.getInstance().getTaskManager();
		CompositeTask task = new CompositeTask();
		mm.enqueue(task);
	}

	public void cancel() {
		Logger.debug(this, "[cancel]");
		if (timer != null) {
			timer.cancel();
		}
	}
}
