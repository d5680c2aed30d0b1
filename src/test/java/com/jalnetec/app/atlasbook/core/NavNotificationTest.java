package com.jalnetec.app.atlasbook.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alvedor.SCHI535.R;
import com.jalnetec.app.atlasbook.StartedApp;
import com.jalnetec.app.atlasbook.core.service.NavService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The notification that brings the app back while it runs in the background: the map that
 * follows the user posts "return to" the app, whose tap starts it, until the app is back; a
 * navigation that tracks the user shows it through the navigation service in the foreground.
 */
@RunWith(RobolectricTestRunner.class)
public class NavNotificationTest {

    private Application app;

    @Before
    public void setUp() {
        app = StartedApp.start();
    }

    @After
    public void tearDown() {
        StartedApp.stop();
    }

    @Test
    public void theFollowedMapInTheBackgroundOffersAReturnToTheApp() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AppContext.getInstance().getStatusNotifier().show(app, "followmemap");

        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.IDS_RETURN_TO_PRODNAME), shadowOf(shown).getContentText().toString());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(app.getPackageName() + ".SCHI535", tap.getComponent().getClassName());

        AppContext.getInstance().getStatusNotifier().hide(app, "followmemap");
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void aTrackedNavigationShowsItThroughTheNavigationService() {
        AppContext.getInstance().getTracker().start(app, "tracknav");

        Intent bound = shadowOf(app).getNextStartedService();
        assertEquals(NavService.class.getName(), bound.getComponent().getClassName());
        NavService service = Robolectric.buildService(NavService.class, bound).create().get();
        service.onBind(bound);
        assertSame(AppContext.getInstance().getNotificationController().getTrackNotification(),
                shadowOf(service).getLastForegroundNotification());
    }
}
