/*
 * The tests drive LocationRequestQueue directly, with no Android runtime, by calling its
 * locationUpdated with fixes and reading what each Recorder was told. CountingSource is the
 * provider and counts requestLocationFix and stopLocationFix calls, which shows that the queue
 * starts the source for its first waiting request and stops it when the last one leaves. The
 * accuracy levels passed to enqueue map to bounds the tests pin down: level 2 takes a fix of 50 or
 * less, level 1 of 250 or less, level 0 any. Timeout errors and stream completion arrive while the
 * test thread sleeps, so those cases poll with waitFor.
 */
package com.jalnetec.app.atlasbook.core.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalnetec.nb.location.NBLocationListener;
import com.jalnetec.pal.gps.IGPSLocationListener;
import com.jalnetec.pal.gps.IGPSLocationProvider;
import com.jalnetec.pal.location.NBLocation;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The queue the location manager puts its fix requests in: one-shot fixes, fixes within an
 * accuracy and a time limit, narrowing streams and tracking, all fed from one source.
 */
public class LocationRequestQueueTest {

    /** A source that only counts how often it was started and stopped. */
    static class CountingSource implements IGPSLocationProvider {
        /**
         * Raised on each requestLocationFix, that is, each time the queue starts this source;
         * stops is the matching count for stopLocationFix.
         */
        int starts;
        int stops;

        /**
         * The listener is not kept, so fixes reach the queue only through the tests calling
         * locationUpdated themselves.
         */
        public boolean init(IGPSLocationListener listener) {
            return true;
        }

        public void getOneFix(long timeoutMillis) {
        }

        public boolean requestLocationFix() {
            starts++;
            return true;
        }

        public boolean stopLocationFix() {
            stops++;
            return true;
        }

        public long getTimeSinceLastFix() {
            return 0;
        }

        public NBLocation getLastLocationFix() {
            return null;
        }

        public boolean isEnabled() {
            return true;
        }

        public int getGpsStatus() {
            return 0;
        }

        public boolean isGpsWarm() {
            return true;
        }

        public int getNumberOfSatellites() {
            return 0;
        }

        public boolean systemAllowMockLocation() {
            return false;
        }

        public void destroy() {
        }
    }

    /** Records what it is told, as "fix:<accuracy>", "error:<code>" and "complete". */
    static class Recorder implements NBLocationListener, StreamCompleteListener {
        /**
         * Raw list of strings in arrival order; snapshot copies it under the lock so a test can
         * poll while another thread appends.
         */
        final List events = new ArrayList();

        public synchronized void locationUpdated(NBLocation location) {
            events.add("fix:" + location.getAccuracy());
        }

        public synchronized void onLocationError(int errorCode) {
            events.add("error:" + errorCode);
        }

        public void onLocationCriticalError(int errorCode) {
            events.add("critical:" + errorCode);
        }

        public void providerStateChanged(int state) {
        }

        public synchronized void onStreamComplete() {
            events.add("complete");
        }

        synchronized List snapshot() {
            return new ArrayList(events);
        }
    }

    private LocationRequestQueue queue;
    private CountingSource source;

    @Before
    public void setUp() {
        // A new queue and source for each test; setProvider runs with nothing waiting, and the
        // first test's count of one start after one enqueue shows this call does not start the
        // source.
        queue = new LocationRequestQueue();
        source = new CountingSource();
        queue.setProvider(source);
    }

    /**
     * Every fix has the same position; only the accuracy varies, because accuracy alone decides
     * which requests a fix satisfies here.
     */
    private static NBLocation fix(int accuracy) {
        NBLocation location = new NBLocation();
        location.setLatitude(42.36);
        location.setLongitude(-71.06);
        location.setAccuracy(accuracy);
        return location;
    }

    @Test
    public void oneShotTakesTheFirstFixOfItsClassAndEnds() {
        Recorder accurate = new Recorder();
        queue.enqueue(accurate, 2);
        assertEquals(1, source.starts);

        // Traced: 300 is over the 50 of level 2 and is not delivered; 40 is delivered, the request
        // leaves and the source stops; 10 then finds no request.
        queue.locationUpdated(fix(300));
        queue.locationUpdated(fix(40));
        queue.locationUpdated(fix(10));

        assertEquals(list("fix:40"), accurate.snapshot());
        assertEquals(0, queue.size());
        assertEquals(1, source.stops);
    }

    @Test
    public void accuracyClassesAreFiftyAndTwoHundredFiftyMetres() {
        Recorder accurate = new Recorder();
        Recorder normal = new Recorder();
        Recorder any = new Recorder();
        queue.enqueue(accurate, 2);
        queue.enqueue(normal, 1);
        queue.enqueue(any, 0);

        // Traced: 900 goes only to any, which leaves; 250 meets the bound of 250 for normal; 50
        // meets the bound of 50 for accurate, so both bounds are inclusive.
        queue.locationUpdated(fix(900));
        queue.locationUpdated(fix(250));
        queue.locationUpdated(fix(50));

        assertEquals(list("fix:50"), accurate.snapshot());
        assertEquals(list("fix:250"), normal.snapshot());
        assertEquals(list("fix:900"), any.snapshot());
    }

    @Test
    public void timedRequestWithoutFixEndsWithTimeoutError() throws Exception {
        Recorder late = new Recorder();
        // Wants 50 within a limit of 100; the fix of 500 is not delivered, so the request waits
        // out its limit, gets error 9032, leaves the queue and the source stops.
        queue.enqueueWithin(late, 50, 100, false);
        queue.locationUpdated(fix(500));

        waitFor(late, 1);
        assertEquals(list("error:9032"), late.snapshot());
        assertEquals(0, queue.size());
        assertEquals(1, source.stops);
    }

    @Test
    public void timedRequestAnsweredInTimeGetsNoTimeoutError() throws Exception {
        Recorder answered = new Recorder();
        queue.enqueueWithin(answered, 50, 100, false);
        queue.locationUpdated(fix(30));

        // Sleeps past the limit, so a timeout still pending for the answered request would have
        // been recorded by now.
        Thread.sleep(300);
        assertEquals(list("fix:30"), answered.snapshot());
    }

    @Test
    public void singleFixOnlyTakesAFixOfAnyAccuracy() {
        Recorder first = new Recorder();
        // With true as the last argument and a limit of 0, a fix of 800 is taken even though 50
        // was asked for.
        queue.enqueueWithin(first, 50, 0, true);
        queue.locationUpdated(fix(800));
        assertEquals(list("fix:800"), first.snapshot());
    }

    @Test
    public void streamGetsEveryFixUntilOneMeetsTheTarget() {
        Recorder stream = new Recorder();
        // Target 20 with no limit: 400 and 60 are passed on, 15 meets the target and is passed on
        // before complete, and 5 comes after the stream has left.
        queue.enqueueWithTimeout(stream, 20, 0);

        queue.locationUpdated(fix(400));
        queue.locationUpdated(fix(60));
        queue.locationUpdated(fix(15));
        queue.locationUpdated(fix(5));

        assertEquals(list("fix:400", "fix:60", "fix:15", "complete"), stream.snapshot());
        assertEquals(0, queue.size());
    }

    @Test
    public void streamIsCompletedWhenItsTimeRunsOut() throws Exception {
        Recorder stream = new Recorder();
        // No fix meets 20 here, so the only way the stream ends is its limit of 100, after it had
        // passed on 400.
        queue.enqueueWithTimeout(stream, 20, 100);
        queue.locationUpdated(fix(400));

        waitFor(stream, 2);
        assertEquals(list("fix:400", "complete"), stream.snapshot());
    }

    @Test
    public void trackingStaysUntilCancelledAndTheSourceStopsWithTheLastRequest() {
        Recorder tracking = new Recorder();
        Recorder oneShot = new Recorder();
        // Both requests share one start; 100 satisfies the one-shot, which leaves, but the source
        // runs on because tracking still waits; cancelling tracking removes the last request, the
        // source stops once, and 80 reaches nobody.
        queue.enqueueTracking(tracking, true);
        queue.enqueue(oneShot, 0);
        assertEquals(1, source.starts);

        queue.locationUpdated(fix(100));
        queue.locationUpdated(fix(90));
        assertEquals(0, source.stops);

        queue.cancel(tracking);
        queue.locationUpdated(fix(80));

        assertEquals(list("fix:100", "fix:90"), tracking.snapshot());
        assertEquals(list("fix:100"), oneShot.snapshot());
        assertEquals(1, source.stops);
    }

    @Test
    public void newSourceStartsForRequestsAlreadyWaiting() {
        Recorder waiting = new Recorder();
        queue.enqueue(waiting, 1);
        CountingSource next = new CountingSource();

        // Swapping providers with a request waiting stops the old source and starts the new one,
        // and the next fix still reaches the waiting request.
        queue.setProvider(next);

        assertEquals(1, source.stops);
        assertEquals(1, next.starts);
        queue.locationUpdated(fix(100));
        assertEquals(list("fix:100"), waiting.snapshot());
    }

    /**
     * Polls every 10 ms for up to 5 seconds, then asserts, so a missing event fails the test
     * instead of hanging it.
     */
    private static void waitFor(Recorder recorder, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (recorder.snapshot().size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue("timed out waiting", recorder.snapshot().size() >= count);
    }

    /**
     * Builds a raw List so it compares equal to a Recorder snapshot.
     */
    private static List list(String... items) {
        List l = new ArrayList();
        for (int i = 0; i < items.length; i++) {
            l.add(items[i]);
        }
        return l;
    }
}
