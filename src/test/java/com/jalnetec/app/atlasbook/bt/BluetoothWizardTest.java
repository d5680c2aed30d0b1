/*
 * Runs the Bluetooth setup wizard and the headset tester under Robolectric with a shadowed adapter
 * that is on and serves a shadow headset profile. connectHeadset changes the headset's connected
 * devices and sends the headset state broadcast, which is how the tests tell the app about a
 * headset; the notification lookup and the latest dialog's message are then read back. setUp must
 * install the adapter state and profile proxy before StartedApp.start(), and tearDown stops the
 * app and then releases the BluetoothManager got for the application.
 */
package com.jalnetec.app.atlasbook.bt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.alvedor.SCHI535.R;
import com.jalnetec.app.atlasbook.StartedApp;
import com.jalnetec.app.atlasbook.theme.dialog.ManagedDialog;
import com.jalnetec.bluetooth.BluetoothManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Bluetooth setup wizard: with a headset connected the user tests it and a heard sample keeps
 * its audio type for that headset; without one every choice only says the headset is gone. A new
 * headset connecting is offered the wizard by a notification, withdrawn when the headset goes and
 * not posted again once the headset is set up.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothWizardTest {

    /**
     * Hardware address of the one remote device the tests use; the same string keys the stored
     * audio type read back through loadState().
     */
    private static final String CAR_KIT = "00:11:22:AA:BB:CC";

    private Application app;

    /**
     * Shadow-made headset profile proxy; connectHeadset edits its device list, which the app reads
     * once the broadcast reaches it.
     */
    private BluetoothHeadset headset;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // BLUETOOTH_CONNECT is granted first, since reading device names and connected devices
        // requires it on newer platform levels.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // Bluetooth on and its headset profile, there before the app starts
        headset = Shadow.newInstanceOf(BluetoothHeadset.class);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileProxy(BluetoothProfile.HEADSET, headset);
        // Started last, so the app sees Bluetooth on and the headset proxy present from its start.
        StartedApp.start();
    }

    @After
    public void tearDown() {
        StartedApp.stop();
        BluetoothManager.getInstance(app).release();
    }

    /** Connects or disconnects the car kit, and the headset broadcast tells the app. */
    private void connectHeadset(boolean connected) {
        // getRemoteDevice is asked for the same address on each call, so connecting and
        // disconnecting act on one device; its name is what the tester screen shows.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(CAR_KIT);
        shadowOf(device).setName("Car kit");
        if (connected) {
            shadowOf(headset).addConnectedDevice(device);
        } else {
            shadowOf(headset).removeDevice(device);
        }
        // The app learns of the change only through this broadcast, and idle() lets its receiver
        // run before the caller checks anything.
        app.sendBroadcast(new Intent("android.bluetooth.headset.action.STATE_CHANGED"));
        StartedApp.idle();
    }

    /** The "new Bluetooth devices" notification, or null. */
    private Notification setUpOffer() {
        // Looks the notification up by the id the app posts it under; null means none is posted.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(903);
    }

    private static String latestMessage() {
        // Reads the message view of the most recently shown dialog, so it must be called right
        // after the step that shows the expected dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
    }

    @Test
    public void heardSampleKeepsItsTypeForTheHeadset() {
        connectHeadset(true);
        BTWizardActivity wizard = Robolectric.buildActivity(BTWizardActivity.class).setup().get();
        // With the headset connected, the tap starts the tester for a result, whose intent the
        // test reads back and builds into the tester by hand.
        wizard.findViewById(R.id.test_compatibity).performClick();
        Intent test = shadowOf(wizard).getNextStartedActivityForResult().intent;
        assertEquals(TestBTConnectionActivity.class.getName(), test.getComponent().getClassName());

        TestBTConnectionActivity tester = Robolectric.buildActivity(TestBTConnectionActivity.class, test).setup().get();
        assertEquals("Car kit", ((TextView) tester.findViewById(R.id.text_connected_id)).getText().toString());
        // Answering no and then yes; after these two answers the tester shows the using-Bluetooth
        // message, ends with RESULT_OK, and the value stored as the car kit's type is expected to
        // be 2.
        tester.findViewById(R.id.bt_no).performClick();
        tester.findViewById(R.id.bt_yes).performClick();
        StartedApp.idle();
        assertEquals(tester.getString(R.string.IDS_USING_BT_FOR_NAV), latestMessage());
        assertEquals(Activity.RESULT_OK, shadowOf(tester).getResultCode());
        assertEquals(2, BluetoothManager.getInstance(app).loadState().getTypeOf(CAR_KIT));

        // Handing the tester's OK result back to the wizard is the step that makes the wizard
        // finish.
        shadowOf(wizard).receiveResult(test, Activity.RESULT_OK, new Intent());
        assertTrue(wizard.isFinishing());
    }

    @Test
    public void theTestStaysOpenOnceItsOpeningNoteIsConfirmed() {
        connectHeadset(true);
        BTWizardActivity wizard = Robolectric.buildActivity(BTWizardActivity.class).setup().get();
        wizard.findViewById(R.id.test_compatibity).performClick();
        Intent test = shadowOf(wizard).getNextStartedActivityForResult().intent;
        TestBTConnectionActivity tester = Robolectric.buildActivity(TestBTConnectionActivity.class, test).setup().get();
        ((ManagedDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartedApp.idle();
        assertFalse(tester.isFinishing());
    }

    @Test
    public void withoutHeadsetTheWizardOnlySaysItIsDisconnected() {
        // No connectHeadset call, so the headset has no connected device and the tap shows the
        // disconnected message instead of starting the tester.
        BTWizardActivity wizard = Robolectric.buildActivity(BTWizardActivity.class).setup().get();
        wizard.findViewById(R.id.test_compatibity).performClick();
        StartedApp.idle();
        assertNull(shadowOf(wizard).getNextStartedActivity());
        assertEquals(wizard.getString(R.string.IDS_BT_DEVICE_DISCONNECTED), latestMessage());
    }

    @Test
    public void aNewHeadsetIsOfferedTheSetUpUntilItIsSetUp() throws Exception {
        // The first connection posts the offer and the disconnection withdraws it.
        connectHeadset(true);
        assertNotNull(setUpOffer());
        connectHeadset(false);
        assertNull(setUpOffer());

        connectHeadset(true);
        // Sending the notification's pending intent stands for the user's tap, and the wizard
        // intent it starts is then built into the wizard.
        setUpOffer().contentIntent.send();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(BTWizardActivity.class.getName(), tap.getComponent().getClassName());
        // Clicking CheckBox01 in the wizard opened from the notification is the step after which a
        // reconnect of the same headset is expected to post no offer.
        Robolectric.buildActivity(BTWizardActivity.class, tap).setup().get()
                .findViewById(R.id.CheckBox01).performClick();
        connectHeadset(false);
        connectHeadset(true);
        assertNull(setUpOffer());
    }
}
