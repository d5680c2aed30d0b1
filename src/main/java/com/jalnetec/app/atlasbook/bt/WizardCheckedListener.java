/*
 * Checkbox listener of the wizard. With a connected headset, checking saves type 0 and clearing
 * saves -1 through BluetoothManager. With no headset it only shows the disconnected message and
 * saves nothing.
 */
package com.jalnetec.app.atlasbook.bt;

import android.util.Log;
import android.widget.CompoundButton;

import com.jalnetec.bluetooth.BluetoothManager;
import com.alvedor.SCHI535.R;

class WizardCheckedListener implements CompoundButton.OnCheckedChangeListener {

    WizardCheckedListener(BTWizardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        BluetoothManager mB = BluetoothManager.getInstance(
                        activity.getApplicationContext());
        String bt_device = mB.getConnectedHeadsetName();
        // The checkbox keeps its new checked state even when nothing is saved here.
        if (bt_device == null) {
            activity.showMessage(R.string.IDS_BT_DEVICE_DISCONNECTED);
            return;
        }
        Log.d(activity.TAG, "ischecked" + isChecked);

        if (isChecked) {
            BluetoothManager.getInstance(activity.getApplicationContext()).saveType(0);
        } else {
            BluetoothManager.getInstance(activity.getApplicationContext()).saveType(-1);
        }

    }

    final BTWizardActivity activity;
}
