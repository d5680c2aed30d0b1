package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.app.atlasbook.core.ResultCallback2;
import com.jalnetec.app.util.LogHelper;

/**
 * Hears the place message status request (20022). The messages themselves are stored by the
 * request, so only a cancel or a failure is logged here.
 */
class StartupRequestCallback implements ResultCallback2 {
    final MainViewActivity activity;

    StartupRequestCallback(MainViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int requestId, int status, Object[] data) {
        switch (status) {
            case 0:
                LogHelper.Logger.error(this, "message status cancel");
                break;
            case 3:
            case 5:
                LogHelper.Logger.error(this, "message status error");
                break;
            default:
                break;
        }
    }
}
