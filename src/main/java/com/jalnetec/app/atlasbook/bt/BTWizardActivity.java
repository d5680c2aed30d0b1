/*
 * Bluetooth setup wizard screen. onCreate inflates the btwizard layout and wires a checkbox, a
 * test button and a speakers button to listeners in this package, each holding this activity. The
 * test button starts TestBTConnectionActivity for a result, and an OK result from it closes this
 * wizard as well. Back does not leave the screen; it shows a message instead.
 */
package com.jalnetec.app.atlasbook.bt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.CheckBox;

import com.jalnetec.app.util.UiUtils;
import com.alvedor.SCHI535.R;

public class BTWizardActivity extends Activity {

    private final static int requestCode = 1;

    /**
     * Package-visible so that WizardCheckedListener can log under the same tag.
     */
    String TAG = "BTWizard";

    final void showMessage(int id) {
        UiUtils.showConfirmDialog(this, id, R.string.IDS_OK, 0);
    }

    protected void setupListeners() {
        CheckBox checkbox = (CheckBox) findViewById(R.id.CheckBox01);
        checkbox.setOnCheckedChangeListener(new WizardCheckedListener(this));
        findViewById(R.id.test_compatibity).setOnClickListener(
                        new StartTestListener(this));
        findViewById(R.id.use_speakers).setOnClickListener(
                        new SpeakerClickListener(this));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult and resultCode = " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result ends the wizard, whatever request code came with it. The test screen's
        // Yes, No and play-again listeners set OK before showing their message.
        if (resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.btwizard);
        setupListeners();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never closes the wizard here. It shows the phone-speakers message and reports the
        // key as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showMessage(R.string.IDS_USING_PHONE_SPEAKERS);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
