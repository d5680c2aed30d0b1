/*
 * Dialog callback whose positive button sends request 8045 with a mode-6 LocationRequest and hides
 * the controller's busy indicator; negative and cancel do nothing.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.core.message.LocationRequest;
import com.jalnetec.app.atlasbook.theme.dialog.DialogCallback;

class LocationRequestDialogCallback implements DialogCallback {

    final SearchStatusHandler handler;

    LocationRequestDialogCallback(SearchStatusHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onNegative() {

    }

    @Override
    public void onPositive() {
        LocationRequest request = new LocationRequest();
        request.setMode(6);
        // The reply goes to LocationRequestResponseCallback, whose onResult ignores it.
        AppContext.getServices().sendRequest(8045, new Object[] { request }, new LocationRequestResponseCallback(this));
        this.handler.controller.hideBusyIndicator();
    }

    @Override
    public void onCancel() {

    }

}
