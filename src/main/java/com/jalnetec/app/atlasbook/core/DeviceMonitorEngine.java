/*
 * Gathers device state for the app behind one object. It turns accelerometer and magnetic
 * readings, or the orientation sensor, into a compass heading for heading listeners. It sets the
 * current window's brightness from the day/night preferences and the sun's position, follows call
 * state and signal strength through static telephony listeners, and reports roaming, connectivity
 * and cell or Wi-Fi networks. Heading listeners drive sensor registration: adding one calls
 * enableCompassTracking, and the sensors are unregistered only once the last one is removed.
 * Brightness reaches the screen only through applyBrightness, which does nothing until
 * setCurrentWindow has given it a window. The TelephonyManager is set up on first use, and
 * stopTracking undoes the connectivity receiver, the telephony listeners and any pending fades.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.Display;
import android.view.Surface;
import android.view.Window;
import android.view.WindowManager;

import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.LogHelper.Analytics;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.location.network.CDMANetwork;
import com.jalnetec.nb.location.network.GSMNetwork;
import com.jalnetec.nb.location.network.WIFINetwork;
import com.jalnetec.util.SolarCalculator;
import com.alvedor.SCHI535.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

/**
 * This is a device management engine.
 */
public class DeviceMonitorEngine implements SensorEventListener {

    /**
     * Values of the auto-dim preference; isDaytime and shouldUseSolar compare getAutoDimSetting()
     * with MODE_AUTO, MODE_DAY and MODE_NIGHT.
     */
    public static final short MODE_AUTO = 0;

    public static final short MODE_DAY = 1;

    public static final short MODE_NIGHT = 2;

    /**
     * Static, so every engine instance shares the same listener objects; initTelephony registers
     * them with the TelephonyManager and stopTracking sets them to LISTEN_NONE.
     */
    private static CallStateListener callStateListener = new CallStateListener();

    private static SignalStrengthListener signalListener = new SignalStrengthListener();

    Context context;

    Window window; // hold the current window

    /**
     * Lifecycle objects that get start() when a call rings or goes off-hook and stop() when it
     * returns to idle.
     */
    private ArrayList stateListeners;

    /**
     * ActionHandler objects that notifyConfigChanged passes each command to, in the order they
     * were added.
     */
    private ArrayList configListeners;

    /**
     * HeadingListener objects; while this list is non-empty, disableCompassTracking leaves the
     * sensors registered.
     */
    private ArrayList headingListeners;

    /**
     * Last day/night result from SolarCalculator in auto mode. It starts false, so a first daytime
     * result counts as a change and posts a BrightnessApplier.
     */
    private boolean isDay;

    /**
     * Time in ms of the last solar calculation. isDaytime recalculates only when more than 60 s
     * have passed, and sets it to 0 when the position is (0, 0), so the next real position is
     * checked at once.
     */
    private long lastSolarCheck;

    /**
     * Divides the brightness preferences by 100 for screenBrightness; for example, a stored 40
     * becomes 0.4.
     */
    private static final float PERCENT_SCALE = 100f;

    private static final float MAX_SCREEN_VALUE = 255f;

    private static final float LOW_PASS_ALPHA = 0.05f;

    /**
     * Starts at 0.25, and refreshSettings replaces it with the night brightness threshold
     * preference divided by 100; only getAmbientWeight reads it.
     */
    private float ambientWeight;

    /**
     * Day and night levels (preference / 100), set in the constructor and in refreshSettings;
     * isDaytime copies one of them into brightnessLevel when the solar result flips.
     */
    float dayBrightnessScale;

    float nightBrightnessScale;

    /**
     * Whether the last ambient light reading was at or above the night-mode switch value.
     * computeBrightness picks the day or night level from it, and setAutoDim resets it to true.
     */
    private boolean isBrightMode;

    /**
     * Sensor setting read in enableCompassTracking. dispatchHeading compares it with the
     * allow-none and allow-all strings, so enableCompassTracking must have run before any heading
     * is passed on.
     */
    private String sensorPolicy;

    private static final float MAX_PERCENT = 100f;

    /**
     * Ten seconds in nanoseconds, the unit of SensorEvent.timestamp; onSensorChanged reports at
     * most one unreliable event per interval.
     */
    private static final long UNRELIABLE_INTERVAL_NS = 10_000_000_000L;

    /**
     * dispatchHeading drops a heading that differs by 5 degrees or less from the last one passed
     * on.
     */
    private static final float HEADING_THRESHOLD_DEG = 5f;

    /**
     * dispatchHeading also drops any heading that arrives 1000 ms or less after the last one
     * passed on.
     */
    private static final int HEADING_HOLD_MS = 1000;

    /**
     * Level last written to the window; the constructor and refreshSettings also set it from
     * computeBrightness. A fade starts from this level.
     */
    float currentBrightness;

    private TelephonyManager telephonyManager;

    private WifiManager wifiManager;

    private WindowManager windowManager;

    private final String logTag = "DeviceMonitorEngine";

    /**
     * Keeps the connectivity receiver from being registered twice, or unregistered when it is not
     * registered.
     */
    private boolean receiverRegistered = false;

    /**
     * Set by setRoaming; isRoaming returns it unless the roaming mock preference is on.
     */
    boolean roaming;

    private BroadcastReceiver connectivityReceiver;

    /**
     * Wall-clock time in ms of the last ring or off-hook. It is 0 when no call has started since
     * initTelephony.
     */
    private long lastCallStart = 0;

    /**
     * Time of the last return to idle after a call had started; it also stays 0 until then.
     */
    private long lastCallEnd = 0;

    /**
     * Last value given to onSignalStrengthChanged; it goes into the GSM and CDMA network entries
     * and into getStatusValues.
     */
    private int signalStrength = 0;

    Handler mainHandler;

    /**
     * Compass sensors: either the accelerometer and magnetic pair or, failing that, the
     * orientation sensor. All are null while compass tracking is off.
     */
    private Sensor orientationSensor = null;
    private Sensor accelerometerSensor = null;
    private Sensor magneticSensor = null;
    private Sensor lightSensor = null;
    /**
     * Latest readings of each motion sensor; handleMotionEvent combines them into the rotation
     * matrix and the azimuth.
     */
    private float[] accelValues = new float[3];
    private float[] magneticValues = new float[3];
    private float[] rotationMatrix = new float[9];
    private float[] orientationAngles = new float[3];
    /**
     * -999 marks that no heading has been passed on yet. Together with a lastHeadingTime of 0,
     * this ensures the first heading is never dropped.
     */
    private float lastHeading = -999f;
    private long lastHeadingTime = 0;
    /**
     * Last accuracy from onAccuracyChanged. The starting -1 is below SENSOR_STATUS_UNRELIABLE (0),
     * so both sensors count as unreliable until they report.
     */
    private int accelAccuracy = -1;
    private int magneticAccuracy = -1;
    /**
     * Timestamp in ns of the last unreliable event that was logged.
     */
    private long lastUnreliableEvent = 0;
    private SensorManager sensorManager;
    /** The level BrightnessApplier sets when the day/night switch posts it. */
    float brightnessLevel = BrightnessSetter.UNSET_BRIGHTNESS;
    /** The level a fade has reached; the fade runnables step it toward the day or night level. */
    float tempBrightnessLevel;
    /**
     * BrightnessSetter objects told each level that setBrightness applies. The list is guarded by
     * its own monitor.
     */
    private final ArrayList brightnessSetters = new ArrayList();
    /**
     * Has synchronized accessors; no other method in this class reads it.
     */
    private boolean roamingConfirmed;
    /**
     * Volatile, so a value written by setActive on one thread is seen by isOnline on another.
     */
    private volatile boolean active = true;

    /**
     * Constructor which takes in a Context; its application context is used in the accessor methods.
     *
     * @param c The Context whose application context is used in the accessor methods.
     */
    DeviceMonitorEngine(Context c) {
        context = c.getApplicationContext();
        // The flag is cleared here and again at each registerConnectivityReceiver call.
        resetRoamingState();
        stateListeners = new ArrayList();
        configListeners = new ArrayList();
        headingListeners = new ArrayList();

        // Fades and BrightnessApplier are posted here to run on the main thread, where window
        // attributes are changed.
        mainHandler = new Handler(c.getApplicationContext().getMainLooper());

        isBrightMode = true;
        ambientWeight = 0.25f;
        // computeBrightness reads context and isBrightMode, which are set above. It gives -1 while
        // isDisabledFeature() is false.
        currentBrightness = computeBrightness();
        dayBrightnessScale = (float) AppPreferences2.getInstance(c)
                .getDayBrightnessValue() / PERCENT_SCALE;
        nightBrightnessScale = (float) AppPreferences2.getInstance(c)
                .getNightBrightnessValue() / PERCENT_SCALE;

        // No sensor is registered yet; enableCompassTracking does that when a heading listener is
        // added.
        sensorManager = (SensorManager) c.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Brings any finite angle into [0, 360) in steps of 360; for example, -90 becomes 270 and 450
     * becomes 90.
     */
    private float normalizeAngle(float deg) {
        while (deg >= 360f) deg -= 360f;
        while (deg < 0f) deg += 360f;
        return deg;
    }

    private void dispatchHeading(float heading, boolean rawReliable) {
        // Adds the display rotation so the heading follows the screen: +90 for ROTATION_90, -90
        // for ROTATION_270 and 0 otherwise. No rotation is added until enableCompassTracking has
        // fetched the WindowManager.
        int screenRotation = 0;
        Display display;
        if (windowManager != null && (display = windowManager.getDefaultDisplay()) != null) {
            int displayOrientation = display.getOrientation();
            screenRotation = (displayOrientation == Surface.ROTATION_90) ? 90 : 0;
            if (display.getOrientation() == Surface.ROTATION_270) {
                screenRotation = -90;
            }
        }
        heading = normalizeAngle(heading + screenRotation);
        long now = System.currentTimeMillis();
        boolean shouldUpdateHeading = true;
        // Drops the heading unless it moved by more than 5 degrees. A last heading of 358 and a
        // new one of 2 differ by 356 here, so the new one passes.
        if (lastHeading != -999f && !(Math.abs(lastHeading - heading) > HEADING_THRESHOLD_DEG)) {
            shouldUpdateHeading = false;
        }
        // Also drops it if the last heading passed on is 1000 ms old or less, so listeners get at
        // most about one update a second.
        if (lastHeadingTime != 0 && (now - lastHeadingTime) <= HEADING_HOLD_MS) {
            shouldUpdateHeading = false;
        }
        if (!shouldUpdateHeading) {
            return;
        }
        // The last heading and time are updated before the listener check, so both limits still
        // apply while no listener is registered.
        lastHeading = heading;
        lastHeadingTime = now;

        if (headingListeners == null || headingListeners.isEmpty()) {
            return;
        }

        int size = headingListeners.size();
        for (int i = 0; i < size; i++) {
            HeadingListener l = (HeadingListener) headingListeners.get(i);
            // Under the allow-none policy no listener gets the heading. Otherwise, an unreliable
            // reading reaches only a NavigationMainActivity, unless the policy is allow-all.
            if (sensorPolicy.equals(context.getString(R.string.IDS_SENSOR_ALLOW_NONE))) {
                continue;
            }
            if (rawReliable
                    || l instanceof NavigationMainActivity
                    || sensorPolicy
                            .equals(context.getString(R.string.IDS_SENSOR_ALLOW_ALL))) {
                l.onHeadingChanged(heading);
            }
        }
    }

    private void handleMotionEvent(SensorEvent event) {
        int sensorType = event.sensor.getType();
        float[] target = null;
        if (sensorType == Sensor.TYPE_MAGNETIC_FIELD) {
            target = magneticValues;
        } else if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            target = accelValues;
        } else {
            return;
        }
        // Copies the first three values into this sensor's array; the other array keeps its last
        // reading, which stays all zeros until that sensor reports.
        for (int i = 0; i < 3; i++) {
            target[i] = event.values[i];
        }
        // A heading is sent only when getRotationMatrix succeeds; orientationAngles[0] is then the
        // azimuth in radians, from -pi to pi.
        if (SensorManager.getRotationMatrix(rotationMatrix, null, accelValues, magneticValues)) {
            SensorManager.getOrientation(rotationMatrix, orientationAngles);
            // radians to degrees
            float deg = orientationAngles[0] * 57.29578F;
            // The range -180..180 becomes 0..360; for example, -30 becomes 330.
            if (deg < 0f) deg += 360f;
            // Reliable only when both accuracies reported by onAccuracyChanged are above
            // SENSOR_STATUS_UNRELIABLE.
            boolean reliable = accelAccuracy > SensorManager.SENSOR_STATUS_UNRELIABLE
                    && magneticAccuracy > SensorManager.SENSOR_STATUS_UNRELIABLE;
            dispatchHeading(deg, reliable);
        }
    }

    /**
     * Handle the light change to see if brightness should be changed.
     *
     * @param ambientLight
     *            Value of light sensor
     */
    private void onAmbientLightChanged(float ambientLight) {
        Logger.debug("DeviceMonitorEngine", "onChangeAmbientLight ambient_light ="
                + ambientLight);

        Runnable runnableBrightness = null;

        // Below the night-mode switch value the dim fade is chosen, and at or above it the bright
        // one. This happens only when the mode changes, so repeated readings on the same side post
        // nothing.
        if (ambientLight < AppPreferences2.getInstance(context)
                .getNightModeSwitchValue()) {
            if (isBrightMode) {
                isBrightMode = false;
                runnableBrightness = dimRunnable;
            }
        } else {
            if (!isBrightMode) {
                isBrightMode = true;
                runnableBrightness = brightRunnable;
            }
        }

        // The fade is posted only when isDisabledFeature() is true. Pending fades are removed
        // first, so only the newest one runs, 2000 ms later.
        if (runnableBrightness != null
                && AppPreferences2.getInstance(context)
                        .isDisabledFeature()) {
            mainHandler.removeCallbacks(dimRunnable);
            mainHandler.removeCallbacks(brightRunnable);

            // The fade starts from the level the window has now.
            tempBrightnessLevel = currentBrightness;
            mainHandler.postDelayed(runnableBrightness, 2000);
        }

    }

    /**
     * Fade runnables built with this engine. onAmbientLightChanged posts them; setAutoDim and
     * stopTracking remove them.
     */
    Runnable dimRunnable = new TempBrightnessDimmer(this);

    Runnable brightRunnable = new TempBrightnessBrightener(this);

    private void applyBrightness(final float brightness) {
        Logger.debug("DeviceMonitorEngine", "updateBrightness");

        // set only if there is a current window
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // currentBrightness changes only when a window exists, so it keeps the earlier level
            // while there is none. A level of -1 from computeBrightness equals
            // BRIGHTNESS_OVERRIDE_NONE, which hands brightness back to the system.
            currentBrightness = brightness;
            lp.screenBrightness = brightness;
            window.setAttributes(lp);
        }

    }

    /**
     * Notify all the listener that the state changed
     *
     */
    private void notifyStateListeners(boolean state) {
        // true calls start() on each listener and false calls stop(). The size is read once, so
        // the list must not change while the loop runs.
        if (this.stateListeners != null && this.stateListeners.size() > 0) {
            int count = this.stateListeners.size();
            if (state) {
                Logger.debug(this, "+++++++ Notify listener + " + count
                        + " ++++" + state);
                for (int i = 0; i < count; i++) {

                    ((Lifecycle) this.stateListeners.get(i)).start();
                }
            } else {// this is a stop method.
                for (int i = 0; i < count; i++) {
                    ((Lifecycle) this.stateListeners.get(i)).stop();
                }
            }
        }
    }

    /**
     * Clears the roaming flag, both at construction and before each receiver registration.
     */
    private void resetRoamingState() {
        ConnectivityManager cmgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        this.roaming = false;
    }

    /**
     * Listens for CONNECTIVITY_ACTION broadcasts with a single RoamingStateReceiver, created once
     * and reused. Calling this again while registered only clears the roaming flag.
     */
    void registerConnectivityReceiver() {
        resetRoamingState();

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        if (connectivityReceiver == null) {
            connectivityReceiver = new RoamingStateReceiver(this);
        }
        if (!receiverRegistered) {
            context.registerReceiver(connectivityReceiver, filter);
            receiverRegistered = true;
        }
    }

    /**
     * Unregisters only while registered, so stopTracking can be called more than once.
     */
    private void unregisterConnectivityReceiver() {
        if (receiverRegistered) {
            if (connectivityReceiver != null) {
                context.unregisterReceiver(connectivityReceiver);
            }
            receiverRegistered = false;
        }
    }

    private boolean enableCompassTracking() {
        boolean compassEnabled = false;

        Logger.debug(logTag, "enableCompassTracking: start");
        // Sensors are registered only when none is held, so adding more heading listeners does not
        // register them twice. On such a later call, compassEnabled stays false.
        if (sensorManager != null
                && accelerometerSensor == null
                && magneticSensor == null
                && orientationSensor == null) {

            accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

            // The accelerometer and magnetic pair is preferred. If either is missing, both are
            // dropped and the orientation sensor is tried instead.
            if (accelerometerSensor == null || magneticSensor == null) {
                magneticSensor = null;
                accelerometerSensor = null;
                Logger.debug(logTag, "enableCompassTracking: G/MAGNETIC sensor is unavailable.");

                orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
                if (orientationSensor != null) {
                    compassEnabled = sensorManager.registerListener(this, orientationSensor,
                            SensorManager.SENSOR_DELAY_NORMAL);
                } else {
                    Logger
                            .debug(
                                    logTag,
                                    "enableCompassTracking: ORIENTATION sensor is unavailable.");
                }
            } else if (accelerometerSensor != null && magneticSensor != null) {
                // Both registrations must succeed for true; the && skips the magnetic registration
                // if the accelerometer one fails.
                compassEnabled = sensorManager.registerListener(this,
                        accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL)
                        && sensorManager.registerListener(this, magneticSensor,
                                SensorManager.SENSOR_DELAY_NORMAL);
            }
        }

        // The WindowManager is fetched only after a registration succeeds; dispatchHeading needs
        // it for the screen rotation.
        if (compassEnabled && windowManager == null) {
            windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
        }

        // The policy is reread on every call, even when nothing was registered.
        sensorPolicy = AppPreferences2.getInstance(context).getSensorSetting();

        Logger.debug(logTag, "enableCompassTracking: done " + compassEnabled);
        return compassEnabled;
    }

    private void disableCompassTracking() {
        Logger.debug(logTag, "disableCompassTracking: start");

        // The sensors stay registered while any heading listener is left.
        if (headingListeners.isEmpty()) {
            if (sensorManager != null) {
                if (orientationSensor != null) {
                    sensorManager.unregisterListener(this, orientationSensor);
                    orientationSensor = null;
                }

                if (accelerometerSensor != null && magneticSensor != null) {
                    sensorManager.unregisterListener(this, accelerometerSensor);
                    sensorManager.unregisterListener(this, magneticSensor);
                    magneticSensor = null;
                    accelerometerSensor = null;
                }

                // Resetting the last heading and time lets the first heading after a restart pass
                // straight through.
                lastHeading = -999f;
                lastHeadingTime = 0;
                Logger
                        .debug(logTag,
                                "disableCompassTracking: compass tracking was disabled");
            }
        } else {
            Logger.debug(logTag,
                    "disableCompassTracking: compass tracking was NOT disabled");
        }
    }

    /**
     * Gives -1 while isDisabledFeature() is false. Otherwise it returns the day or night
     * preference divided by 100, chosen by isBrightMode; for example, a night value of 30 gives
     * 0.3.
     */
    private float computeBrightness() {

        if (!AppPreferences2.getInstance(context).isDisabledFeature()) {
            return -1f;
        }

        return isBrightMode ?
                AppPreferences2.getInstance(context).getDayBrightnessValue()
                        / MAX_PERCENT :
                        AppPreferences2.getInstance(context).getNightBrightnessValue()
                                / MAX_PERCENT;

    }

    /**
     * Stores the strength for getNetworks, getSignalStrength and getStatusValues.
     */
    void onSignalStrengthChanged(int signalStrength) {
        Logger.debug(this, "onSignalStrengthChanged" + signalStrength);

        this.signalStrength = signalStrength;
    }

    void onCallStateChanged(int state, String phoneNumber) {

        Logger.debug(logTag, "Call State ==" + state);

        switch (state) {

            // Idle ends a call only if a call start has been recorded since initTelephony, so an
            // idle report with no earlier start calls no stop().
            case TelephonyManager.CALL_STATE_IDLE:
                if (this.lastCallStart != 0) {
                    lastCallEnd = System.currentTimeMillis();
                    notifyStateListeners(false);
                }
                break;
            // Ringing and off-hook both restart the call clock and call start(). An answered call
            // (ringing, then off-hook) therefore starts the listeners twice.
            case TelephonyManager.CALL_STATE_RINGING:
                this.lastCallStart = System.currentTimeMillis();
                notifyStateListeners(true);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                this.lastCallStart = System.currentTimeMillis();
                notifyStateListeners(true);
                break;
            default:
                break;
        }
    }

    /**
     * Notify the registered clients that configuation changed.
     *
     * @param context
     *            The Context object for the event
     * @param cmd
     *            The String for the command
     */
    public void notifyConfigChanged(Context context, String cmd) {
        // Listeners run in the order they were added. The count is read first, so the list must
        // not change while they run.
        if (configListeners != null && configListeners.size() > 0) {
            int count = configListeners.size();
            for (int i = 0; i < count; i++) {
                ((ActionHandler) configListeners.get(i)).handleAction(context,
                        cmd);
            }
        }
    }

    /**
     * Set current window.
     *
     * @param wnd
     *            The current window.
     */
    public void setCurrentWindow(Window wnd) {
        Logger.debug(logTag, "setCurentWindow wnd: " + wnd);
        this.window = wnd;
        // In night conditions (night mode, or auto mode at night with a known position) the
        // night-mode brightness preference / 100 is used. Otherwise computeBrightness is used,
        // which may be -1.
        if (shouldUseSolar()) {
            applyBrightness(AppPreferences2.getInstance(context).getNightModeBrightness()
                    / PERCENT_SCALE);
        } else {
            applyBrightness(computeBrightness());
        }
    }

    /**
     * Add a {@link HeadingListener} instance to receive heading changes.
     *
     * @param listener
     *            a {@link HeadingListener} instance
     */
    public void addHeadingListener(HeadingListener listener) {
        if (listener != null && headingListeners != null) {
            // A listener is added only once. enableCompassTracking runs on every call, even for a
            // null listener.
            if (!headingListeners.contains(listener)) {
                headingListeners.add(listener);
            }
        }
        enableCompassTracking();
    }

    /**
     * Add an config listener.
     *
     * @param listener
     *            An ActionHandler object.
     */
    public void addConfigListener(ActionHandler listener) {
        if (listener != null && configListeners != null) {
            boolean add = true;
            // Compares by identity (==) rather than equals, so a distinct handler that is equal to
            // one in the list is still added.
            Iterator it = configListeners.iterator();
            while (it.hasNext()) {
                if (((ActionHandler) it.next()) == listener) {
                    add = false;
                }
            }

            if (add) {
                configListeners.add(listener);
            }
        }
    }

    /**
     * Adds a lifecycle listener.
     *
     * @param listener
     *            a lifecycle instance
     */
    public void addStateListener(Lifecycle listener) {
        // The first state listener starts telephony, so call changes reach it. Duplicates are not
        // checked, so a listener added twice gets each start() and stop() twice.
        if (telephonyManager == null) {
            initTelephony();
        }
        if (listener != null && listener instanceof Lifecycle
                && stateListeners != null) {
            stateListeners.add(listener);
        }
    }

    /**
     * Sets the roaming flag
     *
     * @param isInRoaming
     *            true or false
     */
    public synchronized void setRoaming(boolean isInRoaming) {
        this.roaming = isInRoaming;
    }

    public boolean isCdma() {
        // Sets up telephony on first use, which also registers the call and signal listeners.
        if (telephonyManager == null) {
            initTelephony();
        }
        return telephonyManager.getPhoneType()
                == TelephonyManager.PHONE_TYPE_CDMA;
    }

    /**
     * checks if day or night between sunrise and sunset
     *
     * @param lat
     * @param lon
     * @return true if day, false if night.
     */
    public boolean isDaytime(double lat, double lon) {
        int autoDimSetting = AppPreferences2.getInstance(context
                .getApplicationContext()).getAutoDimSetting();
        boolean toRet = true;

        switch (autoDimSetting) {
        case MODE_DAY:
            toRet = true;
            break;

        case MODE_NIGHT:
            toRet = false;
            break;
        case MODE_AUTO:
            // Auto mode needs a position, and (0, 0) counts as none: the result is true and
            // lastSolarCheck is reset.
            if (lat != 0 || lon != 0) {
                long currentTimeMS = System.currentTimeMillis();

                // At most one solar calculation per minute; in between, the cached isDay is
                // returned. Math.abs also starts a new check if the clock has moved backwards by
                // more than a minute.
                if (Math.abs(currentTimeMS - lastSolarCheck) > 60000) {
                    boolean newIsDay = SolarCalculator.isDayTime(lat, lon);
                    toRet = newIsDay;
                    // Only a switch between day and night posts a BrightnessApplier, with the
                    // matching scale placed in brightnessLevel first.
                    if (isDay != newIsDay) {
                        isDay = newIsDay;
                        brightnessLevel = newIsDay ? dayBrightnessScale : nightBrightnessScale;
                        mainHandler.post(new BrightnessApplier(this));
                    }

                    lastSolarCheck = currentTimeMS;
                } else {
                    toRet = isDay;
                }
            } else {
                lastSolarCheck = 0;
            }
            break;
        default:
            break;
        }
        return toRet;
    }

    /**
     * initializes the telephony manager.
     */
    public void initTelephony() {
        Logger.debug(logTag, "init Telephony Manager!");
        // Clearing both call times forgets earlier calls, so hasRecentCall and getCallDuration
        // start afresh.
        lastCallStart = 0;
        lastCallEnd = 0;
        telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Each call registers the same static listeners again with the TelephonyManager.
        telephonyManager.listen(callStateListener,
                PhoneStateListener.LISTEN_CALL_STATE);
        telephonyManager.listen(signalListener,
                PhoneStateListener.LISTEN_SIGNAL_STRENGTH);
    }

    /**
     * Removes a heading listener.
     *
     * @param listener
     *            The object to be removed from the list.
     */
    public void removeHeadingListener(HeadingListener listener) {
        if (listener != null && headingListeners != null) {
            try {
                headingListeners.remove(listener);
            } catch (UnsupportedOperationException uoe) {
            }
        }
        // disableCompassTracking runs on every call and unregisters the sensors only once the list
        // is empty.
        disableCompassTracking();
    }

    /**
     * Remove an config listener.
     *
     * @param listener
     *            An ActionHandler object.
     */
    public void removeConfigListener(ActionHandler listener) {
        if (listener != null && configListeners != null) {
            configListeners.remove(listener);
        }
    }

    /**
     * Remove a lifecycle listener.
     *
     * @param listener
     *            a lifecycle instance
     */
    public void removeStateListener(Lifecycle listener) {
        if (listener != null && listener instanceof Lifecycle
                && stateListeners != null) {
            stateListeners.remove(listener);
        }
    }

    /**
     * Reapplies the configured brightness.
     *
     * @param enable
     *            not used.
     */
    public void setAmbientLightEnabled(boolean enable) {
        Logger.debug(logTag, "setCurentWindow setAmbientLightEnabled");
        this.applyBrightness(this.computeBrightness());
    }

    public void reset() {
        return;
    }

    /**
     * Unregisters the connectivity receiver and the telephony listeners.
     */
    public void stopTracking() {
        // The sensor listeners stay registered; only the receiver, the telephony listeners and the
        // fades are stopped here.
        unregisterConnectivityReceiver();

        if (telephonyManager != null) {
            telephonyManager.listen(callStateListener,
                    PhoneStateListener.LISTEN_NONE);

            telephonyManager.listen(signalListener,
                    PhoneStateListener.LISTEN_NONE);
        }

        // Pending fades are removed so none changes the brightness after tracking stops.
        mainHandler.removeCallbacks(dimRunnable);
        mainHandler.removeCallbacks(brightRunnable);
    }

    /**
     * Check whether the device is in roaming.
     *
     * @return true if the device is in roaming, false otherwise.
     */
    public synchronized boolean isRoaming() {
        // The roaming mock preference forces true regardless of the flag.
        if (AppPreferences2.getInstance(context).isRoamingMock()) {
            Logger.info(this, "This is roaming mock");
            return true;
        }
        return this.roaming;
    }

    /*
     * Check if we are in a phone call or had one in the recent 60 seconds.
     */
    public boolean hasRecentCall() {

        if (telephonyManager == null) {
            initTelephony();
        }
        // While idle, this is false only when both the last call start and the last call end are
        // more than 60 s old; both are 0 when no call has been seen. For example, a call that
        // started 90 s ago and ended 30 s ago gives true.
        int callState = telephonyManager.getCallState();
        // if not in call
        if (callState == TelephonyManager.CALL_STATE_IDLE) {
            long current = System.currentTimeMillis();
            long time = current - 60000; // get time 60 second ago.

            /* check when last call end */
            // if has not call or has phone call after time.
            if (lastCallEnd < time || lastCallStart > time) {
                // if time > startTime
                if (time > lastCallStart) {
                    // no recent call
                    return false;
                }
            }
        }

        // in call or has recent phone call
        return true;
    }

    /*
     * get time since last call end
     */
    public long getTimeSinceLastCall() {
        // With no call since initTelephony, lastCallEnd is 0, so this returns the whole current
        // epoch time in ms.
        return (System.currentTimeMillis() - lastCallEnd);
    }

    /*
     * check to see if we are in a phone call.
     */
    public boolean isInCall() {
        if (telephonyManager == null) {
            initTelephony();
        }
        int callState = telephonyManager.getCallState();
        // Ringing and off-hook both count as being in a call.
        if (callState == TelephonyManager.CALL_STATE_IDLE) {
            return false;
        }
        return true;
    }

    /**
     * Gets the cellular network's parameters.
     *
     * @return Stack of cellular networks
     */
    public Stack getNetworks() {
        Stack allNetworks = new Stack();
        if (telephonyManager == null) {
            initTelephony();
        }
        wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        int phoneType = telephonyManager.getPhoneType();
        // Cell data is read from the SIM only when the SIM is ready and GSM lookup is not
        // disabled; otherwise the CDMA branch below runs.
        if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY
                && !AddressFormatter.isGsmLookupDisabled()) {
            // The operator string begins with the 3-digit MCC, and only the next two digits are
            // read as the MNC; for example, 12345 gives MCC 123 and MNC 45.
            if (phoneType == TelephonyManager.PHONE_TYPE_GSM
                    && telephonyManager.getNetworkOperator().length() >= 5) {
                int mnc;
                int mcc;
                int lac;
                int cid;
                mcc = Integer.valueOf(telephonyManager.getNetworkOperator()
                        .substring(0, 3)).intValue();
                mnc = Integer.valueOf(telephonyManager.getNetworkOperator()
                        .substring(3, 5)).intValue();
                // A GSM cell is pushed only when both LAC and CID are known, that is, not -1.
                GsmCellLocation loc = (GsmCellLocation) telephonyManager
                        .getCellLocation();
                if (loc != null) {
                    lac = loc.getLac();
                    cid = loc.getCid();
                    if (lac != -1 && cid != -1) {
                        allNetworks.push(new GSMNetwork(mcc, mnc, lac, cid,
                                signalStrength));
                    }
                }
            }
        } else {
            // The SDK level is read from the Build.VERSION.SDK string. The CDMA constant, class
            // and getters are reached by reflection, and any failure there is only logged, leaving
            // no CDMA entry.
            if (Integer.valueOf(Build.VERSION.SDK).intValue() >= 5) { // SDK
                // Version >= 2.0
                try {
                    if (telephonyManager.getClass().getField(
                            "PHONE_TYPE_CDMA").getInt(
                            telephonyManager.getClass()) == phoneType) {
                        Class cdmaClass;
                        Method method;
                        int systemId;
                        int networkId;
                        int baseStationId;
                        cdmaClass = Class
                                .forName("android.telephony.cdma.CdmaCellLocation");
                        method = cdmaClass.getMethod("getSystemId");
                        // Each getter's result is turned into text and parsed back as an int.
                        systemId = Integer
                                .parseInt(method.invoke(
                                        telephonyManager.getCellLocation())
                                        .toString());

                        method = cdmaClass.getMethod("getNetworkId");
                        networkId = Integer
                                .parseInt(method.invoke(
                                        telephonyManager.getCellLocation())
                                        .toString());

                        method = cdmaClass.getMethod("getBaseStationId");
                        baseStationId = Integer
                                .parseInt(method.invoke(
                                        telephonyManager.getCellLocation())
                                        .toString());
                        // A base station id of -1 pushes nothing.
                        if (baseStationId != -1) {
                            allNetworks.push(new CDMANetwork(systemId,
                                    networkId, baseStationId, signalStrength));
                        }
                    }
                } catch (Exception e) {
                    Logger.error(e, "access CdmaCellLocation error!");
                }
            }
        }

        // While Wi-Fi is enabled, an entry is pushed even without a connection, using the
        // connection info's RSSI and MAC address. It ends on top of the stack.
        if (wifiManager.isWifiEnabled()) {
            int rssi = wifiManager.getConnectionInfo().getRssi();
            String address = wifiManager.getConnectionInfo().getMacAddress();
            allNetworks.push(new WIFINetwork(address, rssi));
        }
        /* add other supported network interface here */
        return allNetworks;
    }

    /**
     * Gets the current signal strength.
     *
     * @return integer value of the signal strength.
     */
    public int getSignalStrength() {
        return signalStrength;
    }

    /**
     * Get the list of config listeners.
     *
     * @return An ArrayList of the config listeners.
     */
    public ArrayList getConfigListeners() {
        // Returns the live list, so a caller's changes to it change who is notified.
        return this.configListeners;
    }

    public void startAmbientLightTracking() {
        Logger.debug(logTag, "startAmbientLightTracking");

    }

    public void stopAmbientLightTracking() {
        Logger.debug(logTag, "stopAmbientLightTracking");

    }

    /**
     * @return the ambientWeight
     */
    public float getAmbientWeight() {
        return ambientWeight;
    }

    /**
     * @return the brightness scale
     */
    public float getBrightnessScale() {
        // Returns only the day scale.
        return dayBrightnessScale;
    }

    @Override
    public void onAccuracyChanged(Sensor s, int accuracy) {
        // Only the accelerometer and magnetic accuracies are kept; handleMotionEvent needs both to
        // be above unreliable.
        if (s.getType() == Sensor.TYPE_ACCELEROMETER) {
            if (accuracy != accelAccuracy) {
                Logger.debug(logTag, "accelerometer accuracy changed to " + accuracy);
            }
            accelAccuracy = accuracy;
        } else if (s.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            if (accuracy != magneticAccuracy) {
                Logger.debug(logTag, "magnetic accuracy changed to " + accuracy);
            }
            magneticAccuracy = accuracy;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int type = event.sensor.getType();

        // The orientation sensor gives the azimuth directly in values[0], and the event's own
        // accuracy decides whether it is reliable.
        if (type == Sensor.TYPE_LIGHT) {
            onAmbientLightChanged(event.values[0]);
        } else if (type == Sensor.TYPE_ORIENTATION) {
            boolean recentAccuracy = event.accuracy != SensorManager.SENSOR_STATUS_UNRELIABLE;
            dispatchHeading(event.values[0], recentAccuracy);
        } else if (type == Sensor.TYPE_MAGNETIC_FIELD
                || type == Sensor.TYPE_ACCELEROMETER) {
            handleMotionEvent(event);
        }

        // For any sensor type, an unreliable event is logged and sent to Analytics at most once
        // per 10 s of event timestamps.
        boolean sensorUnreliable = event.accuracy == SensorManager.SENSOR_STATUS_UNRELIABLE;
        if (sensorUnreliable) {
            if (event.timestamp >= lastUnreliableEvent + UNRELIABLE_INTERVAL_NS) {
                lastUnreliableEvent = event.timestamp;
                Logger.debug(logTag, "unreliable sensor event, type " + type);
                Analytics.logEvent("unreliable sensor " + type);
            }
        }
    }

    public boolean shouldUseSolar() {
        int autoDimMode = AppPreferences2.getInstance(context.
                getApplicationContext())
                .getAutoDimSetting();
        boolean shouldUse;

        // Night mode always gives true and day mode false. Auto mode gives true only when a last
        // location exists and isDaytime rates it as night. That isDaytime call can itself post a
        // BrightnessApplier.
        if (autoDimMode != MODE_NIGHT) {
            if (autoDimMode == MODE_DAY) {
                shouldUse = false;
            } else {
                Location location = AppContext.getInstance().getLocationEngine().getLastLocation();
                if (location == null) {
                    shouldUse = false;
                } else {
                    double latitude = location.getLatitude();

                    double longitude = location.getLongitude();

                    shouldUse = !this.isDaytime(latitude, longitude);
                }
            }
        } else {
            shouldUse = true;
        }

        return shouldUse;
    }

    public void refreshSettings() {
        Logger.debug(logTag, "updateBrightness");
        // Rereads all scales from preferences, then writes computeBrightness to the window; unlike
        // setCurrentWindow, this ignores the sun.
        this.dayBrightnessScale = (float) AppPreferences2.getInstance(context)
                .getDayBrightnessValue() / PERCENT_SCALE;
        this.nightBrightnessScale = (float) AppPreferences2.getInstance(context)
                .getNightBrightnessValue() / PERCENT_SCALE;
        this.ambientWeight = (float) AppPreferences2.getInstance(context)
                .getNightBrightnessThreshold() / PERCENT_SCALE;
        currentBrightness = computeBrightness();
        applyBrightness(currentBrightness);
    }

    /**
     *
     * @return an boolean array: WIFI, cellular, roaming
     */
    public boolean[] getNetworkAvailability() {
        // Index 0 is Wi-Fi and index 1 is mobile, each true only when available and connected.
        // Index 2 comes from isRoaming, so the mock preference applies there too.
        boolean[] availabilities = new boolean[3];
        ConnectivityManager cmgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = cmgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiInfo.isAvailable() && wifiInfo.isConnected()) {
            availabilities[0] = true;
        }
        else {
            availabilities[0] = false;
        }

        NetworkInfo mobile = cmgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobile != null && mobile.isAvailable() && mobile.isConnected()) {
            availabilities[1] = true;
        }
        else {
            availabilities[1] = false;
        }

        availabilities[2] = isRoaming();
        return availabilities;
    }

    /* ------------------------------------------------------------------
     * Brightness, listeners, network and device facts, under the names the
     * screens use.
     * ------------------------------------------------------------------ */

    /** Sets the window's brightness and tells every registered brightness setter. */
    void setBrightness(float level) {
        // UNSET_BRIGHTNESS, the starting value of brightnessLevel, is ignored, so nothing changes
        // before a level has been chosen.
        if (level == BrightnessSetter.UNSET_BRIGHTNESS) {
            return;
        }
        applyBrightness(level);
        Object[] setters;
        // The setters are copied under the lock and called outside it. A setter may therefore add
        // or remove setters while being told the level.
        synchronized (brightnessSetters) {
            setters = brightnessSetters.toArray();
        }
        for (int i = 0; i < setters.length; i++) {
            ((BrightnessSetter) setters[i]).setBrightness(level);
        }
    }

    /** Sets only the window's brightness (one step of a fade). */
    void setScreenBrightness(float level) {
        // Unlike setBrightness, no BrightnessSetter is told, so a fade step reaches only the
        // window.
        applyBrightness(level);
    }

    /**
     * Ignores null, and ignores a setter equal to one already in the list.
     */
    public void addListener(BrightnessSetter setter) {
        synchronized (brightnessSetters) {
            if (setter != null && !brightnessSetters.contains(setter)) {
                brightnessSetters.add(setter);
            }
        }
    }

    public void removeListener(BrightnessSetter setter) {
        synchronized (brightnessSetters) {
            brightnessSetters.remove(setter);
        }
    }

    public void removeBrightnessSetter(BrightnessSetter setter) {
        removeListener(setter);
    }

    public void addListener(Lifecycle listener) {
        addStateListener(listener);
    }

    public void removeListener(Lifecycle listener) {
        removeStateListener(listener);
    }

    public void removeLifecycleListener(Lifecycle listener) {
        removeStateListener(listener);
    }

    /** Forgets the object in every listener list it may be in. */
    public void unregister(Object listener) {
        // Each check is independent, so an object implementing several listener types is removed
        // from every matching list. Removing a heading listener can also stop compass tracking.
        if (listener instanceof HeadingListener) {
            removeHeadingListener((HeadingListener) listener);
        }
        if (listener instanceof ActionHandler) {
            removeConfigListener((ActionHandler) listener);
        }
        if (listener instanceof Lifecycle) {
            removeStateListener((Lifecycle) listener);
        }
        if (listener instanceof BrightnessSetter) {
            removeListener((BrightnessSetter) listener);
        }
    }

    /** Makes the window the current one and gives it the brightness of the moment. */
    public void apply(Window wnd) {
        setCurrentWindow(wnd);
    }

    public void applyWindowSettings(Window wnd) {
        setCurrentWindow(wnd);
    }

    public void applyBrightness(Window wnd) {
        setCurrentWindow(wnd);
    }

    /** Turns the automatic dimming on or off and applies the resulting brightness. */
    public void setAutoDim(boolean enabled) {
        // Resets to bright mode and drops pending fades, so the next light reading below the
        // switch value starts a dim fade again.
        isBrightMode = true;
        mainHandler.removeCallbacks(dimRunnable);
        mainHandler.removeCallbacks(brightRunnable);
        // With enabled false, shouldUseSolar is not called and computeBrightness is always used.
        if (enabled && shouldUseSolar()) {
            applyBrightness(AppPreferences2.getInstance(context).getNightModeBrightness() / PERCENT_SCALE);
        } else {
            applyBrightness(computeBrightness());
        }
    }

    /** How long the current call has lasted, or the last call lasted, in milliseconds. */
    public long getCallDuration() {
        // 0 when no call has started since initTelephony.
        if (lastCallStart == 0) {
            return 0;
        }
        // While in a call, or while the last end is older than the last start, the duration runs
        // up to now. Otherwise it is end minus start; for example, a start at 1000 ms and an end
        // at 61000 ms give 60000.
        if (isInCall() || lastCallEnd < lastCallStart) {
            return System.currentTimeMillis() - lastCallStart;
        }
        return lastCallEnd - lastCallStart;
    }

    public String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** The screen's size and density. */
    public android.util.DisplayMetrics getDisplayInfo() {
        return context.getResources().getDisplayMetrics();
    }

    /** The best position known: the last fix, else the one saved at the last run. */
    public Location getBestLocation() {
        Location location = AppContext.getInstance().getLocationManager().getLastLocation();
        if (location == null) {
            location = AppPreferences2.getInstance(context).getSavedLocation();
        }
        return location;
    }

    /** The position used when no fix comes: the best known, else the admin fileset's map centre. */
    public Location getFallbackLocation() {
        Location location = getBestLocation();
        // A location with time 0 counts as having no fix. The centre point holds longitude at
        // index 0 and latitude at index 1.
        if (location == null || location.getTime() == 0) {
            float[] center = AppContext.getInstance().getConfigStore().getCenterPoint();
            location = new Location("fallback");
            location.setLongitude(center[0]);
            location.setLatitude(center[1]);
        }
        return location;
    }

    /** The map's left and right insets, in pixels. */
    public int getLeftInset() {
        return AppContext.getInstance().getConfig().getLeftMargin();
    }

    public int getRightInset() {
        return AppContext.getInstance().getConfig().getRightMargin();
    }

    /** Wi-Fi connected, mobile connected, roaming. */
    public boolean[] getNetworkStates() {
        return getNetworkAvailability();
    }

    public boolean[] getNetworkFlags() {
        return getNetworkAvailability();
    }

    /** Whether any network is connected. */
    public boolean isConnected() {
        ConnectivityManager cmgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any active, connected network counts; a null ConnectivityManager or no active network
        // gives false.
        NetworkInfo info = cmgr == null ? null : cmgr.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Connected, and the app has not shut its network use down. */
    public boolean isOnline() {
        return active && isConnected();
    }

    /** false once the app is closing: no new network work starts. */
    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * While roaming: the operator, its country, the network type, the signal strength, "roaming"
     * and the text the carousel shows. null when not roaming.
     */
    public String[] getStatusValues() {
        if (!isRoaming()) {
            return null;
        }
        if (telephonyManager == null) {
            initTelephony();
        }
        // A null or empty operator name gives plain "Roaming"; an operator "X" gives "Roaming: X".
        // The network type and signal strength are returned as decimal text.
        String operator = telephonyManager.getNetworkOperatorName();
        String text = operator == null || operator.length() == 0 ? "Roaming" : "Roaming: " + operator;
        return new String[] { operator, telephonyManager.getNetworkCountryIso(),
                String.valueOf(telephonyManager.getNetworkType()), String.valueOf(signalStrength),
                "roaming", text };
    }

    /**
     * Synchronized on the engine, like setRoaming and isRoaming.
     */
    public synchronized boolean isRoamingConfirmed() {
        return roamingConfirmed;
    }

    public synchronized void setRoamingConfirmed(boolean confirmed) {
        this.roamingConfirmed = confirmed;
    }

    /** CDMA phones get their fixes assisted by the carrier's PDE server. */
    public boolean isAgpsEnabled() {
        return isCdma();
    }

    /** Motorola phones of the first Android generations, which need the legacy GPS settings. */
    public boolean isMotoLegacy() {
        return Build.MANUFACTURER.toLowerCase().contains("motorola") && Build.VERSION.SDK_INT < 14;
    }

    /** Phones with telephony are supported; Wi-Fi-only devices cannot reach the carrier servers. */
    public boolean isSupportedDevice() {
        // Sets up telephony if needed; only PHONE_TYPE_NONE counts as unsupported.
        if (telephonyManager == null) {
            initTelephony();
        }
        return telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }
}
