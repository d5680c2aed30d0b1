/*
 * Serves location requests for the app's controllers from one background HandlerThread. Each
 * public request method posts a runnable that picks the provider, enqueues a listener in
 * LocationRequestQueue and stores it in pendingListeners under the caller's key; cancels travel
 * the same thread and remove it again. Listeners convert incoming fixes, filter them and call
 * updateLastFix, which keeps the last location and, for GPS fixes, a cached fix that later
 * requests may return at once. The provider is chosen from a preference file name and the
 * media-mounted flag, and each provider is created lazily until stopAll drops them.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.HandlerThread;

import com.jalnetec.app.atlasbook.core.location.GpsRequestSettings;
import com.jalnetec.app.atlasbook.core.location.LocationCallback;
import com.jalnetec.app.atlasbook.core.location.LocationRequestQueue;
import com.jalnetec.app.atlasbook.core.location.provider.BaseLocationProvider;
import com.jalnetec.app.atlasbook.core.location.provider.GpsFileProvider;
import com.jalnetec.app.atlasbook.core.location.provider.LocationKitProvider;
import com.jalnetec.app.atlasbook.core.location.provider.StandaloneGpsProvider;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.location.data.model.GpsLocation;
import com.jalnetec.config.location.gps.GpsFixSettings;
import com.jalnetec.nb.navigation.GPSHistory;
import com.jalnetec.pal.location.NBLocation;
import com.jalnetec.util.DateTimeUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GpsLocationManager implements GpsRequestSettings {
    public static final String STANDALONE_GPS_PROVIDER_NAME = "Standalone GPS (non-LK)";
    /**
     * LocationListenerBase.onLocationError looks codes up here; a code that is not present ends up
     * as code 2.
     */
    final Map errorCodeMap = new HashMap();
    private GPSHistory history;
    /**
     * Only fixes flagged as GPS fixes land here; the request runnables hand it out while
     * hasCachedFix holds.
     */
    Location cachedFix;
    /**
     * Caller key to active listener; written by the runnables on the GPS thread and read by
     * isTracking, stopAll and onCriticalError from any thread.
     */
    final Map pendingListeners = new HashMap();
    private long lastFixTime;
    private long lastCachedFixTime;
    private Location lastLocation;
    /**
     * Set only by requestFixNamedCached, before its runnable is posted.
     */
    private GpsFixSettings currentRequest = null;
    LocationRequestQueue requestQueue;
    private HandlerThread gpsThread;
    private Handler handler;
    Context context;
    private BaseLocationProvider lkProvider;
    private BaseLocationProvider standaloneProvider;
    private BaseLocationProvider gpsFileProvider;

    GpsLocationManager(Context context) {
        // The application context is kept so this object does not hold on to an activity.
        this.context = context.getApplicationContext();
        this.requestQueue = new LocationRequestQueue();
        // LocationKit error code -> application error code
        this.errorCodeMap.put(Integer.valueOf(-1), Integer.valueOf(2));
        this.errorCodeMap.put(Integer.valueOf(9030), Integer.valueOf(5));
        this.errorCodeMap.put(Integer.valueOf(9033), Integer.valueOf(2));
        this.errorCodeMap.put(Integer.valueOf(9032), Integer.valueOf(4));
        this.errorCodeMap.put(Integer.valueOf(9031), Integer.valueOf(4));
        // Starts the thread here so handler is non-null before the first post.
        restartThread();
    }

    GpsLocation convertLocation(NBLocation nbLocation) {
        if (nbLocation == null) {
            return null;
        }
        // Location type 1 marks a GPS fix; the platform Location is tagged with the provider name
        // "LocationKit".
        GpsLocation location = new GpsLocation(new Location("LocationKit"), nbLocation.getLocationType() == 1);
        location.setAccuracy(nbLocation.getAccuracy());
        location.setAltitude(nbLocation.getAltitude());
        // GPS time is converted to Java epoch time so the fix compares with
        // System.currentTimeMillis.
        location.setTime(DateTimeUtil.getJavaTimeFromGPSTime(nbLocation.getGpsTime()));
        location.setBearing((float) nbLocation.getHeading());
        location.setSpeed(nbLocation.getHorizontalVelocity());
        location.setLatitude(nbLocation.getLatitude());
        location.setLongitude(nbLocation.getLongitude());
        return location;
    }

    /**
     * Called by listeners after the callback has had the fix; every accepted fix becomes
     * lastLocation, but only GPS fixes refresh the cache and its timestamp.
     */
    synchronized void updateLastFix(GpsLocation location) {
        this.lastLocation = location;
        this.lastFixTime = System.currentTimeMillis();
        if (location.isGpsFix()) {
            this.cachedFix = location;
            this.lastCachedFixTime = System.currentTimeMillis();
        }
        // Each fix is added to the location store and flushed immediately.
        AppContext.getInstance().getLocationStore().addLocation(location);
        AppContext.getInstance().getLocationStore().flush();
    }

    void postCancel(Object key, boolean notifyOnCancel) {
        postToThread(new CancelLocationRunnable(this, key, notifyOnCancel));
    }

    private void postToThread(Runnable r) {
        // post returns false once the looper has quit; the thread is then rebuilt and the runnable
        // posted once more.
        if (!this.handler.post(r)) {
            restartThread();
            this.handler.post(r);
        }
    }

    /**
     * Maps "accurate" to 2, "normal" to 1 and "fast" to 0; any other name gives -1.
     */
    final int accuracyCode(String level) {
        if (level.equals("accurate")) {
            return 2;
        }
        if (level.equals("normal")) {
            return 1;
        }
        if (level.equals("fast")) {
            return 0;
        }
        return -1;
    }

    void restartThread() {
        if (this.gpsThread != null) {
            // Quitting the looper discards the runnables still queued on the old thread.
            this.gpsThread.quit();
        }
        this.gpsThread = new HandlerThread("gpsThread");
        this.gpsThread.start();
        this.handler = new Handler(this.gpsThread.getLooper());
    }

    private BaseLocationProvider currentProvider() {
        String providerName = AppPreferences2.getInstance(this.context).getGpsFileName();
        // The replay file wins only when the name ends in ".gps" and storage is mounted; for
        // example "drive.gps" while unmounted falls through to LocationKit. Only the exact
        // standalone name selects standalone GPS.
        return providerName.endsWith(".gps") && this.mediaMounted ? gpsFileProvider() : providerName.equals(STANDALONE_GPS_PROVIDER_NAME) ? standaloneProvider() : lkProvider();
    }

    private BaseLocationProvider lkProvider() {
        // Created on first use; stopAll nulls it, so the next request builds a fresh one.
        if (this.lkProvider == null) {
            this.lkProvider = new LocationKitProvider(this.context, this);
        }
        return this.lkProvider;
    }

    private BaseLocationProvider standaloneProvider() {
        if (this.standaloneProvider == null) {
            this.standaloneProvider = new StandaloneGpsProvider(this.context);
        }
        return this.standaloneProvider;
    }

    private BaseLocationProvider gpsFileProvider() {
        if (this.gpsFileProvider == null) {
            this.gpsFileProvider = new GpsFileProvider(this.context);
        }
        return this.gpsFileProvider;
    }

    final boolean isUsingLk() {
        // Compares by identity, so it holds only while the LocationKit instance is the one
        // currentProvider returns.
        return currentProvider() == this.lkProvider;
    }

    final void startProvider() {
        // Each request runnable calls this before it enqueues, so a change of provider takes
        // effect on the next request.
        this.requestQueue.setProvider(currentProvider().getSource());
    }

    final boolean hasCachedFix() {
        // With a 60000 ms timeout, a GPS fix taken 45000 ms ago is served and one taken 70000 ms
        // ago is not; without a cached fix the result is false.
        return this.cachedFix != null && System.currentTimeMillis() - this.lastCachedFixTime < AppContext.getInstance().getPreferences().getCacheTimeoutMs();
    }

    final int trackingTimeoutMs() {
        return AppContext.getInstance().getPreferences().getProfile("tracking", false).timeoutMs;
    }

    public int targetAccuracy(String accuracyName) {
        return getSettings(accuracyName).accuracy;
    }

    public GPSHistory getOrCreateHistory(double distanceMeters) {
        if (this.history == null) {
            // The distance is used only on creation; later calls get the existing history whatever
            // distance they pass.
            this.history = new GPSHistory(distanceMeters);
        }
        return this.history;
    }

    @Override
    public void onCriticalError(int code) {
        // The values are copied first so that changes to the map during the loop do not affect the
        // iteration.
        List listeners = new ArrayList(this.pendingListeners.values());
        Logger.c(this, "onCriticalError, code = " + code);
        for (LocationListenerBase listener : (List<LocationListenerBase>) listeners) {
            listener.onLocationError(code);
        }
    }

    public void setHistory(GPSHistory history) {
        this.history = history;
    }

    public void cancel(Object key) {
        // Unlike cancelRequest, this notifies, so the callback receives error 1.
        postCancel(key, true);
    }

    public void requestFix(Object key, LocationCallback listener) {
        requestFixCached(key, listener, true);
    }

    public void requestFixCached(Object key, LocationCallback listener, boolean useCache) {
        postToThread(new NarrowToAccurateRunnable(this, useCache, listener, key));
    }

    public void startNavigationTracking(Object key, LocationCallback callback, boolean mapTracking, boolean enforceSingleNavigation) {
        postToThread(new StartNavigationTrackingRunnable(this, enforceSingleNavigation, key, callback, mapTracking));
    }

    public void requestFixNamed(Object key, String accuracyName, LocationCallback listener) {
        requestFixNamedCached(key, accuracyName, listener, true);
    }

    public void requestFixNamedCached(Object key, String accuracyName, LocationCallback listener, boolean useCache) {
        synchronized (this) {
            // Recorded before the post, so getCurrentRequest reflects the new name even before the
            // runnable runs.
            this.currentRequest = getSettings(accuracyName);
        }
        postToThread(new SingleShotRunnable(this, accuracyName, useCache, listener, key));
    }

    public void requestFixWithin(Object key, String accuracyName, boolean useCache, int maxWaitTimeMs, boolean singleFixOnly, LocationCallback listener) {
        postToThread(new SingleShotWithinAccuracyRunnable(this, accuracyName, maxWaitTimeMs, useCache, listener, key, singleFixOnly));
    }

    public void startNonNavigationTracking(Object key, boolean wantUnaggregated, LocationCallback listener) {
        postToThread(new StartNonNavigationTrackingRunnable(this, listener, key, wantUnaggregated));
    }

    public boolean isProviderReady() {
        return currentProvider().isReady();
    }

    public GpsFixSettings getRequestSettings(String accuracyName) {
        return AppContext.forContext(this.context).getPreferences().getProfile(accuracyName, false);
    }

    public synchronized void stopAll() {
        // Each listener is reset, so tracking timers stop, and is then removed from the queue.
        for (LocationListenerBase listener : (Collection<LocationListenerBase>) this.pendingListeners.values()) {
            listener.reset();
            this.requestQueue.cancel(listener);
        }
        this.pendingListeners.clear();
        // Only the LocationKit provider is stopped; the other two are just dropped. The cached fix
        // is kept; clearFixes removes it.
        if (this.lkProvider != null) {
            this.lkProvider.stop();
            this.lkProvider = null;
        }
        this.standaloneProvider = null;
        this.gpsFileProvider = null;
        this.lastLocation = null;
        this.lastFixTime = 0;
    }

    public void requestSingleFix(Object handle, LocationCallback listener, boolean wantUnaggregated) {
        // A new request under the same key replaces the old one.
        requestFix(handle, listener);
    }

    public void requestNamedFix(Object handle, String accuracyName, LocationCallback listener) {
        // A maximum wait of 0 tells SingleShotWithinAccuracyRunnable to use the profile's own
        // timeout.
        requestFixWithin(handle, accuracyName, true, 0, false, listener);
    }

    public boolean isTracking(Object handle) {
        // True only once the posted runnable has run and until a cancel or stream completion
        // removes the key, so it is false right after a request is posted.
        return this.pendingListeners.containsKey(handle);
    }

    public GpsFixSettings getSettings(String accuracyName) {
        return AppContext.forContext(this.context).getPreferences().getSettingsFor(accuracyName, false);
    }

    public boolean isLkAvailable() {
        return ((LocationKitProvider) lkProvider()).isSupported();
    }

    public boolean isLkFallback() {
        return ((LocationKitProvider) lkProvider()).isFallbackActive();
    }

    public synchronized long getLastFixTime() {
        return this.lastFixTime;
    }

    public synchronized Location getLastLocation() {
        return this.lastLocation;
    }

    public synchronized void clearFixes() {
        this.lastLocation = null;
        this.cachedFix = null;
        this.lastFixTime = 0;
        this.lastCachedFixTime = 0;
    }

    public synchronized GpsFixSettings getCurrentRequest() {
        return this.currentRequest;
    }

    /* ------------------------------------------------------------------
     * The request names the controllers use. A caller's key is the caller
     * itself; a new request under the same key replaces the old one.
     * ------------------------------------------------------------------ */

    /** Keys registered as listening without a request of their own (the navigation). */
    private final java.util.Set registeredKeys = new java.util.HashSet();

    /** The fix the store keeps until flush writes it to the preferences. */
    private Location unsavedFix;

    /** False while the replay files' storage is unmounted. */
    private volatile boolean mediaMounted = true;

    /** One fix of the accuracy the name stands for ("normalmap", "localsearch", ...). */
    public void requestLocation(Object key, String accuracyName, LocationCallback callback) {
        requestFixNamed(key, accuracyName, callback);
    }

    /** A fix for the traffic map; useCache lets a recent GPS fix answer at once. */
    public void requestTrafficLocation(Object key, boolean useCache, LocationCallback callback) {
        requestFixNamedCached(key, "trafficmap", callback, useCache);
    }

    /** Fixes as they come, until the key is cancelled. */
    public void requestLocationUpdate(Object key, LocationCallback callback) {
        startNonNavigationTracking(key, false, callback);
    }

    /** Counts the key as listening; it stays so until cancelRequest. */
    public synchronized void register(Object key) {
        registeredKeys.add(key);
    }

    public synchronized boolean isListening(Object key) {
        // Registered keys count even without a request; tracked keys count from the moment their
        // runnable has run.
        return registeredKeys.contains(key) || isTracking(key);
    }

    public synchronized boolean isRequesting(Object key) {
        return isTracking(key);
    }

    /** Ends the key's request, if any, and its registration; its callback hears nothing more. */
    public void cancelRequest(Object key) {
        synchronized (this) {
            // The registration goes at once; the request itself is removed later on the GPS
            // thread.
            registeredKeys.remove(key);
        }
        // false means the callback gets no error for this cancel.
        postCancel(key, false);
    }

    public void stopLocationRequest(Object key) {
        cancelRequest(key);
    }

    public void removeListener(Object key) {
        cancelRequest(key);
    }

    /** Stops every request. */
    public void stopUpdates() {
        stopAll();
    }

    /** Stops every request and forgets the fixes. */
    public void release() {
        stopAll();
        clearFixes();
    }

    /** Drops the providers and the fixes and starts the GPS thread again. */
    public synchronized void resetGps() {
        stopAll();
        clearFixes();
        // Restarting after stopAll also discards any requests still queued on the old thread.
        restartThread();
    }

    public void restart() {
        resetGps();
    }

    /** The accuracy, in metres, a fix of this name must reach. */
    public int getAccuracyThreshold(String accuracyName) {
        return targetAccuracy(accuracyName);
    }

    public int getThreshold(String accuracyName) {
        return targetAccuracy(accuracyName);
    }

    public int getUncertaintyLimit(String accuracyName) {
        return targetAccuracy(accuracyName);
    }

    public Location getLastFix() {
        return getLastLocation();
    }

    public Location getLastKnownLocation() {
        return getLastLocation();
    }

    /** Sets the last position without a fix, e.g. the default place when location is off. */
    public synchronized void setLastLocation(Location location) {
        // Does not touch cachedFix, so it never makes hasCachedFix true.
        this.lastLocation = location;
        this.lastFixTime = System.currentTimeMillis();
    }

    /** True when the chosen provider cannot give fixes now. */
    public boolean isDisabled() {
        return !isProviderReady();
    }

    /** Whether the device has GPS or network location switched on. */
    public boolean isLocationServiceEnabled() {
        android.location.LocationManager lm = (android.location.LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        // A missing service counts as disabled.
        if (lm == null) {
            return false;
        }
        return lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
    }

    /**
     * While the storage is unmounted a replay file cannot be read, so the requests go back to the
     * device's own providers until it is mounted again.
     */
    public void setMediaMounted(boolean mounted) {
        // The flag is volatile, so currentProvider on the GPS thread sees the change without
        // taking the lock.
        this.mediaMounted = mounted;
        synchronized (this) {
            // Dropping the replay provider makes the next use after remounting build a fresh one.
            this.gpsFileProvider = null;
        }
    }

    public boolean isMediaMounted() {
        return mediaMounted;
    }

    /** Keeps the fix for the next flush. */
    public synchronized void addLocation(Location location) {
        // Only the latest fix is kept; an unsaved earlier one is overwritten.
        this.unsavedFix = location;
    }

    /** Writes the kept fix to the preferences, where the next start finds it. */
    public void flush() {
        Location fix;
        // The fix is taken and cleared under the lock, and the write happens outside it; a second
        // flush with no new fix writes nothing.
        synchronized (this) {
            fix = this.unsavedFix;
            this.unsavedFix = null;
        }
        if (fix != null) {
            AppPreferences2.getInstance(this.context).saveLocation(fix);
        }
    }

    /** When the last fix came, in milliseconds; 0 before the first. */
    public long getLastUpdateTime() {
        return getLastFixTime();
    }
}
