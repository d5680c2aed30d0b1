/*
 * The test creates ScreenListenService through a Robolectric ServiceController, with no app start,
 * then sends screen-off and screen-on broadcasts and checks the wake lock ShadowPowerManager
 * reports. Creating the service registers two receivers, one per action, the screen-off one a
 * ScreenListenerReceiver. Off takes the lock, on lets it go, and a second off takes the same lock
 * again. Destroying the service while the lock is held releases it and unregisters both receivers.
 */
package com.jalnetec.app.atlasbook.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import com.jalnetec.app.atlasbook.core.receiver.ScreenListenerReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;

/**
 * The service that keeps the app working while the screen is off: a wake lock held from screen
 * off to screen on, and nothing left registered or held once the service stops.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenListenServiceTest {

    /**
     * Sums receivers for both actions, so one count checks registration on create and removal on
     * destroy.
     */
    private static int screenReceivers(Application app) {
        return shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_OFF)).size()
                + shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_ON)).size();
    }

    @Test
    public void wakeLockIsHeldWhileTheScreenIsOffAndReleasedWhenTheServiceStops() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<ScreenListenService> controller = Robolectric.buildService(ScreenListenService.class).create();
        assertEquals(2, screenReceivers(app));
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_OFF)).get(0)
                instanceof ScreenListenerReceiver);

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Runs the main looper so the broadcast is delivered before the lock is read.
        shadowOf(Looper.getMainLooper()).idle();
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(lock.isHeld());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lock.isHeld());

        // Destroyed while the screen is off, so this checks that stopping releases a held lock,
        // not one already let go.
        controller.destroy();
        assertFalse(lock.isHeld());
        assertEquals(0, screenReceivers(app));
    }
}
