package com.jalnetec.app.atlasbook.core;

import com.jalnetec.bluetooth.BluetoothManager;
import com.jalnetec.bluetooth.HeadsetStateListener;

/**
 * Offers the Bluetooth set-up (the "new Bluetooth devices" notification) when the connected
 * headset is not stored yet or not characterized.
 */
class NewHeadsetListener implements HeadsetStateListener {
    final AppContext owner;

    NewHeadsetListener(AppContext owner) {
        this.owner = owner;
    }

    @Override
    public void onHeadsetStateChanged() {
        if (BluetoothManager.getInstance(owner.getAppContext()).hasNewDevices()) {
            owner.getNotificationController().showBtDevicesNotification();
        }
    }
}
