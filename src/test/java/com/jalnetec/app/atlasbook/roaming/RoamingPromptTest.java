/*
 * Sends connectivity broadcasts to the started app and checks how it reacts to roaming. The first
 * roaming notice starts the prompt activity, and a repeat starts nothing. The prompt shows a
 * dialog that cannot be cancelled and has only its positive button visible. The app is started
 * inside the test and stopped after it.
 */
package com.jalnetec.app.atlasbook.roaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.alvedor.SCHI535.R;
import com.jalnetec.app.atlasbook.StartedApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Entering a roaming network brings up the roaming prompt once; without the global-use feature it
 * only tells the user the app can't work here.
 */
@RunWith(RobolectricTestRunner.class)
public class RoamingPromptTest {

    /**
     * Builds a connected mobile NetworkInfo with the given roaming flag, sends it as a
     * connectivity change, and idles so the app's receivers handle it before the caller looks.
     */
    private static void connectivityChanged(Application app, boolean roaming) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        info.setRoaming(roaming);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
        StartedApp.idle();
    }

    @After
    public void tearDown() {
        StartedApp.stop();
    }

    @Test
    public void enteringRoamingPromptsOnce() {
        Application app = StartedApp.start();
        connectivityChanged(app, true);
        // The prompt is started from the application rather than an activity, so it is read from
        // the application's shadow.
        Intent prompt = shadowOf(app).getNextStartedActivity();
        assertEquals(RoamingPromptionActivity.class.getName(), prompt.getComponent().getClassName());
        connectivityChanged(app, true);
        // Repeating the same roaming change starts no second prompt.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Built from the recorded intent so the dialog it shows can be checked.
        Robolectric.buildActivity(RoamingPromptionActivity.class, prompt).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.IDS_UNABLE_TO_PROCESS_YOUR_REQUEST),
                ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // Only the positive button is visible, and since the dialog cannot be cancelled it is the
        // single way out.
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
    }
}
