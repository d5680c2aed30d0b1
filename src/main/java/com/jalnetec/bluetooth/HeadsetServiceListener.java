/*
 * Receives the headset profile proxy requested by BluetoothManager.initProfileProxy and stores it
 * as the shared headset and profile id.
 */
package com.jalnetec.bluetooth;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import com.jalnetec.app.util.LogHelper.Logger;

final class HeadsetServiceListener implements BluetoothProfile.ServiceListener {
	@Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
		
		Log.e(BluetoothManager.TAG, "BluetoothProfile is " + profile);
		BluetoothManager.profileId = profile;
		BluetoothManager.headset = (BluetoothHeadset) proxy;
    }
    @Override
    public void onServiceDisconnected(int profile) {
       // Disconnection is only logged; the shared headset field keeps the old proxy.
       Logger.debug(BluetoothManager.TAG, "mBluetoothHeadsetServiceListener onServiceDisconnected()");
    }
}
