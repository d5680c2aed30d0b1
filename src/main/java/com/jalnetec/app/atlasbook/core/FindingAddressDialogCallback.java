package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.theme.dialog.DialogCallback;

/**
 * The "finding address" progress of a geocode for a request from another app. Confirming it
 * cancels the geocode; either way the busy indicator goes.
 */
class FindingAddressDialogCallback implements DialogCallback {
    final SearchStatusHandler owner;

    FindingAddressDialogCallback(SearchStatusHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onPositive() {
        this.owner.controller.cancelPendingRequest();
        this.owner.controller.hideBusyIndicator();
    }

    @Override
    public void onNegative() {
        this.owner.controller.hideBusyIndicator();
    }

    @Override
    public void onCancel() {
        this.owner.controller.hideBusyIndicator();
    }
}
