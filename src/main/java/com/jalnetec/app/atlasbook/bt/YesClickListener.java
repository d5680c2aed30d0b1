/*
 * Yes button of the Bluetooth test. It always sets an OK result, so BTWizardActivity finishes when
 * it gets the result. If a headset is still connected, it saves the activity's current type as the
 * Bluetooth type and shows the Bluetooth-in-use message; otherwise it shows the disconnected
 * message.
 */
package com.jalnetec.app.atlasbook.bt;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.bluetooth.BluetoothManager;
import com.alvedor.SCHI535.R;

class YesClickListener implements View.OnClickListener {

    YesClickListener(TestBTConnectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Logger.logDebug(this, "Yes Pressed type = " + activity.type);
        Intent i = new Intent();
        activity.setResult(Activity.RESULT_OK, i);
        String bt_device = BluetoothManager.getInstance(
                        activity.getApplicationContext()).getConnectedHeadsetName();
        // For example, after one No press the type is 2, so 2 is saved.
        if (bt_device != null) {
            BluetoothManager.getInstance(activity.getApplicationContext()).saveType(
                            activity.type);
            activity.showMessage(R.string.IDS_USING_BT_FOR_NAV);
        } else {
            activity.showMessage(R.string.IDS_BT_DEVICE_DISCONNECTED);
        }
    }

    final TestBTConnectionActivity activity;
}
