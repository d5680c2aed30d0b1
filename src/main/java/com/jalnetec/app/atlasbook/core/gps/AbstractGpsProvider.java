/*
 * Base for the vendor A-GPS providers: it turns the location-provider calls into messages for a
 * worker HandlerThread, which runs PDE login and GPS requests one at a time on its own looper.
 * init must run first, since it creates the worker and the handler that getOneFix,
 * requestLocationFix, stopLocationFix and getGpsStatus use without a null check. Each fix request
 * picks its settings and sends them as the message object. The message goes straight to a GPS
 * start when the PDE state is READY, and through a login first otherwise. The package fields (last
 * fix, satellite count, cached PDE address, timeout timer, cancel flag) are shared with the
 * worker, and login retries are counted here.
 */
package com.jalnetec.app.atlasbook.core.gps;

import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AtlasConfigStore;
import com.jalnetec.app.atlasbook.core.location.GpsRequestSettings;
import com.jalnetec.app.atlasbook.core.location.LocationSupportChecker;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.config.location.gps.GpsFixSettings;
import com.jalnetec.nb.data.GPSPositionData;
import com.jalnetec.pal.gps.IGPSLocationListener;
import com.jalnetec.pal.gps.IGPSLocationProvider;
import com.jalnetec.pal.location.NBLocation;

import java.net.InetAddress;
import java.util.Timer;
import java.util.TimerTask;

public abstract class AbstractGpsProvider implements IGPSLocationProvider {
    public static final int GPS_STATUS_INACTIVE = 3;
    public static final String ENABLE_SUPL_FEATURE = "enableSUPL";
    /**
     * Message codes read by GpsMessageHandler, which switches on the literals 0, 1 and 2, so these
     * values must stay in step with its cases.
     */
    private static final int MSG_RETRY_LOGIN = 0, MSG_START_GPS = 1, MSG_STOP_GPS = 2;
    /**
     * Seconds between the Unix epoch and the GPS epoch; subtracting it from Unix seconds gives GPS
     * time, and getTimeSinceLastFix adds it back to reverse that.
     */
    private static final long GPS_EPOCH_OFFSET_SECONDS = 315964800;
    /**
     * Expected-time values that chooseSettings maps straight to the "fast" and "accurate"
     * settings, besides any matching style ids from the config store.
     */
    private static final int FAST_FIX_TIMEOUT_MS = 1000, ACCURATE_FIX_TIMEOUT_MS = 120000;
    protected Context context;
    /**
     * Whether or not this device can use a-gps
     */
    protected boolean enabled = true;
    IGPSLocationListener locationListener;
    PdeWorkerThread worker;
    Timer timeoutTimer;

    /**
     * Incremented by the Motorola worker on each satellite-found event, reset to 0 by each new fix
     * request, and copied into every converted fix.
     */
    protected int satelliteCount = 0;
    /**
     * Set by the worker's onLocationChanged for each fix received; while it is null,
     * getTimeSinceLastFix reports Long.MAX_VALUE.
     */
    NBLocation lastLocation;

    protected final GpsRequestSettings settings;
    protected boolean wifiBypassActive = false;
    TimerTask timeoutTask;
    private ConnectivityManager connectivityManager;
    /**
     * While true, the worker's currentSettings serves a one-shot copy of the "normal" settings,
     * and the first fix restarts the request with the real settings.
     */
    boolean trackingPrefixActive = false;
    /**
     * Login retries made since the last fix request; retryLogin compares it with maxRetries.
     */
    private int retryCount = 0;
    private final int maxRetries = 2;
    private PdeState state = PdeState.REQUEST_NEEDED;
    private final long pdeTimeoutMs = 30000;
    /**
     * Read by the worker's PDE callbacks: when set, success or failure drops the SUPL connection
     * instead of starting GPS or retrying, and the flag is cleared.
     */
    boolean intentToCancel = false;
    /**
     * PDE server address cached by resolveAddress; onPdeFailure clears it so the next lookup goes
     * back to DNS.
     */
    InetAddress pdeAddress = null;

    public AbstractGpsProvider(Context context, GpsRequestSettings settings) {
        super();
        this.context = context;
        this.connectivityManager = (ConnectivityManager) context
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        this.settings = settings;
        Logger.info(this, "create");
    }

    /**
     * Chooses one-shot settings from the expected time. 1000 or the config's "fast" style id gives
     * "fast", and 120000 or the "accurate" style id gives "accurate". Anything else, such as 30000
     * with no matching style, falls back to "normal". The fast test runs first, so a value
     * matching both picks fast.
     */
    private GpsFixSettings chooseSettings(long timeout) {
        AtlasConfigStore config = AppContext.getInstance().getConfigStore();

        if (timeout == FAST_FIX_TIMEOUT_MS ||
            (config.getStyleId("fast") != null && config
                .getStyleId("fast") == timeout)) {
            return AppContext.getInstance().getFixSettingsStore().getSettings("fast").copy();
        }
        else if (timeout == ACCURATE_FIX_TIMEOUT_MS ||
                 (config.getStyleId("accurate") != null && config
                     .getStyleId("accurate") == timeout)) {
            return AppContext.getInstance().getFixSettingsStore().getSettings("accurate").copy();
        }

        return AppContext.getInstance().getFixSettingsStore().getSettings("normal").copy();
    }

    /**
     * Builds the QA-log form of a fix; unlike copyLocation, it sets only the accuracy bit (128) in
     * the valid mask, even when altitude, heading, speed or time are filled in.
     */
    GPSPositionData toPositionData(Location gpsLocation) {
        GPSPositionData positionData = new GPSPositionData();

        int validFields = 0;
        positionData.setLatitude(gpsLocation.getLatitude());
        positionData.setLongitude(gpsLocation.getLongitude());

        if (gpsLocation.hasAltitude()) {
            positionData.setAltitude((int) gpsLocation.getAltitude());
        }

        if (gpsLocation.hasBearing()) {
            positionData.setHeading((int) gpsLocation.getBearing());
        }

        if (gpsLocation.hasSpeed()) {
            positionData.setSpeed(gpsLocation.getSpeed());
        }

        // Only positive times are converted; for example, 1000000000000 ms becomes 1000000000 s
        // minus the offset, which is 684035200 GPS seconds.
        if (gpsLocation.getTime() > 0) {
            positionData.setTime((int) (gpsLocation.getTime() / 1000) - GPS_EPOCH_OFFSET_SECONDS);
        }

        if (gpsLocation.hasAccuracy()) {
            positionData.setUncertaintyPerp((int) gpsLocation.getAccuracy());
            validFields |= 128;
        }

        positionData.setValid(validFields);

        return positionData;
    }

    // Transforms a Location object into a NBLocation object
    final void copyLocation(Location gpsLocation, NBLocation nbLocation, boolean isOneShot) {
        // Does nothing when either argument is null, so the target keeps its old values.
        if (gpsLocation == null || nbLocation == null) {
            return;
        }

        nbLocation.setLatitude(gpsLocation.getLatitude());
        nbLocation.setLongitude(gpsLocation.getLongitude());

        // The mask starts at 3, and each optional field ORs in its own bit. The satellite bit 0x40
        // is always added, so a fix with only accuracy and time ends as 3 | 128 | 0x20 | 0x40 =
        // 227.
        int validFields = 3;

        if (gpsLocation.hasAccuracy()) {
            nbLocation.setAccuracy((int) gpsLocation.getAccuracy());
            validFields |= 128;
        }

        if (gpsLocation.hasAltitude()) {
            nbLocation.setAltitude((int) gpsLocation.getAltitude());
            validFields |= 4;
        }
        if (gpsLocation.hasBearing()) {
            nbLocation.setHeading((int) gpsLocation.getBearing());
            validFields |= 8;
        }
        if (gpsLocation.hasSpeed()) {
            nbLocation.setHorizontalVelocity(gpsLocation.getSpeed());
            validFields |= 0x10;
        }
        if (gpsLocation.getTime() > 0) {
            nbLocation.setGpsTime(gpsLocation.getTime() / 1000 - GPS_EPOCH_OFFSET_SECONDS);
            validFields |= 0x20;
        }

        // The count comes from the shared satelliteCount rather than from the Location, and it is
        // flagged valid even when it is 0.
        nbLocation.setNumberOfSatellites(satelliteCount);
        validFields |= 0x40;

        nbLocation.setValid(validFields);

        nbLocation.setLocationType(1);
    }

    private void startWorker() {
        worker = createWorker();
        worker.start();
        // The handler is made after start() because HandlerThread.getLooper() waits until the
        // thread has prepared its looper; binding to that looper makes every queued message run on
        // the worker thread.
        worker.handler = new GpsMessageHandler(this, worker.getLooper());
    }

    protected void reportError(int type) {
        if (locationListener != null) {
            locationListener.onLocationError(type);
        }
    }

    /**
     * Only logs when the state is unchanged; otherwise it logs the old and new values and stores
     * the new one.
     */
    protected void setState(PdeState state) {
        if (this.state == state) {
            Logger.info(this, "PDE state = " + this.state);
        }
        else {
            Logger.info(this, "Setting PDE state" + ", old = " + this.state + " new = " +
                           state);
            this.state = state;
        }
    }

    public boolean isAvailable() {
        return enabled;
    }

    /**
     * Creates the worker thread that runs the provider requests
     */
    protected abstract PdeWorkerThread createWorker();

    /**
     * Returns true if wifi is connected or connecting and the location support check passes
     */
    protected boolean isNetworkReady() {
        NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        return info.isConnectedOrConnecting() && LocationSupportChecker.isSupported();
    }

    protected PdeState getState() {
        return state;
    }

    /**
     * Attempts to repeat PDE login during/after a failed request, or fail entirely
     */
    protected void retryLogin() {
        // The count is post-incremented. With maxRetries 2, the first two calls after a reset
        // (retryCount 0 and 1) queue another login, and the third gives up. getOneFix and
        // requestLocationFix reset the count to 0.
        if (retryCount++ < maxRetries) {
            Logger.info(this, "Reattempting PDE login, attempt #" + (retryCount + 1));
            Message message = worker.handler.obtainMessage();
            message.what = MSG_RETRY_LOGIN;
            worker.handler.sendMessage(message);
        }
        else {
            Logger.info(this, "Retry limit reached; critical PDE failure");
            // The failure goes to the listener for a one-shot request and to the
            // GpsRequestSettings critical-error callback for tracking; with no request held,
            // nothing is reported.
            if (worker.settings != null) {
                if (worker.settings.oneShot) {
                    reportError(9001);
                }
                else {
                    settings.onCriticalError(9001);
                }
            }
        }
    }

    @Override
    public int getGpsStatus() {
        // Reports 5 while the worker holds request settings, otherwise GPS_STATUS_INACTIVE.
        return worker.isRequestActive() ? 5
                                       : GPS_STATUS_INACTIVE;
    }

    @Override
    public NBLocation getLastLocationFix() {
        return lastLocation;
    }


    @Override
    public int getNumberOfSatellites() {
        return satelliteCount;
    }

    @Override
    public void getOneFix(long expectedTimeMillis) {
        Logger.info(this, "One shot request recieved");

        // Any request the worker already holds, one-shot or tracking, makes this call a no-op.
        if (worker.settings != null) {
            Logger.info(this, "Request already underway");
            return;
        }

        Message msg = worker.handler.obtainMessage();
        GpsFixSettings settings = chooseSettings(expectedTimeMillis);

        settings.oneShot = true;
        satelliteCount = 0;
        retryCount = 0;

        // With the PDE already READY, the request goes straight to a GPS start; otherwise it
        // starts with a login, whose success later queues the start. The settings ride in msg.obj
        // and become the worker's current settings when the handler runs.
        msg.what = getState() == PdeState.READY ? MSG_START_GPS : MSG_RETRY_LOGIN;
        msg.obj = settings;
        worker.handler.sendMessage(msg);
    }

    @Override
    public long getTimeSinceLastFix() {
        long ts = System.currentTimeMillis();

        // Rebuilds Unix milliseconds from the stored GPS seconds; for example, gpsTime 684035200
        // gives (684035200 + 315964800) × 1000 = 1000000000000 ms. Because the fix time was
        // truncated to whole seconds, the result can be up to 999 ms more than the true age.
        return lastLocation == null ? Long.MAX_VALUE : ts -
                                                       ((lastLocation.getGpsTime() +
                                                         GPS_EPOCH_OFFSET_SECONDS) * 1000);
    }

    @Override
    public void destroy() {
        Logger.info(this, "destroy");

        // Calls onReady on the worker and resets the PDE state so the next request logs in again;
        // the worker thread and its handler stay in place.
        if (worker != null) {
            worker.onReady();
        }

        setState(PdeState.REQUEST_NEEDED);
    }

    @Override
    public boolean init(IGPSLocationListener listener) {
        // A provider that its subclass constructor marked unavailable refuses initialisation, and
        // no worker is created.
        if (!enabled) {
            Logger.error(this, "Request recieved, but we are not enabled");
            return false;
        }

        // The worker is created only once; a repeated init just replaces the listener.
        if (worker == null) {
            startWorker();
        }

        locationListener = listener;

        return true;
    }

    @Override
    public abstract boolean isEnabled();

    @Override
    public boolean isGpsWarm() {
        return true;
    }

    protected void requestGpsStart() {
        Message msg = worker.handler.obtainMessage();
        msg.what = MSG_START_GPS;
        worker.handler.sendMessage(msg);
    }

    @Override
    public boolean requestLocationFix() {
        Logger.info(this, "Tracking request recieved");

        // An active one-shot request is stopped first, and its stop message is queued ahead of the
        // tracking message, so the handler processes them in that order. An active tracking
        // request is not stopped; the new message replaces its settings.
        if (worker.settings != null) {
            if (worker.settings.oneShot) {
                Logger.info(this, "Single shot request already underway; aborting before tracking");
                stopLocationFix();
            }
            else {
                Logger.info(this, "Tracking request already underway");
            }
        }

        Message msg = worker.handler.obtainMessage();
        // Unlike getOneFix, tracking always uses the stored "tracking" settings and leaves their
        // oneShot flag as it is.
        GpsFixSettings settings = AppContext.getInstance().getFixSettingsStore().getSettings("tracking");

        satelliteCount = 0;
        retryCount = 0;
        msg.what = getState() == PdeState.READY ? MSG_START_GPS : MSG_RETRY_LOGIN;
        msg.obj = settings;
        worker.handler.sendMessage(msg);

        return true;
    }


    @Override
    public boolean stopLocationFix() {
        Logger.info(this, "Cancel request recieved");
        // The stop runs on the worker thread, where stopRequest(true) removes updates and releases
        // the settings.
        Message msg = worker.handler.obtainMessage();
        msg.what = MSG_STOP_GPS;
        worker.handler.sendMessage(msg);
        return true;
    }

    @Override
    public boolean systemAllowMockLocation() {
        return false;
    }
}
