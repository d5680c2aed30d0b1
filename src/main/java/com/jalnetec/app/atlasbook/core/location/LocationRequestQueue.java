package com.jalnetec.app.atlasbook.core.location;

import com.jalnetec.nb.location.NBLocationListener;
import com.jalnetec.pal.gps.IGPSLocationListener;
import com.jalnetec.pal.gps.IGPSLocationProvider;
import com.jalnetec.pal.location.NBLocation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps the location requests that wait for fixes and feeds them from one source. The source
 * runs while at least one request waits. Each fix goes to every request whose accuracy it
 * meets. A one-fix request ends with the first such fix; if it has a time limit and no such fix
 * came by then, it ends with a timeout error (9032). A stream request gets every fix until one
 * meets its target accuracy or its time runs out, and is then closed with onStreamComplete.
 * Tracking requests get every fix until they are cancelled.
 */
public class LocationRequestQueue implements IGPSLocationListener {

    /** The location kit's error code for a fix that did not arrive in time. */
    static final int ERROR_TIMEOUT = 9032;

    private IGPSLocationProvider source;

    private final List requests = new ArrayList();

    private Timer timer;

    /**
     * One waiting request. accuracy is in meters; 0 accepts any fix. A single request ends with
     * its first fix; a stream request (target > 0) ends once a fix meets the target.
     */
    static class Request {
        final NBLocationListener listener;
        final int accuracy;
        final boolean single;
        final int target;
        TimerTask timeout;

        Request(NBLocationListener listener, int accuracy, boolean single, int target) {
            this.listener = listener;
            this.accuracy = accuracy;
            this.single = single;
            this.target = target;
        }

        boolean accepts(NBLocation location) {
            return accuracy <= 0 || location.getAccuracy() <= accuracy;
        }

        void cancelTimeout() {
            if (timeout != null) {
                timeout.cancel();
            }
        }
    }

    /**
     * Switches the source. The requests stay and the new source is started when any waits.
     */
    public synchronized void setProvider(IGPSLocationProvider provider) {
        if (provider == source) {
            return;
        }
        if (source != null) {
            source.stopLocationFix();
        }
        source = provider;
        if (source != null) {
            source.init(this);
            if (!requests.isEmpty()) {
                source.requestLocationFix();
            }
        }
    }

    /**
     * One fix of the accuracy class: 2 accurate (50 m), 1 normal (250 m), anything else takes the
     * first fix.
     */
    public void enqueue(NBLocationListener listener, int accuracyCode) {
        int accuracy = accuracyCode == 2 ? 50 : accuracyCode == 1 ? 250 : 0;
        add(new Request(listener, accuracy, true, 0), 0, false);
    }

    /**
     * One fix within the accuracy, waiting at most timeoutMs; with singleFixOnly the first fix
     * of any accuracy.
     */
    public void enqueueWithin(NBLocationListener listener, int accuracy, int timeoutMs, boolean singleFixOnly) {
        add(new Request(listener, singleFixOnly ? 0 : accuracy, true, 0), timeoutMs, false);
    }

    /**
     * Every fix until one meets the accuracy or timeoutMs passes; then the stream completes.
     */
    public void enqueueWithTimeout(NBLocationListener listener, int targetAccuracy, int timeoutMs) {
        add(new Request(listener, 0, false, targetAccuracy), timeoutMs, true);
    }

    /** Every fix, for navigation. */
    public void enqueueTracking(NBLocationListener listener, boolean mapTracking) {
        add(new Request(listener, 0, false, 0), 0, false);
    }

    /** Every fix, outside navigation. */
    public void enqueueNonNavigation(NBLocationListener listener, boolean keepTracking) {
        add(new Request(listener, 0, false, 0), 0, false);
    }

    /**
     * Drops the listener's requests; the source stops when no request is left.
     */
    public synchronized void cancel(NBLocationListener listener) {
        for (Iterator i = requests.iterator(); i.hasNext();) {
            Request r = (Request) i.next();
            if (r.listener == listener) {
                r.cancelTimeout();
                i.remove();
            }
        }
        stopIfIdle();
    }

    /** The number of requests waiting. */
    public synchronized int size() {
        return requests.size();
    }

    private synchronized void add(final Request request, int timeoutMs, final boolean stream) {
        requests.add(request);
        if (timeoutMs > 0) {
            if (timer == null) {
                timer = new Timer("LocationRequestQueue", true);
            }
            request.timeout = new TimerTask() {
                public void run() {
                    if (stream) {
                        complete(request);
                    } else if (remove(request)) {
                        request.listener.onLocationError(ERROR_TIMEOUT);
                    }
                }
            };
            timer.schedule(request.timeout, timeoutMs);
        }
        if (source != null && requests.size() == 1) {
            source.requestLocationFix();
        }
    }

    /** Takes the request off; false when a fix, a timeout or a cancel already took it. */
    private synchronized boolean remove(Request request) {
        boolean removed = requests.remove(request);
        if (removed) {
            stopIfIdle();
        }
        return removed;
    }

    private synchronized void stopIfIdle() {
        if (requests.isEmpty() && source != null) {
            source.stopLocationFix();
        }
    }

    private void complete(Request request) {
        if (remove(request)) {
            request.cancelTimeout();
            if (request.listener instanceof StreamCompleteListener) {
                ((StreamCompleteListener) request.listener).onStreamComplete();
            }
        }
    }

    private synchronized Request[] snapshot() {
        return (Request[]) requests.toArray(new Request[requests.size()]);
    }

    @Override
    public void locationUpdated(NBLocation location) {
        if (location == null) {
            return;
        }
        Request[] waiting = snapshot();
        for (int i = 0; i < waiting.length; i++) {
            Request r = waiting[i];
            if (!r.accepts(location)) {
                continue;
            }
            if (r.single) {
                // The request ends with this fix; one that timed out or was cancelled meanwhile
                // gets nothing more.
                if (!remove(r)) {
                    continue;
                }
                r.cancelTimeout();
                r.listener.locationUpdated(location);
            } else {
                r.listener.locationUpdated(location);
                if (r.target > 0 && location.getAccuracy() <= r.target) {
                    complete(r);
                }
            }
        }
    }

    @Override
    public void providerStateChanged(int state) {
        Request[] waiting = snapshot();
        for (int i = 0; i < waiting.length; i++) {
            waiting[i].listener.providerStateChanged(state);
        }
    }

    @Override
    public void onLocationError(int errorCode) {
        Request[] waiting = snapshot();
        for (int i = 0; i < waiting.length; i++) {
            waiting[i].listener.onLocationError(errorCode);
        }
    }

    @Override
    public void onLocationCriticalError(int errorCode) {
        Request[] waiting = snapshot();
        for (int i = 0; i < waiting.length; i++) {
            waiting[i].listener.onLocationCriticalError(errorCode);
        }
    }
}
