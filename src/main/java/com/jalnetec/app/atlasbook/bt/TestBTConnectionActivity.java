/*
 * Runs the Bluetooth compatibility test. onCreate labels the screen with the current test type,
 * shows the connected headset name and a notice dialog, wires Yes, No and play-again, then plays a
 * test announcement. playTestAudio builds a private announcement file from cached voice clips and
 * plays it after pushing the current type to BluetoothManager. The No listener advances the type
 * and the Yes listener saves it. onDestroy resets the manager's type to -1 so the test type does
 * not outlast this screen.
 */
package com.jalnetec.app.atlasbook.bt;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.bluetooth.AnnouncementPlayer;
import com.jalnetec.bluetooth.BluetoothManager;
import com.alvedor.SCHI535.R;

import java.io.FileOutputStream;

public class TestBTConnectionActivity extends Activity {

    private String TAG = "TestBTConnection";

    /**
     * Current test type, starting at 1. It is shown in the title and passed to BluetoothManager;
     * NoClickListener raises it up to totalTest and YesClickListener saves it.
     */
    int type = 1;

    /**
     * Highest test type. Once type equals it, No ends the test instead of advancing.
     */
    int totalTest = 2;

    final void showMessage(int id) {
        UiUtils.showConfirmDialog(this, id, R.string.IDS_OK, 0);
    }

    /**
     * Concatenates the cached voice data of three fixed clip ids into annouces_bttemp.amr in
     * app-private storage, replacing any earlier file. A missing or empty clip is logged and
     * skipped, so the file may hold fewer clips or none. Any exception is logged and swallowed,
     * and playback goes on with whatever was written.
     */
    public void writeAnnouncementFile() {
        try {
            FileOutputStream file = getApplicationContext().openFileOutput(
                            "annouces_bttemp.amr", Context.MODE_PRIVATE);
            Logger.logError(TAG, "createAudio");
            String[] TestData = new String[] { "continue-on-road",
                    "and", "prep-enter-hwy-right" };
            for (int i = 0; i < TestData.length; i++) {
                Logger.logDebug(this, "TestData = " + TestData[i]);
                String id = TestData[i];
                byte[] idAMR = AppContext.getInstance().getVoiceCache()
                                .getVoiceData(id);
                if (idAMR != null && idAMR.length > 0) {
                    file.write(idAMR);
                    file.flush();
                } else
                    Logger.logError(TAG, "Read " + id + " failed");
            }
            file.close();

        } catch (Exception e) {
            Logger.logError(TAG, "createAudio Failed " + e.toString());
        }
    }

    /**
     * Each call creates a new player, so the isPlaying check applies to that new instance. The
     * file is rewritten and the type is set on BluetoothManager before play, so the manager holds
     * the current test type when playback starts.
     */
    public void playTestAudio() {
        AnnouncementPlayer AnnPlayer = new AnnouncementPlayer(
                        getApplicationContext());
        if (AnnPlayer != null) {
            AnnPlayer
                            .setCallback(new PlaybackCallback(this));
        }
        if (AnnPlayer.isPlaying()) {
            Logger.logError(TAG, "stop previous playing one.");
            AnnPlayer.stop();
        }
        writeAnnouncementFile();
        String[] voiceFileName = new String[] { "bttemp" };
        Logger.logDebug(this, " voiceFileName = " + voiceFileName);
        // Volume comes from the navigator volume preference, not from a setting of this screen.
        int volume = AppPreferences2.getInstance(
                        AppContext.getInstance().getContext()).getNavigatorVolume();
        Logger.logDebug(this, " type = " + type);
        BluetoothManager.getInstance(getApplicationContext()).setType(type);
        AnnPlayer.play(voiceFileName, volume);

    }

    

    protected void setupViews() {
        TextView title = (TextView) findViewById(R.id.title_test_bt);
        title.setText(getString(R.string.IDS_TEST_BLUETOOTH) + " " + type + " ");
        BluetoothManager mB = BluetoothManager.getInstance
                        (getApplicationContext());
        TextView textBtID = (TextView) findViewById(R.id.text_connected_id);
        textBtID.setText(mB.getConnectedHeadsetName());

        TextView textAttempt = (TextView) findViewById(R.id.text_attempting);
        textAttempt.setText("");

        // The dialog cannot be cancelled. Its OK button only dismisses it, leaving the test to run.
        DialogInterface.OnClickListener dialogListener = null;
        DialogFactory.create(this, true).setCancelable(false).setMessage(
                        getString(R.string.IDS_USING_BT_FOR_NAV))
                        .setPositiveButton(R.string.IDS_OK, dialogListener).show();
        findViewById(R.id.bt_yes).setOnClickListener(new YesClickListener(this));
        findViewById(R.id.bt_no).setOnClickListener(new NoClickListener(this));
        findViewById(R.id.play_again).setOnClickListener(new RetryClickListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.testbt);
        setupViews();
        // Audio starts right away, while the notice dialog is still showing.
        playTestAudio();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BluetoothManager mB = BluetoothManager.getInstance(getApplicationContext());
        // Resets the manager's type each time this screen is destroyed, however it was closed.
        mB.setType(-1);
    }

}
