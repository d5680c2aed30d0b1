package com.jalnetec.app.atlasbook.core;

/**
 * Receives the location request response and ignores every message.
 */
class LocationRequestResponseCallback implements CoreCallback {

    final LocationRequestDialogCallback owner;

    LocationRequestResponseCallback(LocationRequestDialogCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onMessage(int section, int status, Object[] data) {

    }
}
