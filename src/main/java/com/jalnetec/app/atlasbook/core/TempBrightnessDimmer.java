/*
 * Lowers the engine's temporary brightness toward the day scale in 0.05 steps. Each run applies
 * the current level, then reposts the engine's dimRunnable after 100 ms until the target is
 * reached, and a final run applies the target itself.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.util.LogHelper.Logger;

class TempBrightnessDimmer implements Runnable {

	final DeviceMonitorEngine engine;

	TempBrightnessDimmer(DeviceMonitorEngine monitorEngine) {
		engine = monitorEngine;
	}

	@Override
	public void run() {
		Logger.debug("DeviceMonitorEngine", "mTempBrightnessLevel =" + engine.tempBrightnessLevel);
		if (engine.tempBrightnessLevel > engine.dayBrightnessScale) {
			engine.setScreenBrightness(engine.tempBrightnessLevel);
			engine.tempBrightnessLevel = engine.tempBrightnessLevel - 0.05F;
			// Clamping lands the last step exactly on the target, so the equality branch ends the
			// loop. For example, with a target of 0.3, a run at 0.32 applies 0.32 and moves to
			// 0.27, which is clamped to 0.3. The next run applies 0.3 and stops.
			if (engine.tempBrightnessLevel < engine.dayBrightnessScale) {
				engine.tempBrightnessLevel = engine.dayBrightnessScale;
			}
			// A level already below the target matches neither branch, so nothing is applied.
			engine.mainHandler.postDelayed(engine.dimRunnable, 100L);
		} else if (engine.tempBrightnessLevel == engine.dayBrightnessScale) {
			engine.setScreenBrightness(engine.tempBrightnessLevel);
		}
	}
}
