package com.jalnetec.app.atlasbook.core;

import com.alvedor.SCHI535.R;

/**
 * The answer to posting the place of a request from another app on the user's wall: an error or
 * a time-out is shown; success needs nothing more.
 */
class FacebookPostCallback implements ResultCallback2 {
    final App2AppRequestHandler controller;

    FacebookPostCallback(App2AppRequestHandler controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(int requestId, int status, Object[] data) {
        if ((status == 3 || status == 5) && !controller.isHide) {
            controller.showRequestError(controller.context.getString(R.string.IDS_COULD_NOT_PROCESS_YOUR_REQUEST),
                    data == null ? new Object[0] : data);
        }
    }
}
