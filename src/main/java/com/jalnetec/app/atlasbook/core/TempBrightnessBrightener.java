/*
 * Raises the engine's temporary brightness toward the night scale in 0.05 steps. Each run applies
 * the current level, then reposts the engine's brightRunnable after 100 ms until the target is
 * reached, and a final run applies the target itself.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.util.LogHelper.Logger;

class TempBrightnessBrightener implements Runnable {

	final DeviceMonitorEngine engine;

	TempBrightnessBrightener(DeviceMonitorEngine monitorEngine) {
		engine = monitorEngine;
	}

	@Override
	public void run() {
		Logger.debug("DeviceMonitorEngine", "mTempBrightnessLevel =" + engine.tempBrightnessLevel);
		if (engine.tempBrightnessLevel < engine.nightBrightnessScale) {
			engine.setScreenBrightness(engine.tempBrightnessLevel);
			engine.tempBrightnessLevel = engine.tempBrightnessLevel + 0.05F;
			// Clamping lands the last step exactly on the target, so the equality branch ends the
			// loop. For example, with a target of 0.6, a run at 0.58 applies 0.58 and moves to
			// 0.63, which is clamped to 0.6. The next run applies 0.6 and stops.
			if (engine.tempBrightnessLevel > engine.nightBrightnessScale) {
				engine.tempBrightnessLevel = engine.nightBrightnessScale;
			}
			// A level already above the target matches neither branch, so nothing is applied.
			engine.mainHandler.postDelayed(engine.brightRunnable, 100L);
		} else if (engine.tempBrightnessLevel == engine.nightBrightnessScale) {
			engine.setScreenBrightness(engine.tempBrightnessLevel);
		}
	}
}
