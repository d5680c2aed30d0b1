/*
 * Receives the reply to the LocationRequest sent by the dialog callback and ignores every status.
 */
package com.jalnetec.app.atlasbook.core;

class LocationRequestResponseCallback implements ResultCallback2 {

    final LocationRequestDialogCallback owner;

    LocationRequestResponseCallback(LocationRequestDialogCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int section, int status, Object[] data) {

    }
}
