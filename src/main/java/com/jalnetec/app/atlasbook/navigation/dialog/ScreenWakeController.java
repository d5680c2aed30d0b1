/*
 * Ties the navigation activity's lifecycle to screen events, a partial wake lock and the app's
 * listener registry, and passes events on to a ScreenEventListener. onStart registers a state
 * listener and, only once, a screen on/off receiver. onDestroy undoes both and releases the wake
 * lock. The Lifecycle start and stop methods relay call events: when a call ends during a
 * timed-out request, stop dismisses the dialogs left open and resumes navigation.
 */
package com.jalnetec.app.atlasbook.navigation.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.os.SystemClock;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.BrightnessSetter;
import com.jalnetec.app.atlasbook.core.Lifecycle;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.state.CallState;
import com.jalnetec.app.util.LogHelper.Logger;

public final class ScreenWakeController implements BrightnessSetter,
		Lifecycle, LifecycleListener {

	private NavigationMainActivity activity;
	private PowerManager.WakeLock wakeLock;
	private BroadcastReceiver screenReceiver;
	/**
	 * Package-visible so ScreenStateReceiver can call it directly.
	 */
	ScreenEventListener listener;

	public ScreenWakeController(NavigationMainActivity activity,
			ScreenEventListener listener) {
		super();
		this.activity = activity;
		this.listener = listener;
	}

	/**
	 * Releases only a lock that is still held, and clears the field so the next acquire creates a
	 * new one.
	 */
	private void releaseWakeLock() {
		if (wakeLock != null) {
			if (wakeLock.isHeld()) {
				wakeLock.release();
			}
		}
		wakeLock = null;
	}

	/**
	 * Creates and acquires a lock only when none exists, so repeated calls do not stack
	 * acquisitions.
	 */
	private void acquireWakeLock() {
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) activity
					.getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "NAV");
			wakeLock.acquire();
		}
	}

	/**
	 * Relays start to the listener as a call-ended event.
	 */
	@Override
	public void start() {
		listener.onCallEnded();
	}

	/**
	 * Passes the value straight to the listener's setZoom.
	 */
	@Override
	public void setBrightness(float brightness) {
		listener.setZoom(brightness);
	}

	/**
	 * true acquires the partial wake lock and false releases it; onResume always passes false.
	 */
	public void setKeyguardDisabled(boolean disabled) {
		Logger.debug(this, "Disable KeyGuard " + disabled);
		if (disabled == true) {
			acquireWakeLock();
		} else {
			releaseWakeLock();
		}
	}

	/**
	 * The method is called to declare that the phone call has ended. Here,
	 * check all ongoing dialog (state), make decision for next action.
	 */
	@Override
	public void stop() {
		Logger.debug("TRIP STATUS", "Call end "
				+ activity.getNavSession().getCallState());
		// Only a call that ended while a request had timed out starts this recovery; in any other
		// call state nothing happens.
		if (activity.getNavSession().getCallState() == CallState.TIME_OUT_AND_VOICE_CALLING) {
			listener.onDismissDialogs();

			activity.getNavSession().setCallState(CallState.REQUESTING_CURRENT_FIX);
			// dismiss the dialogs still open from before the call ended
			if (activity != null) {
				Logger.debug("TRIP STATUS", "Dismiss dialog...");
				// Removes two managed dialogs by id, so a later showDialog with either id builds
				// it anew.
				activity.removeDialog(3927452);
				activity.removeDialog(3927453);
			}

			activity.resumeNavigation();
		}
	}

	@Override
	public void onStart() {
		// Registers this as a state listener on every onStart; onDestroy removes it.
		AppContext.get(activity).getListenerRegistry().addStateListener(this);

		// The null check keeps later onStart calls from registering the receiver a second time.
		if (screenReceiver == null) {
			screenReceiver = new ScreenStateReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			activity.registerReceiver(screenReceiver, filter);
		}
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onRestart() {
	}

	@Override
	public void onResume() {
		setKeyguardDisabled(false);
	}

	@Override
	public void onPause() {
		// Removing the brightness listener here and adding it in onStop keeps it registered from
		// onStop until the next onPause.
		AppContext.get(activity).getListenerRegistry().removeListener((BrightnessSetter) this);
	}

	@Override
	public void onStop() {
		AppContext.get(activity).getListenerRegistry().addListener((BrightnessSetter) this);
	}

	@Override
	public void onDestroy() {
		AppContext.get(activity).getListenerRegistry().removeStateListener(this);

		// Unregisters only if registered, then clears the field so a later onStart registers
		// again.
		if (screenReceiver != null) {
			activity.unregisterReceiver(screenReceiver);
		}
		screenReceiver = null;
		releaseWakeLock();
	}

	public void wakeScreen() {
		// awake the screen
		PowerManager powerManager = (PowerManager) activity
				.getSystemService(Context.POWER_SERVICE);
		// Reports user activity at the current uptime twice, first letting the lights change and
		// then not.
		powerManager.userActivity(SystemClock.uptimeMillis(), false);
		powerManager.userActivity(SystemClock.uptimeMillis(), true);
	}

}
