/*
 * Stand-in for the outside SDK (nb.contentmgr): the callbacks of the downloads of
 * EnhancedDataManager, implemented by the app's CityTileDownloadListener.
 */
package com.jalnetec.nb.contentmgr;

import com.jalnetec.nb.NBHandlerListener;

/**
 * onRequestProgress reports the whole download (0 to 100), onItemDownloadProgress each city. A
 * paused download ends with onPauseDownloading instead of onRequestComplete; the download that
 * resumes it begins with onResumeDownloading.
 */
public interface EnhancedDataDownloadStatusListener extends NBHandlerListener {

    void onItemDownloadProgress(int percentage, EnhancedDataCityInformation city);

    void onPauseDownloading();

    void onResumeDownloading();
}
