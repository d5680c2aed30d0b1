/*
 * Base for the vendor workers: a HandlerThread whose looper runs the login and GPS requests and
 * also receives location updates. The settings field is the request in progress, so a non-null
 * value means active, and releasing it frees the provider for a new one-shot request. Subclasses
 * supply setup, login, GPS request and stop. The helpers here manage the PDE timeout timer, the
 * cached PDE address, the SUPL mobile connection and the cancel flag, all stored on the shared
 * provider. The PDE callbacks either queue the GPS start, retry the login, or drop the connection
 * when a cancel was asked for.
 */
package com.jalnetec.app.atlasbook.core.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import com.jalnetec.app.atlasbook.DebugFlags;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.config.location.gps.GpsFixSettings;
import com.jalnetec.nb.debug.NBQALogger;
import com.jalnetec.pal.location.NBLocation;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Timer;

public abstract class PdeWorkerThread extends HandlerThread implements LocationListener {
    public Handler handler;
    GpsFixSettings settings;
    final AbstractGpsProvider provider;

    public PdeWorkerThread(AbstractGpsProvider provider, String name) {
        super(name);
        this.provider = provider;
        // setup runs inside this constructor, before any subclass constructor body, so subclass
        // fields are still unset when it runs.
        setup();    
    }
    
    /**
     * Returns the settings of the current request; while the tracking prefix is active a
     * one-shot copy of the normal settings is used instead
     */
    protected GpsFixSettings currentSettings() {
        GpsFixSettings current;
        
        if(settings == null) {
            return null;
        }
        
        if(provider.trackingPrefixActive) {
            current = AppContext.getInstance().getFixSettingsStore().getSettings("normal").copy();
            current.oneShot = true;
        } else {
            current = settings;
        }
        
        return current;
    }

    abstract protected void setup();

    /**
     * Resolves the host name of the PDE server; we cache the result of this method for subsequent
     * requests
     * 
     * @param base host name
     * @return resolved address of the PDE server
     * @throws UnknownHostException if DNS look up fails
     */
    protected InetAddress resolveAddress(String base) throws UnknownHostException {
        InetAddress address;

        // Once an address is cached, it is returned for every later call, whatever the base name,
        // until onPdeFailure clears it.
        if (provider.pdeAddress != null) {
            Logger.debug(this, "using saved PDE address: " + provider.pdeAddress);
            address = provider.pdeAddress;
        }
        else {
            Logger.debug(this, "InetAdress host = " + base);
            address = InetAddress.getByName(base);

            if (address != null) {
                Logger.debug(this, "query DNS result:" + address.getHostAddress());
            }

            Logger.debug(this, "InetAdress address = " + address);
            provider.pdeAddress = address;
        }

        return address;
    }

    protected void releaseSettings() {
        if (settings != null) {
            Logger.info(this, "Unsuscribing");
        }
        settings = null;
    }

    protected void setIntentToCancel(boolean intentToCancel) {
        Logger.info(this, "intentToCancel = " + intentToCancel);
        provider.intentToCancel = intentToCancel;
    }

    protected void startTimeout() {

        provider.timeoutTask = new PdeTimeoutTask(this);

        // A cancelled Timer can't schedule again, so the old one is cancelled, which also drops
        // its pending task. A fresh Timer then runs the new task after 30000 ms.
        if (provider.timeoutTimer != null) {
            provider.timeoutTimer.cancel();
            provider.timeoutTimer = null;

        }

        provider.timeoutTimer = new Timer();
        provider.timeoutTimer.schedule(provider.timeoutTask, 30000);

    }

    protected void cancelTimeout() {

        if (provider.timeoutTimer != null) {
            provider.timeoutTimer.cancel();
        }

        provider.timeoutTimer = null;
        provider.timeoutTask = null;

    }

    protected abstract void makeLoginRequest();

    protected abstract void makeGpsRequest();

    protected abstract void onReady();

    protected abstract void stopRequest(boolean flag);

    /**
     * A request is active exactly while settings is non-null; the handler sets it and
     * releaseSettings clears it.
     */
    public boolean isRequestActive() {
        return settings != null;
    }

    /**
     * Brings up the mobile SUPL network feature for the PDE login unless the PDE address has
     * already been resolved
     * 
     * @return true if the network is available, false otherwise
     */
    protected boolean ensureDataConnection() {

        // With a cached address, no SUPL connection is brought up and true is returned at once.
        if (provider.pdeAddress == null) {
            int i = 0;
            Logger.info(this, "Using wifi bypass to perform PDE login");
            provider.wifiBypassActive = true;
            ConnectivityManager cMgr = (ConnectivityManager) provider.context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
            
            int result = cMgr.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE,
                AbstractGpsProvider.ENABLE_SUPL_FEATURE);
            
            Logger.debug(this, "SocketConnectionHandler result = " + result);
            NetworkInfo info = cMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_SUPL);

            // Polls once a second while a request is held, up to timeoutMs / 1000 times (30 polls
            // for a 30000 ms timeout), blocking the calling thread. The loop ends early when the
            // SUPL network connects or the settings are released.
            for (i = 0; settings != null && i < (settings.timeoutMs / 1000); i++) {
                info = cMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_SUPL);

                if (info.isConnected()) {
                    break;
                }

                Logger.debug(this, "SocketConnectionHandler Not Connected i = " + i);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // The result is the connected state from the last poll, or from the first query when
            // the loop body never ran.
            boolean connected = info.isConnected();
            Logger.error(this, "hipri = " + connected);
            if (!connected) {
                Logger.debug(this, "Mobile service not connected in i+1 sec");
            }
            Logger.debug(this, "attempted no i = " + i);
            return connected;
        }

        return true;
    }

    protected void stopDataConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) provider.context
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        int result = connectivityManager.stopUsingNetworkFeature(
            ConnectivityManager.TYPE_MOBILE, AbstractGpsProvider.ENABLE_SUPL_FEATURE);

        Logger.debug(this, "stopUsingNetworkFeature result = " + result);

        // Cleared whatever result the stop call returned.
        provider.wifiBypassActive = false;
    }

    protected boolean isCancelRequested() {
        return provider.intentToCancel;
    }

    /**
     * Triggered by various PDE failures; wifi bypass is reset
     */
    protected void onPdeFailure() {

        Logger.info(this, "pde failure - intentToCancel " + provider.intentToCancel);

        // This will force us to discover the new address the next time wifi bypass is used
        provider.pdeAddress = null;

        provider.setState(PdeState.REQUEST_NEEDED);

        // The timer is cancelled whether the failure came from the timeout task or elsewhere, so
        // no second timeout fires for the same login.
        cancelTimeout();

        // A pending cancel ends the attempt and releases the SUPL connection; otherwise the
        // failure counts toward the login retry limit.
        if (provider.intentToCancel) {
            provider.intentToCancel = false;
            stopDataConnection();
        }
        else {
            provider.retryLogin();
        }
    }

    /**
     * Triggered by successful PDE handshakes; we initiate the location request
     */
    protected void onPdeSuccess() {
        Logger.info(this, "pde success - intentToCancel " + provider.intentToCancel);

        cancelTimeout();
        // A cancel requested during the handshake wins over success: the state returns to
        // REQUEST_NEEDED and the SUPL connection is released instead of starting GPS.
        if (provider.intentToCancel) {
            provider.intentToCancel = false;
            provider.setState(PdeState.REQUEST_NEEDED);

            stopDataConnection();
        }
        else {
            provider.setState(PdeState.READY);
            provider.requestGpsStart();
        }
    }
    
    @Override
    public void onLocationChanged(Location location) {

        Logger.info(this, "Location received = " + location);
        NBLocation loc = new NBLocation();

        provider.copyLocation(location, loc, false);

        // The last fix is stored even when no request is active or no listener is set; only the
        // listener call depends on those.
        provider.lastLocation = loc;

        if (provider.locationListener != null && settings != null) {
            if (DebugFlags.isTestModeEnabled()) {
                NBQALogger.logGpsFix(provider.toPositionData(location));
            }

            provider.locationListener.locationUpdated(loc);
            
            // After the first fix of the tracking prefix, the flag is cleared and updates are
            // removed while the settings are kept. The queued start then calls makeGpsRequest
            // again, where currentSettings now returns the real request settings.
            if (provider.trackingPrefixActive) {
                Logger.info(this, "Tracking prefix complete; begining MSB tracking");
                provider.trackingPrefixActive = false;
                stopRequest(false);
                provider.requestGpsStart();
            }
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        boolean hadProvider = settings != null;
        Logger.error(this, "provider disabled" + (hadProvider ? ", canceling" : ""));

        // Only a held request is cancelled, and the stop also releases its settings.
        if (hadProvider) {
            stopRequest(true);
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }}
