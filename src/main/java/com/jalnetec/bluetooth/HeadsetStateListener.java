package com.jalnetec.bluetooth;

/**
 * Told by BluetoothStateReceiver each time the headset connection state changes.
 */
public interface HeadsetStateListener {
	void onHeadsetStateChanged();
}
