/*
 * Checks BluetoothManager's headset broadcast handling and the device types it saves and loads
 * back. The manager comes from getInstance and is released after each test. Headset state
 * broadcasts reach the added listeners once the main looper is idled. Saved device entries are
 * looked up by address without regard to letter case, and an unknown address gives -1.
 */
package com.jalnetec.bluetooth;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashSet;

/**
 * Headset state tracking and the stored audio types of Bluetooth devices.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Released after each test because every test gets the manager through getInstance.
        BluetoothManager.getInstance(app).release();
    }

    @Test
    public void headsetBroadcastsReachTheListeners() {
        // A one-element array lets the anonymous listener count calls.
        final int[] changes = new int[1];
        HeadsetStateListener listener = new HeadsetStateListener() {
            public void onHeadsetStateChanged() {
                changes[0]++;
            }
        };
        BluetoothManager manager = BluetoothManager.getInstance(app);
        manager.addListener(listener);
        app.sendBroadcast(new Intent("android.bluetooth.headset.action.STATE_CHANGED"));
        // The broadcast reaches the listener only when the main looper is idled.
        ShadowLooper.idleMainLooper();
        manager.removeListener(listener);
        app.sendBroadcast(new Intent("android.bluetooth.headset.action.STATE_CHANGED"));
        ShadowLooper.idleMainLooper();
        // Only the broadcast sent before removal was heard, so removeListener stops delivery.
        assertEquals(1, changes[0]);
    }

    @Test
    public void savedDeviceTypesAreFoundByAddressInAnyCase() {
        BluetoothDeviceEntry entry = new BluetoothDeviceEntry();
        entry.name = "Car kit";
        entry.address = "00:11:22:AA:BB:CC";
        // The entry's fields are set directly, hashCode included, before it goes into the set.
        entry.hashCode = 7;
        entry.type = BluetoothManager.TYPE_MONO;
        HashSet devices = new HashSet();
        devices.add(entry);
        BluetoothState state = new BluetoothState();
        state.setDevices(devices);
        BluetoothManager manager = BluetoothManager.getInstance(app);
        manager.saveState(state);

        BluetoothState loaded = manager.loadState();
        // The saved address is upper case and the lookup is lower case, yet it finds TYPE_MONO.
        assertEquals(BluetoothManager.TYPE_MONO, loaded.getTypeOf("00:11:22:aa:bb:cc"));
        // An address that was never saved gives -1.
        assertEquals(-1, loaded.getTypeOf("00:00:00:00:00:00"));
    }
}
