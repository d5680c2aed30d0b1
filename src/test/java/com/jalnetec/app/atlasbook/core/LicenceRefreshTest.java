package com.jalnetec.app.atlasbook.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalnetec.app.atlasbook.StartedApp;
import com.jalnetec.nb.NBException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The licence refreshed in the background (request 70004, forced, as the price list and the
 * account screens ask it): the licence server refuses, the caller gets its error, and the app
 * holds neither a bought nor a trial licence.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenceRefreshTest {

    @After
    public void tearDown() {
        StartedApp.stop();
    }

    @Test
    public void aRefreshedLicenceIsRefused() {
        StartedApp.start();
        AppContext app = AppContext.getInstance();
        final Object[] error = new Object[1];
        app.sendRequest(70004, new Object[] {Boolean.TRUE}, (id, status, data) -> {
            if (status == 3) {
                error[0] = data[1];
            }
        });

        assertTrue(StartedApp.await(() -> error[0] != null));
        assertEquals(4299, ((NBException) error[0]).getErrorCode());
        assertFalse(app.getAuthLicenseManager().isPaid());
        assertFalse(app.getAuthLicenseManager().isTrial());
    }
}
