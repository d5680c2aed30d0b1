/*
 * Play-again button of the Bluetooth test. While a headset is connected, it replays the test
 * announcement with the activity's current type. Otherwise it marks the result OK so the wizard
 * closes, and shows the disconnected message.
 */
package com.jalnetec.app.atlasbook.bt;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jalnetec.bluetooth.BluetoothManager;
import com.alvedor.SCHI535.R;

class RetryClickListener implements View.OnClickListener {

    RetryClickListener(TestBTConnectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String bt_device = BluetoothManager.getInstance(
                        activity.getApplicationContext()).getConnectedHeadsetName();
        if (bt_device != null) {
            activity.playTestAudio();
        } else {
            Intent i = new Intent();
            activity.setResult(Activity.RESULT_OK, i);
            activity.showMessage(R.string.IDS_BT_DEVICE_DISCONNECTED);
        }
    }

    final TestBTConnectionActivity activity;
}
