/*
 * Counts down a retry once per second on the thread whose looper was current when the handler was
 * built. Each tick rewrites the retry dialog's message with the seconds left, then schedules the
 * next tick. When no seconds remain, it closes the dialog and sets the call state back to
 * REQUESTING_CURRENT_FIX.
 */
package com.jalnetec.app.atlasbook.navigation.dialog;

import android.os.Handler;
import android.os.Message;

import com.jalnetec.app.atlasbook.navigation.state.CallState;
import com.jalnetec.app.util.AddressFormatter;
import com.alvedor.SCHI535.R;

class RetryCountdownHandler extends Handler {
    final NavigationDialogs host;

    RetryCountdownHandler(NavigationDialogs navigationDialogs) {
        this.host = navigationDialogs;
    }

    public void scheduleNextTick(long delayMillis) {
        Message message = this.obtainMessage(0);
        this.sendMessageDelayed(message, delayMillis);
    }

    @Override
    public void handleMessage(Message message) {
        // With no retry dialog, the tick ends without scheduling another, which stops the
        // countdown.
        if (this.host.retryDialog != null) {
            boolean retriesLeft = this.host.hasRetrySecondsLeft();
            if (retriesLeft) {
                int seconds = this.host.activity.getNavTripSession().getRetrySeconds();
                this.host.retryDialog.setMessage(this.host.activity.getString(R.string.IDS_COULD_NOT_PROCESS_YOUR_REQUEST)
                        + AddressFormatter.format(this.host.activity, R.string.IDS_PRESS_OK_TO_RETRY_IN_SECONDS, new Object[]{Integer.valueOf(seconds)}));
                // The message shows the count from before the decrement. Starting from 3, the
                // dialog shows 3, then 2, then 1, a second apart, until hasRetrySecondsLeft turns
                // false.
                this.host.activity.getNavTripSession().setRetrySeconds(seconds - 1);
                this.scheduleNextTick(1000L);
            } else {
                this.host.retryDialog.dismiss();
                this.host.activity.getNavSession().setCallState(CallState.REQUESTING_CURRENT_FIX);
            }
        }
    }
}
