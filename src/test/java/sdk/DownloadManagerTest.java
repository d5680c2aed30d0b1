/*
 * A DownloadManager is built over an NBContext backed by a PALImpl, with a listener that records
 * when the metadata sync completes. The test queues a download, starts the sync and then processes
 * the queue. The recorded order shows that the download ran only after the sync completed.
 */
package sdk;

import static org.junit.Assert.assertEquals;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.NBHandlerListener;
import com.jalnetec.pal.android.impl.PALImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The download manager's tasks run one at a time: a metadata sync holds back the next task until
 * its query has ended.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    @Test
    public void requestsWaitForTheMetadataSyncToEnd() throws Exception {
        // Vector is synchronized, so the listener and the download can add events from threads
        // other than the test's.
        final Vector events = new Vector();
        // The download, the last event, counts the latch down. The await gives up after five
        // seconds, and a missing event then makes the gets below fail.
        final CountDownLatch done = new CountDownLatch(1);
        NBHandlerListener sync = new NBHandlerListener() {
            public void onRequestStart(NBHandler handler) {
            }

            public void onRequestProgress(int percentComplete, NBHandler handler) {
            }

            public void onRequestComplete(NBHandler handler) {
                events.add("metadata complete");
            }

            public void onRequestError(NBException error, NBHandler handler) {
            }

            public void onRequestTimedOut(NBHandler handler) {
            }

            public void onRequestCancelled(NBHandler handler) {
            }
        };
        PALImpl pal = new PALImpl(RuntimeEnvironment.getApplication());
        DownloadManager manager = new DownloadManager(new NBContext(pal, null), sync, null);
        manager.addDownloadRequest(new Runnable() {
            public void run() {
                events.add("download");
                done.countDown();
            }
        });
        // The sync starts before the queue is processed, so the queued download has to wait behind
        // the sync's query.
        manager.startDataSync();
        manager.processAllDownloadRequests();
        done.await(5, TimeUnit.SECONDS);
        assertEquals("metadata complete", events.get(0));
        assertEquals("download", events.get(1));
        pal.destroy();
    }
}
