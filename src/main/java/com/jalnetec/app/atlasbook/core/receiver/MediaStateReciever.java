/*
 * Reacts to storage mount and removal broadcasts for the volume that holds the app's storage path;
 * events for other volumes are logged and dropped. On eject or bad removal, with the fileset
 * available, replay is told the media is gone and a running download is paused. On mount, replay
 * is told the media is back and a download resumes unless the user paused it. Exceptions are
 * logged rather than thrown.
 */
package com.jalnetec.app.atlasbook.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalnetec.ab.fileset.FilesetProperty;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.core.NavigationSessionManager;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.util.StringUtil;

public class MediaStateReciever extends BroadcastReceiver {

	/**
	 * Builds a FilesetProperty from the file manager's path with id 9 and asks the fileset manager
	 * whether it is available; both media branches act only when this is true.
	 */
	private boolean isFilesetAvailable(Context context) {
		String path = AppContext.getInstance(context.getApplicationContext()).getFileManager().getPath(9);
		FilesetProperty fp = new FilesetProperty(path);
		return AppContext.getInstance().getFilesetManager().isAvailable(fp);
	}

	private boolean isAppMediaPath(Context context, Intent intent) {
		String rslt = intent.getDataString();
		String path = AppContext.getInstance(context).getFileManager().getStoragePath();
		boolean bRslt = false;
		if (!StringUtil.stringEmpty(rslt) && rslt.startsWith("file://")) {
			int offset = "file://".length();
			rslt = rslt.substring(offset);
			if (!rslt.endsWith("/"))
				rslt += "/";
			if (path.startsWith(rslt))
				bRslt = true;
		}
		return bRslt;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.info("MediaStateReciever", "onReceive()");
		try {

			Logger.debug("MediaStateReciever", "Media state change! " + intent.getAction());
			if (!isAppMediaPath(context, intent)){
				Logger.debug("MediaStateReciever", "useless mount/unmount event!");
			}else{
				if (intent.getAction()
						.equalsIgnoreCase(Intent.ACTION_MEDIA_EJECT)
						|| intent
								.getAction()
								.equalsIgnoreCase(
										Intent.ACTION_MEDIA_BAD_REMOVAL)) {
					if (isFilesetAvailable(context)) {
						Logger.debug("MediaStateReciever",
								"Media will be unmounted!!!");

						if (NavigationSessionManager.getInstance().isReplaying()) {
							AppContext.getInstance(context).getReplayManager().setMediaMounted(false);
						}
						
						// After the pause, message 90003 is sent carrying false.
						if (AppContext.getInstance(context).getDownloadManager().isDownloading()) {
							AppContext.getInstance().getDownloadManager().pauseDownload();
							AppContext.getInstance(context).sendMessage(
									90003, new Object[] { 
									Boolean.valueOf(false)}, null);
							Logger.debug("MediaStateReciever",
									"ECMNotification pause download");
						}
					}
				} else if (intent.getAction().equalsIgnoreCase(
						Intent.ACTION_MEDIA_MOUNTED)) {
					if (isFilesetAvailable(context)) {
						Logger.debug("MediaStateReciever", "Media mount!!!");
						
						if (NavigationSessionManager.getInstance().isReplaying()) {
							AppContext.getInstance(context).getReplayManager().setMediaMounted(true);
						}
						
						// check if download is necessary
						if (AppContext.getInstance(context).getDownloadManager().isDownloading()) {
							// isEcmPaused tells a user pause apart from a removal pause. If the
							// user did not pause, the notification is updated with 1 and message
							// 90004 is sent. Otherwise it is updated with 0 after the downloaded
							// percentage is set, so the paused notification shows current
							// progress.
							if (!AppPreferences2.getInstance(context)
									.isEcmPaused()) {
								AppContext.getInstance(context).getNotificationHelper().updateDownloadNotification(1, -1, false);

								AppContext.getInstance(context).sendMessage(90004, new Object[] {}, null);
								Logger.debug("MediaStateReciever",
										"ECMNotification resume download");
							} else {
								AppContext
										.getInstance(context)
										.getNotificationHelper()
										.setDownloadProgress(AppContext
												.getInstance(context)
												.getDownloadManager()
												.getStorageStats()
												.getDownloadedPercentage());
								AppContext.getInstance(context).getNotificationHelper().updateDownloadNotification(0, -1, true);
								Logger.debug("MediaStateReciever",
										"ECMNotification user pause download");
							}
						}
					}
				}
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
	}
}
