/*
 * Runnable that, when run, passes the engine's current brightnessLevel field back to the same
 * engine's setBrightness method.
 */
package com.jalnetec.app.atlasbook.core;

class BrightnessApplier implements Runnable {

	final DeviceMonitorEngine engine;

	BrightnessApplier(DeviceMonitorEngine monitorEngine) {
		engine = monitorEngine;
	}

	@Override
	public void run() {
		engine.setBrightness(engine.brightnessLevel);
	}
}
