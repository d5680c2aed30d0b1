package com.jalnetec.app.atlasbook.mainmenu;

import android.os.Handler;
import android.os.Message;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.util.AddressFormatter;
import com.alvedor.SCHI535.R;

/**
 * Runs the main screen's messages on the UI thread. 100 starts the sync of favorites and
 * recents; the sync callback posts 101 when it is done, 103 when it failed and 104 when it was
 * cancelled, with a notice when the user cancelled it.
 */
class ActivityHandler extends Handler {
    final MainViewActivity activity;

    ActivityHandler(MainViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                // The counts start at 0, so a sync that changes nothing reports 0.
                this.activity.favoritesCount = "0";
                this.activity.recentsCount = "0";
                this.activity.syncResults.clear();
                this.activity.cancelRequested = false;
                this.activity.showDialog(MainViewActivity.DIALOG_SYNCING);
                AppContext.from(this.activity).request(20024, new Object[0], this.activity.callback);
                break;
            case 101:
                this.activity.removeDialog(MainViewActivity.DIALOG_SYNCING);
                this.activity.showDialog(MainViewActivity.DIALOG_SYNC_RESULT);
                break;
            case 103:
                this.activity.removeDialog(MainViewActivity.DIALOG_SYNCING);
                this.activity.showDialog(MainViewActivity.DIALOG_CANCELABLE_REQUEST);
                break;
            case 104:
                this.activity.removeDialog(MainViewActivity.DIALOG_SYNCING);
                if (this.activity.cancelRequested) {
                    AddressFormatter.showMessage(this.activity, this.activity.getString(R.string.IDS_REQUEST_CANCELED));
                }
                break;
            default:
                super.handleMessage(msg);
        }
    }
}
