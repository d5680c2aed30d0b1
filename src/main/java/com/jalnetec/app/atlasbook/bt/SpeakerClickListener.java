/*
 * Speakers button of the wizard. It shows the disconnected message when no headset is connected
 * and the phone-speakers message otherwise; it saves no setting itself.
 */
package com.jalnetec.app.atlasbook.bt;

import android.view.View;

import com.jalnetec.bluetooth.BluetoothManager;
import com.alvedor.SCHI535.R;

class SpeakerClickListener implements View.OnClickListener {

    SpeakerClickListener(BTWizardActivity activity) {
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
        activity.showMessage(R.string.IDS_USING_PHONE_SPEAKERS);
    }

    final BTWizardActivity activity;
}
