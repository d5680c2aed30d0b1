/*
 * Handles the No button of the Bluetooth test. Each press moves to the next test type and relabels
 * the title until the last type is reached. After that it marks the result OK and either saves
 * type 0 with the phone-speakers message or reports that the headset is disconnected.
 */
package com.jalnetec.app.atlasbook.bt;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.bluetooth.BluetoothManager;
import com.alvedor.SCHI535.R;

class NoClickListener implements View.OnClickListener {

    NoClickListener(TestBTConnectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With type starting at 1 and totalTest at 2, the first No moves to type 2 and a second No
        // takes the else branch. The new type reaches BluetoothManager only when playTestAudio
        // runs again, for example through the play-again button.
        if (activity.type < activity.totalTest) {
            activity.type++;
            TextView title = (TextView) activity.findViewById(R.id.title_test_bt);
            title.setText(activity.getString(R.string.IDS_TEST_BLUETOOTH) + " " + activity.type + " ");
        } else {
            Logger.logDebug(this, "No Pressed and none of the tests were succesfull type = " + activity.type);
            Intent i = new Intent();
            activity.setResult(Activity.RESULT_OK, i);

            String bt_device = BluetoothManager.getInstance(activity.getApplicationContext()).getConnectedHeadsetName();
            if (bt_device != null) {
                BluetoothManager.getInstance(activity.getApplicationContext()).saveType(0);
                activity.showMessage(R.string.IDS_USING_PHONE_SPEAKERS);
            } else {
                activity.showMessage(R.string.IDS_BT_DEVICE_DISCONNECTED);
            }
        }
    }

    final TestBTConnectionActivity activity;
}
