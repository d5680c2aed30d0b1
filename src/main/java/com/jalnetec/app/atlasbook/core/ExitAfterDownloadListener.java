package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.util.UiUtils;

/**
 * Set when the user leaves while enhanced-city data is still downloading: the app closes once the
 * download has ended (any status but start 4, progress 2 and the interim 6).
 */
class ExitAfterDownloadListener implements ResultCallback2 {

    @Override
    public void onResult(int requestId, int status, Object[] data) {
        if (status != 2 && status != 4 && status != 6) {
            UiUtils.exitApp();
        }
    }
}
