/*
 * Manages four notification slots, each under its own fixed id: navigation, messages, city
 * download and headset. The navigation notification is shared by feature names kept in featureMap.
 * The first request by a new name builds it and either posts it or, for names containing
 * "tracknav", binds NavService. Releasing the last name cancels it and unbinds. The download
 * notification is built lazily on the first progress or state update and reuses one RemoteViews. A
 * broadcast receiver stays registered while it exists; cancelling unregisters the receiver and
 * drops the notification, so the next update rebuilds it. Message notifications take their counts
 * from AppPreferences2.
 */
package com.jalnetec.app.atlasbook.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.jalnetec.app.atlasbook.DebugFlags;
import com.jalnetec.app.atlasbook.bt.BTWizardActivity;
import com.jalnetec.app.atlasbook.core.service.NavService;
import com.jalnetec.app.atlasbook.preference.CityListActivity;
import com.jalnetec.app.atlasbook.share.NotificationMessageScreen;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.bluetooth.BluetoothManager;
import com.jalnetec.bluetooth.HeadsetStateListener;
import com.alvedor.SCHI535.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Controls the notifications in the notification bar: the navigation
 * notification, unread message notifications, the ECM download notification
 * and the bluetooth headset notification.
 */
public class NotificationController implements HeadsetStateListener {

	/**
	* notification id for tracking feature.
	*/
    private final int NAV_NOTIFICATION_ID = 900;

    /**
     * notification id for sms feature. 
     */
    private final int SMS_NOTIFICATION_ID = 901;
    
    /**
     * notification id for ecm download. 
     */
    private final int DOWNLOAD_NOTIFICATION_ID = 902;
    
    /**
     * Posting again under the same id replaces the headset notification rather than adding a
     * second one.
     */
    private final int BT_NOTIFICATION_ID = 903;

    /**
     * Used as a set of feature names; values are always null. An empty map means no feature holds
     * the navigation notification.
     */
    private HashMap featureMap = new HashMap();
    
    /**
     * Broadcast action put in the download notification's content intent; ecmReceiver is
     * registered for exactly this action.
     */
    private final String ecmAction = "com.nim.internal.ecmaction";

	/**
	 * Created once and kept across rebuilds, even after cancelEcmNotification, so texts and images
	 * set earlier carry over.
	 */
	private RemoteViews ecmRemoteViews;

	/**
	 * Null means no download notification has been built. updateEcmState without needcreate,
	 * update() and updateNotificationLang then do nothing.
	 */
	Notification ecmNotification;

	/**
	 * Cached by updateEcmProgress and cleared with the notification in unregisterEcmReceiver.
	 */
	private NotificationManager notificationManager;

	/**
	 * Values updateEcmState expects for currentState; any other value just reposts the
	 * notification unchanged.
	 */
	public final static int STATE_PAUSED = 0;

	public final static int STATE_DOWNLOADING = 1;

	public final static int STATE_FAILED = 2;

	/**
	 * Non-null exactly while registered on the application context, which keeps registration and
	 * unregistration paired.
	 */
	private BroadcastReceiver ecmReceiver;

    /**
     * Result of the last bindService call; unbindNavService only unbinds while it is true.
     */
    boolean navServiceBound = false;

    /**
     * Rebuilt whenever a new feature name arrives; null until the first showNavNotification.
     */
    private Notification trackNotification = null;

    private AppContext owner;
    
    /**
     * The same instance must go to bindService and unbindService, or the unbind would not match
     * the binding.
     */
    private ServiceConnection navConnection = new NotificationServiceConnection(this);
    
    /**
     * showEcmNotification holds this lock while changing ecmNotification and ecmRemoteViews.
     */
    private Object lock = new Object();
    
    NotificationController(AppContext owner) {
        this.owner = owner;
    }
    
    /**
     * Returns total minus unread minus deleted ids. For example 10 total, 3 unread and 2 deleted
     * ids give 5. A null or empty deleted list counts as 0. The result can be zero or negative.
     */
    private int computeRemainingCount(Context context, int allSmsCount) {
        int unread = AppContext.getInstance(context).getMyPlaces().getSms().getUnreadCount();
        
        String[] smsDetailIds = AppPreferences2.getInstance(AppContext.getInstance().getContext()).getDeletedSmsIds();
        int deletedCount = (smsDetailIds == null || smsDetailIds.length <=0) ? 0 : smsDetailIds.length;
        return (allSmsCount - unread - deletedCount);
    }
    
    private void attachEcmIntent(Notification nf) {
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one broadcast PendingIntent. It must be
		// reapplied after a failure, because the failed state swaps in a different intent.
		nf.contentIntent = PendingIntent.getBroadcast(owner.getContext(), 0,
				new Intent(ecmAction), PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * Called from the synchronized update methods, so both this monitor and lock are held. It
	 * builds but does not post; callers notify afterwards.
	 */
	private void showEcmNotification() {
		synchronized (lock) {
			if (ecmRemoteViews == null) {
				// The layout and title are set only on first creation; later calls reuse the views
				// and only reset the button to pause.
				ecmRemoteViews = new RemoteViews(owner.getContext().getPackageName(),
						R.layout.ecm_notification_remoteview);
				ecmRemoteViews.setTextViewText(R.id.ecm_download_title, owner.getContext().getText(
						R.string.IDS_PRODNAME_D_CITIES));
			}
			ecmRemoteViews.setImageViewResource(R.id.ecm_button,
					R.drawable.pause);
			ecmNotification = UiUtils.createNotification(owner.getContext(),
					34,
					R.drawable.downloading, R.id.ecm_icon, 0, false, null, owner.getContext()
							.getText(R.string.IDS_PRODNAME_D_CITIES), null,
					PendingIntent.getBroadcast(owner.getContext(), 0, new Intent(),
							PendingIntent.FLAG_UPDATE_CURRENT), ecmRemoteViews);
			// Replaces the empty broadcast intent passed to createNotification with the ecmAction
			// one.
			attachEcmIntent(ecmNotification);
			// Registration is idempotent, so rebuilding the notification never registers a second
			// receiver.
			registerEcmReceiver();
		}
	}

	/**
	 * Static so the static fail receiver can call it with only a context.
	 */
	static void goToCitiesActivity(Context context) {
		// While the main activity runs, the city list is brought up on top, clearing activities
		// above it. Otherwise the app is started through its launcher entry, named from the
		// package name plus a fixed suffix. Both intents carry ecm_notification_fail set to 0.
		if (UiUtils.isMainActivityRunning(context)) {
			Logger.info("NotificationController",
					"goToCitiesActivity app is running");
			Intent intent = new Intent(context, CityListActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("ecm_notification_fail", 0);
			intent.putExtra("ecm_3d_need_sync", false);
			context.startActivity(intent);
		} else {
			Logger.info("NotificationController",
					"goToCitiesActivity app is not running");
			Intent intent = new Intent();
			intent.setClassName(context, context.getPackageName().concat(".")
					.concat("SCHI535"));
			intent.putExtra("ecm_notification_fail", 0);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setAction(Intent.ACTION_MAIN);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			context.startActivity(intent);
		}
	}

	private void registerEcmReceiver() {
		if (ecmReceiver == null) {
			ecmReceiver = new EcmDownloadReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction(ecmAction);
			// Registered on the application context so the receiver does not depend on any
			// activity's lifetime.
			owner.getContext().getApplicationContext().registerReceiver(ecmReceiver, filter);
		}
	}

	private void unregisterEcmReceiver() {
		if (ecmReceiver != null) {
			owner.getContext().getApplicationContext().unregisterReceiver(ecmReceiver);
			ecmReceiver = null;
		}
		// Clearing these makes the next progress or forced state update rebuild and re-fetch them.
		ecmNotification = null;
		notificationManager = null;
	}

	/**
	 * Receives the broadcast that updateEcmState puts on a failed download notification, carrying
	 * the error in exception_code; the default is -1.
	 */
	public static class NotificatonDownloadFailReceiver extends BroadcastReceiver {

		/**
		 * The one code shared by the failed-state icon choice and by this receiver's decision to
		 * open the city screens.
		 */
		public static int getDownloadFailCode() {
			return 6502;
		}

		@Override
		public void onReceive(Context context, Intent intent) {

			int error = intent.getIntExtra("exception_code", -1);
			if (intent.getAction().equals("com.nim.internal.notification_ecm_fail")) 
			{
				// Only this code navigates. 51 does nothing, and 2004, 5404 and every other code
				// are just logged.
				if (error == getDownloadFailCode()) {
					goToCitiesActivity(context);
					Logger.info("NotificationController",
							"goToCitiesActivity ,error code =" + error);
				} else if (error == 51) {
					// no action for this error code
				} else if (error == 2004 || error == 5404) {
					Logger.info("NotificationController",
							"ECMNotification resume download when error nothing to do,error code =" + error);
				} else {
					Logger.info("NotificationController",
							"Nothing to do,ECMNotification resume download when error ,error code =" + error);
				}
			}
		}
	}

    /**
     * show the download progress in the ECM notification
     * @param progress download progress in percent
     */
	public synchronized void updateEcmProgress(int progress) {
		// Builds the notification on first use, so progress can arrive before any state update.
		if (ecmNotification == null) {
			showEcmNotification();
		}

		// -1 means nothing has been shown. Pausing, resuming and cancelling reset it to -1. A
		// repeat of 40 after 40 returns here without reposting, but 40 after a pause posts again.
		if (currentProgress != -1 && currentProgress == progress) {
			Logger.warn(this, "notification need not update");
			return;
		}
		currentProgress = progress;

		// Restores the shared views, the downloading icon and the pause button, since a failure
		// may have changed them.
		ecmNotification.contentView = ecmRemoteViews;
		ecmNotification.icon = R.drawable.downloading;
		ecmNotification.contentView.setImageViewResource(R.id.ecm_button,
				R.drawable.pause);
		ecmNotification.contentView.setTextViewText(R.id.ecm_text, progress
				+ "%");
		// Maximum 100, so progress is a percentage; 40 fills the bar to 40 and shows "40%".
		ecmNotification.contentView.setProgressBar(R.id.ecm_progress, 100,
				progress, false);
		attachEcmIntent(ecmNotification);

		Logger.info("NotificationController", "updateECMNotification=" + progress
				+ "%");
		if (notificationManager == null) {
			notificationManager = (NotificationManager) owner.getContext().getSystemService(
					Context.NOTIFICATION_SERVICE);
		}
		// Same id as every download update, so this replaces the previous notification.
		notificationManager.notify(DOWNLOAD_NOTIFICATION_ID, ecmNotification);
	}

    /**
     * Last percentage posted by updateEcmProgress, or -1 when none.
     */
    private int currentProgress = -1;
    // 0 pause 1 downloading 2 failed
	public void updateEcmState(int currentState, int error, boolean needcreate) {

		synchronized (this) {
			// Without needcreate, a state change never brings back a notification that was
			// cancelled or never built.
			if (ecmNotification == null) {
				if (needcreate) {
					showEcmNotification();
				} else {
					return;
				}
			}
			NotificationManager mNotificationManager = (NotificationManager) owner.getContext()
					.getSystemService(Context.NOTIFICATION_SERVICE);
			switch (currentState) {
			// Shows the play button and restores the ecmAction intent. It resets currentProgress
			// so the next progress value repaints.
			case STATE_PAUSED:
				ecmNotification.contentView = ecmRemoteViews;
				ecmNotification.contentView.setImageViewResource(
						R.id.ecm_button, R.drawable.play);
				currentProgress = -1;
				attachEcmIntent(ecmNotification);
				break;
			// Shows the pause button and the downloading icon, and resets currentProgress as in
			// the paused state.
			case STATE_DOWNLOADING:
				ecmNotification.contentView = ecmRemoteViews;
				ecmNotification.contentView.setImageViewResource(
						R.id.ecm_button, R.drawable.pause);
				ecmNotification.icon = R.drawable.downloading;
				currentProgress = -1;
				attachEcmIntent(ecmNotification);
				break;
			case STATE_FAILED:
				// Error 51 is handed to the update provider's handleInsufficientSpace. The method
				// returns before posting, so the notification is left as it was.
				if (error == 51) {
					AppContext appContext = AppContext.getInstance();
					appContext.getUpdateProvider().handleInsufficientSpace();
					return;
				}
				ecmNotification.contentView.setImageViewResource(
						R.id.ecm_button, R.drawable.play);
				Logger.warn(this, "notification update to pause");
				// Only the fail code switches to the failed icon; any other error keeps the
				// current one.
				if (error == NotificatonDownloadFailReceiver.getDownloadFailCode()) {
					ecmNotification.icon = R.drawable.downloading_failed;
				}
					Intent it = new Intent(
							"com.nim.internal.notification_ecm_fail");
					it.putExtra("exception_code", error);
					// Tapping now sends the fail broadcast with this error to
					// NotificatonDownloadFailReceiver instead of ecmAction, until a later paused
					// or downloading state reattaches ecmAction.
					ecmNotification.contentIntent = PendingIntent.getBroadcast(owner.getContext(), 0, it,
							PendingIntent.FLAG_UPDATE_CURRENT);
				break;
			default:
				break;
			}
			mNotificationManager.notify(DOWNLOAD_NOTIFICATION_ID, ecmNotification);
		}
	}
    
    
    /**
     * Cancel the navigation notification
     */
    public void cancelNavNotification(Context context) {
        // Removes only the posted notification; featureMap and the service binding stay as they
        // are. stop() clears those too.
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(NAV_NOTIFICATION_ID);
    }

	public void handleGcmMessage(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
		String messageType = gcm.getMessageType(intent);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context);
		Log.i("onHandleIntent", "MessageType" + " " + messageType);
		Log.i("onHandleIntent", "extras" + " " + extras.toString());
		// Test mode logs each extra; each value is cast to String.
		if (DebugFlags.isTestModeEnabled()) {
			for (String k : extras.keySet()) {
				Log.i("onHandleIntent", "extras key" + " " + k + " = "
						+ (String) extras.get(k));
			}
		}

		// Empty extras and non-message events produce no notification and store no message.
		if (!extras.isEmpty() && GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
			try {
				JSONArray jsArr = new JSONArray();
				int num = 0;
				// Unread messages are kept as a JSON array string in preferences. A missing value
				// starts an empty array with count 0.
				String msg = AppPreferences2.getInstance(context)
						.getUnreadGcmMessage();
				if (msg != null) {
					jsArr = new JSONArray(msg);
					num = jsArr.length();
				}

				mBuilder.setSmallIcon(R.drawable.msg_notify);
				mBuilder.setContentTitle(context
						.getString(R.string.IDS_PRODNAME_PLACE_MESSAGE));
				mBuilder.setContentText(AddressFormatter.format(context,
						R.string.IDS_YOU_HAVE_UNREAD_MESSAGES, new Object[] { ++num }));
				Notification not = new Notification();
				not.icon = R.drawable.msg_notify;
				mBuilder.setSound(RingtoneManager.getActualDefaultRingtoneUri(
						context, RingtoneManager.TYPE_NOTIFICATION));
				mBuilder.setWhen(System.currentTimeMillis());
				mBuilder.setAutoCancel(true);

				// Only short_msg and payload are kept from the extras.
				JSONObject mObject = new JSONObject();
				mObject.put("short_msg", extras.getString("short_msg"));
				mObject.put("payload", extras.getString("payload"));
				Log.i("GCMmessage", "JSON-GCM-message" + mObject.toString());

				jsArr.put(mObject);
				Log.i("GCMmessage", "JSONArray" + jsArr.toString());

				// Stored before the notification is built, so the next message counts this one
				// even if posting fails.
				AppPreferences2.getInstance(context)
						.setUnreadGcmMessage(jsArr.toString());

				NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
				// Walks the array backwards, so the newest message is the first inbox line.
				for (int i = jsArr.length() - 1; i >= 0; --i) {
					JSONObject obj = (JSONObject) jsArr.get(i);
					inboxStyle.addLine(obj.getString("short_msg"));
				}
				mBuilder.setStyle(inboxStyle);

				NotificationManager manager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);

				Intent nav = new Intent();
				// Fixed at 0, so the switch always sets the gcm action with
				// sms_count_startupscreen 2.
				int broadCastType = 0;

				switch (broadCastType) {
				case 0:
					nav.setAction("com.nim.navbuilder.internal.gcm");
					nav.putExtra("sms_count_startupscreen", 2);
					break;
				default:
					break;
				}

				mBuilder.setContentIntent(PendingIntent.getBroadcast(
						context, 0, nav, PendingIntent.FLAG_UPDATE_CURRENT));
				manager.notify(SMS_NOTIFICATION_ID, mBuilder.build());
			} catch (JSONException e) {
				Logger.debug(this, "JSONException" + e.getMessage());
			}
		}
	}

    /**
     * Show navigation notification
     * @param context Context
     * @param feature the feature requesting the notification
     */
    public void showNavNotification(Context context, String feature) {
        
        // A name already held does nothing. Each new name rebuilds trackNotification, even while
        // other features hold it.
        if (!featureMap.containsKey(feature)) {
            
            featureMap.put(feature, null);
            
            String title = context.getResources().getString(R.string.IDS_PRODNAME);
            String message = context.getResources().getString(R.string.IDS_RETURN_TO_PRODNAME);

            Intent nav = new Intent();
            // Reopens the app through its launcher entry, named from the package name plus a fixed
            // suffix.
            nav.setClassName(context, context.getPackageName().concat(".").concat("SCHI535"));
            nav.addCategory(Intent.CATEGORY_LAUNCHER);
            nav.setAction(Intent.ACTION_MAIN);
            nav.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            nav.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, nav,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager manager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            
            trackNotification = UiUtils.createNotification(owner.getContext(), 34,
                    R.drawable.notification_icon, R.id.icon, System.currentTimeMillis(), true, null, title, message, pendingIntent, null);
                
            // For "tracknav" names the notification is not posted here; NavService is bound, and
            // the flag records whether binding succeeded.
            if (feature.contains("tracknav")) {
                navServiceBound = context.bindService(new Intent(context, NavService.class),
                        navConnection, Context.BIND_AUTO_CREATE);
            } else {
                manager.notify(NAV_NOTIFICATION_ID, trackNotification);
            }
        }
    }
    
    /**
     * pId must hold a decimal integer (whitespace trimmed), the total message count. Otherwise
     * Integer.valueOf throws NumberFormatException.
     */
    public void showSmsNotification(Context context, String pId, int actionType) {

        String title = context.getString(R.string.IDS_PRODNAME_PLACE_MESSAGE);
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notify = new Notification();
        notify.icon = R.drawable.msg_notify;
        notify.sound = RingtoneManager.getActualDefaultRingtoneUri(context,
                RingtoneManager.TYPE_NOTIFICATION);
        int remainingUnreadCount = computeRemainingCount(context, Integer.valueOf(pId.trim()));
        // Nothing is posted at zero or below, and an existing message notification is left in
        // place.
        if (remainingUnreadCount > 0) {
            // Saves the remaining unread count together with the total from pId.
            AppPreferences2.getInstance(context).setUnreadSmsCounts(remainingUnreadCount, Integer.valueOf(pId.trim()));
            
            notify.tickerText = AddressFormatter.format(context,
                    R.string.IDS_YOU_HAVE_UNREAD_MESSAGES, new Object[] { Integer.valueOf(remainingUnreadCount) });
            notify.when = System.currentTimeMillis();
            notify.flags = Notification.FLAG_AUTO_CANCEL;

            PendingIntent contentIntent;
            Intent nav = new Intent();

            // Only actionType 0 gives the broadcast an action and a count extra. Other values
            // broadcast an intent with neither.
            switch (actionType) 
            {
            	case 0:
                    nav.setAction("com.nim.navbuilder.internal.sms");
                    nav.putExtra("sms_count_startupscreen", Integer.valueOf(pId.trim()).intValue());
                    
                    break;
                default:
                    break;
            }
            contentIntent = PendingIntent.getBroadcast(context, 0, nav,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            notify.setLatestEventInfo(context, title, remainingUnreadCount > 0 ? AddressFormatter.format(context,
                    R.string.IDS_YOU_HAVE_UNREAD_MESSAGES, new Object[] { Integer.valueOf(remainingUnreadCount) }) : "", contentIntent);
           
            // Shares the id with the GCM and total-unread notifications, so each replaces the
            // others.
            manager.notify(SMS_NOTIFICATION_ID, notify);
        }
    }
    
    /**
     * Whether the feature holds the navigation notification now.
     */
    public boolean isFeatureActive(String feature) {
        // True from the first show by this name until it is released or stop() clears the map.
        return featureMap.containsKey(feature);
    }

    public Notification getTrackNotification() {
        return trackNotification;
    }
    
    /**
     * Overwrites the flag unbindNavService checks.
     */
    public void setNavServiceBound(boolean bound) {
        navServiceBound = bound;
    }
    
    /**
     * messageInfo needs at least three elements, read as text, data and total number; a shorter
     * array throws ArrayIndexOutOfBoundsException.
     */
    public void showNotificationMessage(String[] messageInfo, int broadCastType) {
        Context context = AppContext.getInstance().getContext();
  
            Intent nav = new Intent(context.getApplicationContext(), NotificationMessageScreen.class);
            // The foreground package is passed only when it can be found.
            String packageName = UiUtils.getForegroundPackageName(context);
            if (packageName != null) {
                nav.putExtra("notification_recent_pkgname", packageName);
            }
            // The screen is started from the application context, so it needs a new task; it is
            // also kept out of recents.
            nav.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            nav.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

            nav.putExtra("notification_text", messageInfo[0]);
            nav.putExtra("notification_data", messageInfo[1]);
            nav.putExtra("notification_total_number", messageInfo[2]);
            nav.putExtra("notification_action_type", broadCastType);
            
            context.getApplicationContext().startActivity(nav);
            // Sync state is set only after the start call returns.
            AppPreferences2.getInstance(context).setSyncState(
                    true);
    }
    
    /**
     * Posts even when the stored total is zero; refreshMessageNotification cancels instead in that
     * case.
     */
    public void showUnreadMessages() {
        Context context = AppContext.getInstance().getContext();
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notify = new Notification();
        String title = context.getString(R.string.IDS_PRODNAME);
        notify.icon = R.drawable.msg_notify;
        notify.sound = RingtoneManager.getActualDefaultRingtoneUri(context,
                RingtoneManager.TYPE_NOTIFICATION);
        
        int totalUnreadCount = AppPreferences2.getInstance(context).getUnreadSmsCountTotal();

        notify.tickerText = AddressFormatter.format(context,
                R.string.IDS_YOU_HAVE_UNREAD_MESSAGES, new Object[] { Integer.valueOf(totalUnreadCount) });
        notify.when = System.currentTimeMillis();
        notify.flags = Notification.FLAG_AUTO_CANCEL;
        PendingIntent contentIntent;
        Intent nav = new Intent();

        nav.setAction("com.nim.navbuilder.internal.sms");
        // Unlike the ticker, the extra carries the stored content total, not the unread total.
        nav.putExtra("sms_count_startupscreen", AppPreferences2.getInstance(context).getUnreadSmsContentTotal());
                    
        contentIntent = PendingIntent.getBroadcast(context, 0, nav,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notify.setLatestEventInfo(context, title, AddressFormatter.format(
                context, R.string.IDS_YOU_HAVE_UNREAD_MESSAGES,
                new Object[] { Integer.valueOf(totalUnreadCount) }), contentIntent);
       
        manager.notify(SMS_NOTIFICATION_ID, notify);
        
    }
    
    /**
     * Cancel the SMS notification
     */
    public void cancelSmsNotification(Context context) {
        // Uses the owner's context, not the context passed in.
        NotificationManager manager = (NotificationManager) owner.getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(SMS_NOTIFICATION_ID);
    }

    /**
     * Releases the navigation notification for the given feature; once no
     * feature is left, the notification is cancelled or the service unbound.
     * @param context Context
     * @param feature the feature releasing the notification
     */
    public void releaseNavNotification(Context context, String feature) {
    	// Removing an unknown feature does nothing. Once the map is empty, the releasing feature's
    	// name decides whether to cancel the notification, and a bound service is unbound.
    	featureMap.remove(feature);
        
    	// Only the name released last decides between cancelling the notification and relying on
    	// the unbind alone.
    	if (featureMap.size() == 0) {
            if (!feature.contains("tracknav")) {
                NotificationManager manager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(NAV_NOTIFICATION_ID);
            }
            unbindNavService(context);
    	}
    }

    private void unbindNavService(Context context) {
        // The flag is cleared even when unbinding throws, so a failed unbind is never retried.
        if (navServiceBound) {
            try {
                context.unbindService(navConnection);
            } catch (Exception e) {
                Logger.warn(this, "error when unbind service", e);
            }
            navServiceBound = false;
        }
    }
    
    public void showBtDevicesNotification() {
        // Registers this controller for headset changes, so onHeadsetStateChanged can remove the
        // notification once no headset is connected.
        BluetoothManager.getInstance(owner.getContext()).addListener(this);
        Context context = AppContext.getInstance().getContext();
        
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notify = new Notification();
        String title = context.getString(R.string.IDS_PRODNAME);
        notify.icon = R.drawable.atlasbook;
        notify.sound = RingtoneManager.getActualDefaultRingtoneUri(context,
                RingtoneManager.TYPE_NOTIFICATION);
        
        notify.tickerText = context.getString(R.string.IDS_NEW_BT_DEVICES);
        notify.when = System.currentTimeMillis();
        notify.flags = Notification.FLAG_AUTO_CANCEL;
        Intent intent = new Intent(owner.getContext(), BTWizardActivity.class);
        // Flags 0, so an existing PendingIntent for this activity keeps its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(owner.getContext(), 0,
                intent, 0);
        
        notify.contentIntent = pendingIntent;
        notify.setLatestEventInfo(context, title, context.getString(
                R.string.IDS_NEW_BT_DEVICES), pendingIntent);

        manager.notify(BT_NOTIFICATION_ID, notify);
    }
    
    /**
     * Cancel the bluetooth devices notification
     */
    public void cancelBtNotification(Context context) {
        BluetoothManager.getInstance(owner.getContext()).removeListener(this);
        NotificationManager manager = (NotificationManager) owner.getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(BT_NOTIFICATION_ID);
    }

    @Override
    public void onHeadsetStateChanged() {
        BluetoothManager bluetoothManager = BluetoothManager
                .getInstance(AppContext.getInstance().getContext()
                        .getApplicationContext());
        // No connected headset address means the notification is cancelled and this listener
        // removed.
        if (bluetoothManager.getConnectedHeadsetAddress() == null) {
            cancelBtNotification(AppContext.getInstance().getContext()
                            .getApplicationContext());
        }
    }

	/**
	 * Reloads the download title from the given context, for example after a language change, and
	 * reposts. The navigation notification is not rebuilt, only logged.
	 */
	public void updateNotificationLang(Context context) {
    	if (ecmNotification != null) {
    		NotificationManager mNotificationManager = (NotificationManager) owner.getContext()
					.getSystemService(Context.NOTIFICATION_SERVICE);
    		if (ecmRemoteViews != null) {
    			ecmRemoteViews.setTextViewText(R.id.ecm_download_title,  context.
    					getText(R.string.IDS_PRODNAME_D_CITIES));
    		}
    		mNotificationManager.notify(DOWNLOAD_NOTIFICATION_ID, ecmNotification);
    	}
    	if (featureMap.size() > 0) {
    		Logger.info(this, "updateNotificationLang featureMap.size() > 0");
    	}
    }
    
    /**
     * When true, cancelEcmNotification ends the process with System.exit(0) after its cleanup.
     */
    private static boolean exitOnCancel = false;
    
	/**
	 * Resets progress and unregisters the receiver, which also drops the notification. The next
	 * progress or forced state update rebuilds it.
	 */
	public synchronized void cancelEcmNotification() {
		NotificationManager mNotificationManager = (NotificationManager) owner.getContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(DOWNLOAD_NOTIFICATION_ID);
		currentProgress = -1;
		Logger.info("NotificationController", "cancelECMNotification");
		unregisterEcmReceiver();
		if (exitOnCancel) {
			System.exit(0);
		}
	}


    /* ------------------------------------------------------------------
     * The names the screens, receivers and controllers use.
     * ------------------------------------------------------------------ */

    /** Shows the navigation notification for the feature (see showNavNotification). */
    public void show(Context context, String feature) {
        // Same as start.
        showNavNotification(context, feature);
    }

    /**
     * Same as show.
     */
    public void start(Context context, String feature) {
        showNavNotification(context, feature);
    }

    /** Releases the feature's hold on the navigation notification (see releaseNavNotification). */
    public void hide(Context context, String feature) {
        // Same as the two-argument stop.
        releaseNavNotification(context, feature);
    }

    public void stop(Context context, String feature) {
        // Same as hide.
        releaseNavNotification(context, feature);
    }

    /** Takes every notification of the app down: navigation, messages, headset, downloads. */
    public void stop() {
        // Clearing featureMap makes every later show build the notification anew. The download
        // cleanup runs last, so its optional process exit comes after every other slot is
        // cancelled.
        Context context = owner.getContext();
        cancelNavNotification(context);
        featureMap.clear();
        unbindNavService(context);
        cancelSmsNotification(context);
        cancelBtNotification(context);
        cancelEcmNotification();
    }

    public void onGcmMessage(Context context, Intent intent) {
        // Same as handleGcmMessage.
        handleGcmMessage(context, intent);
    }

    /** Shows the count of unread messages again (or takes it down when none are left). */
    public void refreshMessageNotification(Context context) {
        // Chooses between posting the stored total and cancelling, so a zero total never shows an
        // empty count.
        if (AppPreferences2.getInstance(context).getUnreadSmsCountTotal() > 0) {
            showUnreadMessages();
        } else {
            cancelSmsNotification(context);
        }
    }

    public void refresh(Context context) {
        // Same as refreshMessageNotification.
        refreshMessageNotification(context);
    }

    public void notifyMessages(Context context) {
        // Same as refreshMessageNotification.
        refreshMessageNotification(context);
    }

    public void showMessageNotification() {
        // Same as showUnreadMessages.
        showUnreadMessages();
    }

    public void showMessageNotification(String[] messageInfo, int broadcastType) {
        // Same as showNotificationMessage.
        showNotificationMessage(messageInfo, broadcastType);
    }

    /* The enhanced-city download's notification. */

    public void showProgress(int progress) {
        // Same as updateEcmProgress, including the skip for an unchanged percentage.
        updateEcmProgress(progress);
    }

    public void showStatus(int state, int error, boolean create) {
        // Same as updateEcmState.
        updateEcmState(state, error, create);
    }

    public void updateDownloadNotification(int state, int error, boolean create) {
        // Same as updateEcmState.
        updateEcmState(state, error, create);
    }

    /** Shows the download notification as it stands. */
    public synchronized void update() {
        // Reposts without building, so nothing happens while the notification is null.
        if (ecmNotification != null) {
            NotificationManager mNotificationManager = (NotificationManager) owner.getContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(DOWNLOAD_NOTIFICATION_ID, ecmNotification);
        }
    }

    /** The download notification shows this progress, in percent. */
    public void setDownloadProgress(int percent) {
        // Same as updateEcmProgress.
        updateEcmProgress(percent);
    }
}
