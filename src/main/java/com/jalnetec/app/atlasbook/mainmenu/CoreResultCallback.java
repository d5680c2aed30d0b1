package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.app.atlasbook.core.ResultCallback2;

/**
 * Hears the sync of favorites and recents started by message 100. Status 6 carries the number of
 * recents changed; 1 ends the sync with the result dialog, 3 and 5 with the failure dialog, and
 * 0 closes the progress. The dialogs change on the UI thread, through the activity's handler.
 */
class CoreResultCallback implements ResultCallback2 {
    final MainViewActivity activity;

    CoreResultCallback(MainViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int requestId, int status, Object[] data) {
        switch (status) {
            case 6:
                if (data != null && data.length > 0 && data[0] != null) {
                    this.activity.recentsCount = String.valueOf(data[0]);
                }
                // 0 marks the sync as saved, which buildSyncMessage reads.
                this.activity.syncResults.add(Integer.valueOf(0));
                break;
            case 1:
                this.activity.handler.sendEmptyMessage(101);
                break;
            case 3:
            case 5:
                this.activity.handler.sendEmptyMessage(103);
                break;
            case 0:
                this.activity.handler.sendEmptyMessage(104);
                break;
            default:
                break;
        }
    }
}
