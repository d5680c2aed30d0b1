/*
 * Callbacks for screen on and off, call end, dialog dismissal and a zoom value.
 */
package com.jalnetec.app.atlasbook.navigation.dialog;

public interface ScreenEventListener {
	public abstract void onScreenOff();

	public abstract void onScreenOn();

	public abstract void onCallEnded();

	public abstract void onDismissDialogs();

	public abstract void setZoom(float zoom);

}
