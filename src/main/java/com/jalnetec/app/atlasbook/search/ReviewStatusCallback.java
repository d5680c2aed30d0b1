/*
 * Fetches one POI's photo and hands it to the UI thread. Running this object registers it with the
 * photo service and requests the photo. On status 6, the title in the first result slot and the
 * photo bytes in the second go to a ShowReviewTask, which binds them only if this cache index is
 * still the current screen.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.ResultCallback2;
import com.jalnetec.app.util.LogHelper;
import com.jalnetec.nb.data.POI;

class ReviewStatusCallback implements ResultCallback2, Runnable {
    final DetailViewActivity activity;

    private POI poi;
    int cacheIndex ;

    public ReviewStatusCallback(DetailViewActivity activity, POI poi, int cacheIndex) {
        this.activity = activity;
        this.poi=poi;
        this.cacheIndex = cacheIndex;
    }
    @Override
    public void onResult(int command, int status, Object[] result) {
        // Every status other than 6 is ignored.
        switch (status) {
            case 6:
                LogHelper.Logger.debug(this, "STATUS_GET_RESULT");
                String title = (String) result[0];
                byte[] photo = (byte[]) result[1];
                activity.runOnUiThread(new ShowReviewTask(this, photo, title));
                break;
        }
    }
    @Override
    public void run() {
        AppContext.getInstance().getPhotoService().addListener(this);
        AppContext.getInstance().getPhotoService().requestPhoto(poi);
    }
}
