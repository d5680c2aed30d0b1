package com.jalnetec.app.atlasbook.bt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.os.Looper;

import com.alvedor.SCHI535.R;
import com.jalnetec.app.atlasbook.navigation.NavTestSupport;
import com.jalnetec.bluetooth.BluetoothManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

/**
 * The Bluetooth audio test (job 12.2): a sample announcement plays on the connected headset, and
 * "yes, I heard it" keeps the audio type tried for that headset.
 */
@RunWith(RobolectricTestRunner.class)
public class TestBtConnectionTest {

	@After
	public void tearDown() throws Exception {
		BluetoothManager.getInstance(RuntimeEnvironment.getApplication()).release();
		NavTestSupport.stopApp();
	}

	@Test
	public void theHeardTypeIsKeptForTheHeadset() throws Exception {
		NavTestSupport.startApp();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothDevice carKit = adapter.getRemoteDevice("00:11:22:AA:BB:CC");
		shadowOf(carKit).setName("Car kit");
		BluetoothHeadset headset = Shadow.newInstanceOf(BluetoothHeadset.class);
		shadowOf(headset).addConnectedDevice(carKit);
		shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, headset);

		TestBTConnectionActivity test = Robolectric.buildActivity(TestBTConnectionActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// type 1 was not heard, type 2 was
		test.findViewById(R.id.bt_no).performClick();
		test.findViewById(R.id.bt_yes).performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(test).getResultCode());
		BluetoothManager manager = BluetoothManager.getInstance(RuntimeEnvironment.getApplication());
		assertEquals(2, manager.loadState().getTypeOf("00:11:22:AA:BB:CC"));
	}
}
