/*
 * Receives the reply to the ParkingLocationRequest sent by the dialog callback and ignores every
 * status.
 */
package com.jalnetec.app.atlasbook.core;

class ParkingRequestResponseCallback implements ResultCallback2 {
    final ParkingRequestDialogCallback owner;

    ParkingRequestResponseCallback(ParkingRequestDialogCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int section, int status, Object[] data) {

    }
}
