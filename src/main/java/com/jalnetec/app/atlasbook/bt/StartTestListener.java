/*
 * Test button of the wizard. With no connected headset it shows the disconnected message and
 * stops; otherwise it starts TestBTConnectionActivity for a result.
 */
package com.jalnetec.app.atlasbook.bt;

import android.content.Intent;
import android.view.View;

import com.jalnetec.bluetooth.BluetoothManager;
import com.alvedor.SCHI535.R;

class StartTestListener implements View.OnClickListener {

    StartTestListener(BTWizardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BluetoothManager mB = BluetoothManager.getInstance(
                        activity.getApplicationContext());
        String bt_device = mB.getConnectedHeadsetName();
        if (bt_device == null) {
            activity.showMessage(R.string.IDS_BT_DEVICE_DISCONNECTED);
            return;
        }
        Intent i = new Intent(activity.getApplicationContext(),
                        TestBTConnectionActivity.class);
        // BTWizardActivity.onActivityResult does not check request code 1; it reacts only to the
        // result code.
        activity.startActivityForResult(i, 1);
    }

    final BTWizardActivity activity;
}
