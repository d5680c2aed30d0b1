package com.jalnetec.app.atlasbook.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalnetec.app.atlasbook.StartedApp;
import com.jalnetec.app.atlasbook.core.result.CacheEvent;
import com.jalnetec.nb.data.Location;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The search controllers' replies reach the search cache under their result type and as a new
 * search: an address geocoded is cached as its matches, and the next one replaces them.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchCacheTest {

    @After
    public void stopApp() {
        StartedApp.stop();
    }

    /** Geocodes the address as the search screens do (request 8003) and gives the cache entry. */
    private static CacheEntry geocode(AppContext app, String address) {
        Location location = new Location();
        location.setFreeform(address);
        location.setType(Location.TYPE_FREEFORM);
        final CacheEvent[] event = new CacheEvent[1];
        app.sendRequest(8003, new Object[] {location}, (id, status, data) -> {
            if (status == 6) {
                event[0] = (CacheEvent) data[1];
            }
        });
        assertTrue(StartedApp.await(() -> event[0] != null));
        return app.getSearchCache().getEntry(event[0].getKey());
    }

    @Test
    public void anAddressIsCachedAsItsMatchesAndTheNextReplacesThem() {
        StartedApp.start();
        AppContext app = AppContext.getInstance();

        geocode(app, "3214 SE Hawthorne Blvd");
        CacheEntry entry = geocode(app, "2100 NE Alberta St");

        assertEquals(5, entry.getType());
        assertEquals(1, entry.getResults().size());
        assertEquals("NE Alberta St", ((Location) entry.getResults().get(0)).getStreet());
    }
}
