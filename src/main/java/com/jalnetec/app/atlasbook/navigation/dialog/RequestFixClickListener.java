/*
 * Handles the retry button after a failed request. When the dialogs host still allows a retry, the
 * session's call state goes back to REQUESTING_CURRENT_FIX. Otherwise navigation exits, which
 * needs the host's activity to be a NavigationMainActivity.
 */
package com.jalnetec.app.atlasbook.navigation.dialog;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.state.CallState;

class RequestFixClickListener implements DialogInterface.OnClickListener {
    final NavigationDialogs host;

    RequestFixClickListener(NavigationDialogs navigationDialogs) {
        this.host = navigationDialogs;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (this.host.canRetry()) {
            this.host.activity.getNavSession().setCallState(CallState.REQUESTING_CURRENT_FIX);
        } else {
            ((NavigationMainActivity) this.host.activity).exitNavigation();
        }
    }
}
