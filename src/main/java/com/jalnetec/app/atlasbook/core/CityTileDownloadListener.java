/*
 * Relays the progress of enhanced city data downloads to EnhancedDataController. Each download
 * callback updates the controller's shared syncInProgress and downloadState fields, refreshes its
 * notification and, where a status listener is set, reports command 0 with a status code. Pausing
 * and resuming restart the download through requestDownload only while Wi-Fi is on; otherwise they
 * just refresh the notification. Errors and timeouts also go back through requestDownload. A
 * lack-of-space error is stored in AppPreferences2, and progress reports after that write it back
 * to false.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.app.util.StorageUtils;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.contentmgr.EnhancedDataCityInformation;
import com.jalnetec.nb.contentmgr.EnhancedDataDownloadStatusListener;

class CityTileDownloadListener implements EnhancedDataDownloadStatusListener {
    final EnhancedDataController enhancedDataController;
    /**
     * Becomes true when the listener is built with isEcmLackOfSpace set, or after a lack-of-space
     * error. While it is true, every onRequestProgress call writes setLackOfSpace(false). Nothing
     * here sets it back to false.
     */
    private boolean retryOnError = false;

    CityTileDownloadListener(EnhancedDataController enhancedDataController) {
        this.enhancedDataController = enhancedDataController;
        // If isEcmLackOfSpace is already set, the first progress report of this listener writes
        // setLackOfSpace(false).
        this.retryOnError = AppPreferences2.getInstance(enhancedDataController.controller.getContext()
                .getApplicationContext()).isEcmLackOfSpace();
    }

    @Override
    public void onItemDownloadProgress(int percent, EnhancedDataCityInformation info) {
        Logger.error("CityTileDownloadListener", "onItemDownloadProgress " + percent + "% of the city "
                + info.getCityID());
        if (enhancedDataController.statusListener != null) {
            // Reports status 2 with the percent and the city info. The notification is refreshed
            // only while syncInProgress is true, which onRequestProgress sets only at exactly 100.
            enhancedDataController.statusListener.onResult(0, 2, new Object[] {
                    percent, info
            });
            if (enhancedDataController.syncInProgress) {
                enhancedDataController.refreshNotification();
            }
        }
    }

    @Override
    public void onPauseDownloading() {
        Logger.error("CityTileDownloadListener", "Pause Download");
        if (enhancedDataController.isWifiEnabled()) {
            enhancedDataController.requestDownload(0, -1, false);
        } else {
            enhancedDataController.refreshNotification();
        }
    }

    @Override
    public void onRequestCancelled(NBHandler handler) {
        Logger.error("CityTileDownloadListener", "Cancel Download");
        enhancedDataController.refreshNotification();
        // -1 is what downloadState holds when no download runs; onRequestComplete sets it too, and
        // onRequestProgress overwrites it with the percent.
        enhancedDataController.downloadState = -1;
    }

    @Override
    public void onRequestComplete(NBHandler handler) {
        Logger.error("CityTileDownloadListener", "Download Complete");
        enhancedDataController.syncInProgress = true;
        enhancedDataController.refreshNotification();
        // notify completion
        if (enhancedDataController.statusListener != null) {
            enhancedDataController.statusListener.onResult(0, 1, null);
        }
        enhancedDataController.downloadState = -1;
    }

    @Override
    public void onRequestError(NBException exception, NBHandler handler) {
        Logger.error("CityTileDownloadListener", "Download Error error code = "
                + exception.getErrorCode());

        // Every error code is handed to requestDownload first. The storage check below only
        // decides whether the lack-of-space flag is stored as well.
        enhancedDataController.requestDownload(2, exception.getErrorCode(), false);

        // the lack of space is only flagged when less than 40 MB of storage is left
        if (StorageUtils.getFreeStorageBytes() < 40 * 1024 * 1024) {
            // Both conditions must hold: under 41,943,040 free bytes, and the code equal to the
            // one NotificatonDownloadFailReceiver reports. A download failing for another reason
            // on a full device sets no flag.
            if (exception.getErrorCode() == NotificationController.NotificatonDownloadFailReceiver
                    .getDownloadFailCode()) {
                retryOnError = true;

                AppPreferences2.getInstance(
                        enhancedDataController.controller.getContext().getApplicationContext())
                        .setLackOfSpace(
                                true);
            }
        }
    }

    @Override
    public void onRequestProgress(int progress, NBHandler handler) {
        Logger.error("CityTileDownloadListener", "onRequestProgress " + progress);
        // Only exactly 100 counts as syncInProgress: 99 sets it false and 100 sets it true. The
        // raw value is also stored as downloadState before handleDownloadStatus sees it.
        if (progress != 100) {
            enhancedDataController.syncInProgress = false;
        } else {
            enhancedDataController.syncInProgress = true;
        }
        enhancedDataController.downloadState = progress;
        enhancedDataController.handleDownloadStatus(progress);

        if (retryOnError) {
            AppPreferences2.getInstance(
                    enhancedDataController.controller.getContext().getApplicationContext())
                    .setLackOfSpace(
                            false);
        }

    }

    @Override
    public void onRequestStart(NBHandler handler) {
        Logger.error("CityTileDownloadListener", "Download Start");
        // A new request clears syncInProgress, so onItemDownloadProgress stops refreshing the
        // notification until progress reaches 100 or the request completes.
        enhancedDataController.syncInProgress = false;

        if (enhancedDataController.controller.getNetworkManager().getNetworkFlags()[0]) {
        }
        // notify start
        if (enhancedDataController.statusListener != null) {
            enhancedDataController.statusListener.onResult(0, 4, null);
        }
    }

    @Override
    public void onRequestTimedOut(NBHandler handler) {
        Logger.error("CityTileDownloadListener", "Download Timed Out");
        // A timeout takes the same path as an error with code 20.
        enhancedDataController.requestDownload(2, 20,
                false);
    }

    @Override
    public void onResumeDownloading() {
        Logger.error("CityTileDownloadListener", "Resume Download");
        if (enhancedDataController.isWifiEnabled()) {
            enhancedDataController.requestDownload(1, -1, false);
        } else {
            enhancedDataController.refreshNotification();
        }
    }
}
