/*
 * Before each test a PALImpl is built on the Robolectric application, and after it the PAL is
 * destroyed and the SqliteStoreFactory and AndroidFileFactory singletons are reset. The tests
 * reach stores through the PAL's store factory, image tile cache, location cache and connectivity
 * manager. One test also drives SqliteStore, ProcessCleanup and TileCache directly and checks that
 * TileCache's hash store is the one the PAL factory opens.
 */
package com.jalnetec.pal.android.store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.jalnetec.pal.android.impl.PALImpl;
import com.jalnetec.pal.location.ILocationCache;
import com.jalnetec.pal.location.NBCDMALocationTileEntry;
import com.jalnetec.pal.location.NBLocationTileEntry;
import com.jalnetec.pal.network.ConnectivityListener;
import com.jalnetec.pal.store.IHashStore;
import com.jalnetec.pal.store.IStore;
import com.jalnetec.pal.store.ITileCache;
import com.jalnetec.pal.store.NimStoreException;
import com.jalnetec.store.sqlite.ProcessCleanup;
import com.jalnetec.store.sqlite.SqliteStore;
import com.jalnetec.store.sqlite.TileCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Vector;

/**
 * The platform layer's stores as the SDK uses them through IPAL: record stores whose inserts are
 * batched in one open transaction, the tile cache, the encrypted location cache, and the second
 * store stack that the app commits on exit.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    private Application app;
    private PALImpl pal;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        pal = new PALImpl(app);
    }

    @After
    public void tearDown() {
        // The PAL is destroyed before the factory singletons are reset, so the next setUp starts
        // with new factory instances.
        pal.destroy();
        SqliteStoreFactory.resetInstance();
        AndroidFileFactory.resetInstance();
    }

    private static byte[] bytes(String s) {
        // This uses the platform default charset; the strings are ASCII, so the lengths passed to
        // addRecord match the byte counts ("second" is 6 bytes).
        return s.getBytes();
    }

    @Test
    public void recordsOfAnOpenBatchAreReadBackAndKeptAfterReopening() {
        IStore store = pal.getStoreFactory().openStore("nbstub.records", true);
        int first = store.addRecord(bytes("first"), 0, 5, true);
        int second = store.addRecord(bytes("second"), 0, 6, true);
        // The batch is still open here; the read ends it so the rows are seen.
        assertArrayEquals(bytes("second"), store.getRecord(second));
        store.close();

        // Opening with create false works here only because the store now exists; the next test
        // shows that a missing store throws.
        IStore reopened = pal.getStoreFactory().openStore("nbstub.records", false);
        assertEquals(2, reopened.getNumRecords());
        assertArrayEquals(bytes("first"), reopened.getRecord(first));
        // Ids are not handed out again after reopening: the next id lies above the last one given
        // out.
        assertTrue(reopened.getNextRecordId() > second);
        reopened.close();
    }

    @Test
    public void aMissingStoreOpenedWithoutCreateIsNotFound() {
        assertThrows(NimStoreException.class,
                () -> pal.getStoreFactory().openStore("nbstub.absent", false));
    }

    @Test
    public void tileCacheOverwritesItsOldestTileAtTheCap() throws Exception {
        ITileCache cache = pal.getImageTileCache();
        cache.open();
        // With a cap of two, the third put has to displace a tile; the sleeps give each tile a
        // distinct write time, so 1/2/3, the oldest, is the one that goes.
        cache.setMaxRecords(2);
        cache.putTile("1/2/3", bytes("one"));
        Thread.sleep(5);
        cache.putTile("1/2/4", bytes("two"));
        Thread.sleep(5);
        cache.putTile("1/2/5", bytes("three"));
        assertNull(cache.getTile("1/2/3"));
        assertArrayEquals(bytes("two"), cache.getTile("1/2/4"));
        assertArrayEquals(bytes("three"), cache.getTile("1/2/5"));
        cache.close();
    }

    @Test
    public void locationTilesComeBackDecrypted() {
        ILocationCache cache = pal.getLocationCache();
        NBLocationTileEntry entry = new NBCDMALocationTileEntry();
        entry.setId("310-1-77");
        entry.setTileKey("tile-9");
        entry.setData(bytes("tower data"));
        Vector entries = new Vector();
        entries.add(entry);
        cache.putLocationTile(entries);

        Vector keys = new Vector();
        // A key is the entry's id with a "CDMA:" prefix, to match the NBCDMALocationTileEntry
        // type; the absent key leaves no entry in the result, so its size is 1.
        keys.add("CDMA:310-1-77");
        keys.add("CDMA:absent");
        Vector found = cache.getEntries(keys);
        assertEquals(1, found.size());
        assertArrayEquals(bytes("tower data"), ((NBLocationTileEntry) found.get(0)).getData());
        ((SqliteLocationTilesCache) cache).close();
    }

    @Test
    public void exitCommitsTheOtherStackAndItsTileCacheSharesTheFactory() {
        SqliteStore store = new SqliteStore(app, "appstore", true);
        store.addRecord(bytes("kept"), 0, 4, true);
        store.addRecord(bytes("kept too"), 0, 8, true);
        // ProcessCleanup.run stands for app exit and has to commit the open insert batch, since
        // the test expects both records after reopening.
        ProcessCleanup.run();
        store.close();
        SqliteStore reopened = new SqliteStore(app, "appstore", false);
        assertEquals(2, reopened.getNumRecords());
        reopened.close();

        TileCache tiles = new TileCache(app);
        tiles.open();
        tiles.putTile("4/5/6", bytes("jpg"));
        // The PAL factory opens the same hash store by TileCache's store name, so a tile put
        // through TileCache is read back here.
        IHashStore sameStore = pal.getStoreFactory().openHashStore(TileCache.TILE_STORE_NAME, true);
        assertArrayEquals(bytes("jpg"), sameStore.get("4/5/6"));
        sameStore.close();
        tiles.close();
    }

    @Test
    public void networkChangesReachTheConnectivityListeners() {
        final int[] changes = new int[1];
        pal.getConnectivityManager().addConnectivityListener(new ConnectivityListener() {
            public void onConnectivityChanged() {
                changes[0]++;
            }

            public void onNetworkConnectionStarted() {
            }
        });
        // Robolectric delivers the broadcast on the main looper only when that looper is idled, so
        // the counter is read after idleMainLooper. Only onConnectivityChanged counts, and exactly
        // one call is expected.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(1, changes[0]);
    }
}
