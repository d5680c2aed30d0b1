/*
 * Registers the device for GCM messages on a background thread during startup. execute starts a
 * GcmRegisterThread, which checks the condition (this sets the static context), then checks Play
 * Services availability, then calls registerGcm, and finally completes the task with the host in
 * every case. The registration ID is cached in AppPreferences2, so later runs reuse it without
 * contacting GCM.
 */
package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.util.LogHelper.Logger;

import java.io.IOException;

public class GcmRegisterTask extends BaseServerTask {
	public static final String REGISTRATION_ID_KEY = "registration_id";
	public static final String MESSAGE_KEY = "message";

	private GoogleCloudMessaging gcm;
	private String senderId = "YOUR_GCM_SENDER_ID";
	static final int PLAY_SERVICES_REQUEST_CODE = 9000;
	/**
	 * Shared by all instances and set only by GcmRegisterCondition, so checkCondition must run
	 * before checkPlayServices or registerGcm use it.
	 */
	static Context context;

	public GcmRegisterTask(TaskHost host) {
		super(new GcmRegisterCondition(host), host);
	}

	final String registerGcm() {
		String registrationId = AppPreferences2.getInstance(
				getHost().getActivity()).getGcmRegisterId();
		// Registers only when no ID is stored yet; a stored ID is returned as is.
		if (registrationId == null) {
			try {
				if (gcm == null) {
					gcm = GoogleCloudMessaging.getInstance(context);
				}
				registrationId = gcm.register(senderId);
				Logger.debug(this, "Device registered, registration ID="
						+ registrationId);
				// A null ID is neither stored nor reported to AppContext.
				if (registrationId != null) {
					AppPreferences2.getInstance(context).setGcmRegisterId(
							registrationId);
					AppContext.getInstance().onGcmRegistered(registrationId);
				}
			} catch (IOException ex) {
				// On IOException the failure is logged and the null ID is returned; the thread
				// still completes the task.
				Logger.debug(this,
						"fails to register with GCM" + ex.getMessage());
			}
		}
		return registrationId;
	}

	/**
	 * context is cast to Activity for the error dialog, so it must hold an Activity here. The
	 * dialog is shown on its UI thread, as this runs on the registration thread.
	 */
	public boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(context);
		// Any result other than SUCCESS returns false; only user-recoverable errors show a dialog.
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				((Activity) context).runOnUiThread(new PlayServicesDialogRunnable(resultCode));
			} else {
				Logger.debug(this, "This device is not supported.");
			}
			return false;
		}
		return true;
	}

	@Override
	public void execute() {
		GcmRegisterThread thread = new GcmRegisterThread(this,
				"BACKGOUND_TASK_EXCUTOR");
		thread.start();
	}
}
