/*
 * Dialog callback for the progress dialog that AppRequestCallback shows at status 4. Its positive
 * button sends request 8045 with a ParkingLocationRequest and hides the host's busy indicator;
 * negative and cancel do nothing.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.core.message.ParkingLocationRequest;
import com.jalnetec.app.atlasbook.theme.dialog.DialogCallback;

class ParkingRequestDialogCallback implements DialogCallback {
    final AppRequestCallback owner;

    ParkingRequestDialogCallback(AppRequestCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onNegative() {

    }

    @Override
    public void onPositive() {
        AppContext.getServices().sendRequest(8045, new Object[] { new ParkingLocationRequest() },
                new ParkingRequestResponseCallback(this));
        this.owner.host.hideBusyIndicator();
    }

    @Override
    public void onCancel() {

    }
}
