/*
 * Runs as the periodic check for MemoryMonitor. When used heap reaches the threshold from
 * AppPreferences2, it logs heap figures, shows toasts and writes an hprof dump, counting dumps in
 * the monitor's shared dumpCount. On the first over-threshold run after the fifth dump, it shuts
 * down the monitor's executor so the schedule ends.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Context;
import android.os.Debug;

import com.jalnetec.app.util.LogHelper.Logger;

import java.io.IOException;

class MemoryCheckTask implements Runnable {

	final MemoryMonitor monitor;

	MemoryCheckTask(MemoryMonitor monitor) {
		this.monitor = monitor;
	}

	// Dumps the heap while used memory is above the configured threshold,
	// at most five times before the monitor shuts down.
	@Override
	public void run() {
		Context context = AppContext.getInstance().getContext();
		// The preference is in megabytes: a setting of 64 gives 64 × 1024 × 1024 = 67,108,864
		// bytes.
		final long THRESHOLD_IN_BYTES = (long) (1024L * 1024L * AppPreferences2
				.getInstance(context).getMemoryDumpThreshold());
		long remainingMemory, freeMemory, allocatedMemory;

		freeMemory = Runtime.getRuntime().freeMemory();
		allocatedMemory = Runtime.getRuntime().totalMemory();
		// Used heap is total allocated minus free. For example, 48 MB allocated with 10 MB free
		// gives 38 MB used. maxMemory is only logged.
		remainingMemory = allocatedMemory - freeMemory;

		if (remainingMemory >= THRESHOLD_IN_BYTES)  {
			// Once five dumps have been taken, the schedule is stopped instead of a sixth dump
			// being written.
			if (monitor.dumpCount >= 5) {
				monitor.executor.shutdownNow();

				return;
			}

			++monitor.dumpCount;
			long maxMem = Runtime.getRuntime().maxMemory();
			StringBuffer sb = new StringBuffer();
			sb.append("Heap Size: ").append(allocatedMemory).append("bytes").append("\n");
			sb.append("Allocated: ").append(remainingMemory).append("bytes").append("\n");
			sb.append("Free: ").append(freeMemory).append("bytes").append("\n");
			sb.append("maxMem: ").append(maxMem).append("bytes\n\n");
			Logger.info("MemoryMonitorManager", sb.toString());

			long nanoTime = System.nanoTime();
			// The count plus nanoTime gives each dump file a distinct name.
			String fileName = "/sdcard/memory_prof_" + monitor.dumpCount + "_" + nanoTime + ".hprof";
			String info = "Allocated Memory reach to " + remainingMemory + "Bytes, starting heap dump...";
			monitor.showToast(context, info);

			try {
				Debug.dumpHprofData(fileName);
				monitor.showToast(context, "Memory has been dumped to file " + fileName);
			} catch (IOException e)  {
				// A failed dump is only reported in a toast. dumpCount was already raised, so the
				// failure still counts toward the five.
				monitor.showToast(context, "Memory dump failed due to: " + e);
			}
		}
	}

}
