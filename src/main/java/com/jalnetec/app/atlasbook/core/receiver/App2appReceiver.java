/*
 * Handles the app's internal broadcasts by action name. The sms and gcm actions refresh the
 * message notification, then open a message screen if the main activity is running, or else
 * cold-start the launcher entry with extras for the startup screen. The sms_receiver action hands
 * a trimmed body to the session manager or posts it as message 10016. Any other action is an
 * app-to-app request.
 */
package com.jalnetec.app.atlasbook.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.roaming.RoamingPromptionActivity;
import com.jalnetec.app.atlasbook.share.MsgBoxActivity;
import com.jalnetec.app.atlasbook.share.PlaceMsgShareActivity;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.app.util.LogHelper.Logger;
import com.alvedor.SCHI535.R;

public class App2appReceiver extends BroadcastReceiver {
	/**
	 * Chooses the screen for the sms action while the app runs: a count of 100 or more, e.g. 150,
	 * opens the inbox list with type 0, while a smaller count, e.g. 3, opens the new-message view
	 * with a sync flag.
	 */
	private Intent buildSmsIntent(Context context, int smsCount) {
		Intent smsIntent = new Intent();
		
		if (smsCount >= 100.0) {
			// show the inbox
			smsIntent.setClass(context, MsgBoxActivity.class);
			smsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			smsIntent.putExtra("box_title", context.getString(R.string.IDS_INBOX));
			smsIntent.putExtra("type", 0);
		} else {
			// show new message reminder
			smsIntent.setClass(context, PlaceMsgShareActivity.class);
			smsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			smsIntent.putExtra("sync_new_message", true);
		}
		
		return smsIntent;
	}
	
	/**
	 * Builds the intent for the gcm action while the app runs; it opens the new-message view with
	 * the gcm sync flag set.
	 */
	private Intent buildGcmIntent(Context context, int smsCount)
	{
		Intent gcmIntent = new Intent();
		gcmIntent.setClass(context, PlaceMsgShareActivity.class);
		gcmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		gcmIntent.putExtra("gcm_sync_new_message", true);
		return gcmIntent;	
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equalsIgnoreCase(
				"com.nim.navbuilder.internal.sms")) {

			int smsCount = intent.getIntExtra("sms_count_startupscreen", 0);

			Intent startIntent = new Intent();

			// Unread counts are zeroed and the notification is refreshed before any screen opens,
			// so the notification already reflects zero unread.
			AppPreferences2.getInstance(context).setUnreadSmsCounts(0, 0);
			AppContext.getInstance(context).getNotificationHelper().refreshMessageNotification(context);

			if (UiUtils.isMainActivityRunning(context)) {
				// the application is running
				Context ctx = AppContext.getInstance().getContext().getApplicationContext();
				ctx.startActivity(buildSmsIntent(context, smsCount));
			} else {
				// the application is not running
				startIntent.setClassName(context, context.getPackageName().concat(".").concat("SCHI535"));
				startIntent.putExtra("sms_start_startupscreen", true);
				startIntent.putExtra("sms_count_startupscreen", smsCount);

				startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				startIntent.setAction(Intent.ACTION_MAIN);

				// NEW_TASK is required to start an activity from a receiver's context; SINGLE_TOP
				// keeps a second copy from stacking if that activity is already on top.
				startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

				context.startActivity(startIntent);
			}
		}
		else if (intent.getAction().equalsIgnoreCase(
		"com.nim.navbuilder.internal.gcm")) { // this is gcm broadcast
			// Here the count comes from stored unread gcm messages, not from the intent, and
			// unlike the sms branch the unread counts are not reset.
			int smsCount = AppPreferences2.getInstance(context).countUnreadGcmMessages();
			Intent gcmIntent = new Intent();
			Logger.error(this,"GCMNOTIFICATION" );
			
			AppContext.getInstance(context).getNotificationHelper().refreshMessageNotification(context);

			if (UiUtils.isMainActivityRunning(context)) {
				// the application is running
				Context ctx = AppContext.getInstance().getContext().getApplicationContext();
				ctx.startActivity(buildGcmIntent(context, smsCount));
			} else {
				// the application is not running
				gcmIntent.setClassName(context, context.getPackageName().concat(".").concat("SCHI535"));
				gcmIntent.putExtra("gcm_sync_new_message", true);
				gcmIntent.putExtra("sms_count_startupscreen", smsCount);

				gcmIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				gcmIntent.setAction(Intent.ACTION_MAIN);

				gcmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				gcmIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				gcmIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

				context.startActivity(gcmIntent);	
			}
		}
		else if (intent.getAction().equalsIgnoreCase(
				"com.nim.internal.sms_receiver")) {
			// it is from incoming sms
			
			String smsBody = intent.getStringExtra("smsbody");
			
			// The body is trimmed in both paths; with no active session it is posted as message
			// 10016, otherwise the session manager handles it at once.
			if (AppContext.getInstance(context.getApplicationContext()).getSessionManager().getActiveSessions().isEmpty()) {
				// no active session
				AppContext.getInstance().sendMessage(10016, new Object[]  { smsBody.trim()}, null);
			} else {
				// active session, pass the message on
				AppContext.getInstance().getSessionManager().handleSmsMessage(context, smsBody.trim());
			}

		} else {
			// activities below are started from the application context
			Context appContext = context.getApplicationContext();

			// The roaming prompt appears only when the roaming setting is "0" and the session
			// manager reports roaming; the original extras are copied onto it along with a startup
			// flag.
			boolean startDeviceActivity = AppPreferences2.getInstance(appContext).getRoamingSetting().equals("0");
			if (startDeviceActivity && AppContext.getInstance(appContext).getSessionManager().isRoaming()) {
				Logger.info(this, "start roaming activity");

				// start roaming notification activity
				Intent startIntent = new Intent(appContext, RoamingPromptionActivity.class);
				startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startIntent.putExtra("app2app_start_startupscreen", true);
				startIntent.putExtras(intent);
				appContext.startActivity(startIntent);

			} else if (intent.getExtras() == null || intent.getExtras().getString("context") == null) {
				// running in startup mode

				Logger.info(this, "start startup activity");

				// With no extras, or no context string, the request is not handled in the
				// background; the launcher entry is started with all extras copied.
				Intent startIntent = new Intent();
				startIntent.setClassName(appContext, appContext.getPackageName().concat(".").concat("SCHI535"));

				startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startIntent.putExtras(intent);
				appContext.startActivity(startIntent);
			} else {
				// running in background mode
				// extract request context
				String clientContext = intent.getExtras().getString("context");

				Logger.info(this, "app2app command: " + clientContext);

				// extract showChecked field
				boolean showChecked[] = intent.getBooleanArrayExtra("showChecked");
				if (showChecked != null) {
				}

				// A non-null context string goes to the app-to-app handler without opening any
				// screen.
				if (clientContext != null) {
					// send message to domain
					AppContext.getInstance(context).getApp2AppHandler().handleAppRequest(clientContext);
				}

			}
		}
	}
}
