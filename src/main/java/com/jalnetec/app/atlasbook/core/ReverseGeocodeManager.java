/*
 * Reverse geocodes coordinates for callers. startRequest reads latitude and longitude Doubles plus
 * an optional Boolean for local road avoidance, creates a new handler for each request and records
 * the caller-handler pairing in two tables. The listener callbacks find the caller through the
 * handler and relay events to its ResultCallback2 under code 8001, or 8037 for a cancel. Cancel,
 * error, timeout and completion drop the pairing, while a geocode result leaves it for the
 * completion callback.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.core.message.ErrorRequest;
import com.jalnetec.app.atlasbook.core.message.LocationItem;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.geocode.ReverseGeocodeHandler;
import com.jalnetec.nb.geocode.ReverseGeocodeInformation;
import com.jalnetec.nb.geocode.ReverseGeocodeListener;
import com.jalnetec.nb.geocode.ReverseGeocodeParameters;

import java.util.Hashtable;

public class ReverseGeocodeManager implements ReverseGeocodeListener {

    private AppContext services;

    /**
     * Maps a caller to its most recent handler; a second request from the same caller overwrites
     * this entry, so a cancel reaches only the newest request.
     */
    private Hashtable handlersByCallback = new Hashtable();

    /**
     * Maps each running handler to its caller; every listener callback looks the caller up here
     * and ignores handlers it does not find.
     */
    private Hashtable callbacksByHandler = new Hashtable();

    ReverseGeocodeManager(AppContext services) {
        this.services = services;
    }

    private void startGeocode(double lat, double lon, boolean nearestRoad, ResultCallback2 caller) {
        ReverseGeocodeParameters param = new ReverseGeocodeParameters(lat, lon);
        param.setLocalRoadAvoidance(nearestRoad);
        ReverseGeocodeHandler handler = ReverseGeocodeHandler.getHandler(this,
                services.getNbContext());
        handlersByCallback.put(caller, handler);
        callbacksByHandler.put(handler, caller);
        handler.startRequest(param);
    }

    private void cancelRequestFor(ResultCallback2 callback) {
        if (handlersByCallback.get(callback) != null) {
            ((ReverseGeocodeHandler) handlersByCallback.get(callback)).cancelRequest();
        }
    }

    /**
     * params must hold two Doubles; a third, non-null element is cast to Boolean, and a missing or
     * null one means no avoidance.
     */
    public synchronized void startRequest(int sourceCommandID, Object[] params, ResultCallback2 caller) {
        Location item = new Location();
        item.setLatLon((Double) params[0], (Double) params[1]);
        if (params.length == 3 && params[2] != null) {
            startGeocode(((Double) params[0]).doubleValue(), ((Double) params[1]).doubleValue(),
                    ((Boolean) params[2]).booleanValue(), caller);
        } else {
            startGeocode(((Double) params[0]).doubleValue(), ((Double) params[1]).doubleValue(),
                    false, caller);
        }
    }

    public void cancelRequest(int sourceCommandID, Object[] params, ResultCallback2 caller) {
        if (caller != null) {
            cancelRequestFor(caller);
        }
    }

    /**
     * Reports (8037, 0, null) and removes both entries for this handler.
     */
    @Override
    public void onRequestCancelled(NBHandler handler) {
        Logger.debug(this, "on request cancelled");
        if (callbacksByHandler.get(handler) != null) {
            ((ResultCallback2) callbacksByHandler.get(handler)).onResult(
                    8037, 0, null);
            handlersByCallback.remove(callbacksByHandler.get(handler));
            callbacksByHandler.remove(handler);
        }
    }

    /**
     * Drops the finished handler's entry, and its caller's entry while that still names this
     * handler: a newer request from the same caller keeps its own.
     */
    private void forget(NBHandler handler) {
        Object caller = callbacksByHandler.remove(handler);
        if (handlersByCallback.get(caller) == handler) {
            handlersByCallback.remove(caller);
        }
    }

    @Override
    public void onRequestComplete(NBHandler handler) {
        if (callbacksByHandler.get(handler) != null) {
            forget(handler);
        }
    }

    /**
     * Reports result 3 with 0 and an ErrorRequest wrapping the exception.
     */
    @Override
    public void onRequestError(NBException exception, NBHandler handler) {
        Logger.debug(this, "on request error");
        ErrorRequest errorMessage = new ErrorRequest(exception);
        if (callbacksByHandler.get(handler) != null) {
            ((ResultCallback2) callbacksByHandler.get(handler)).onResult(
                    8001, 3, new Object[] {
                            Integer.valueOf(0), errorMessage });
            forget(handler);
        }
    }

    @Override
    public void onRequestProgress(int percentage, NBHandler handler) {
        Logger.debug(this, "on request progress:" + percentage);
    }

    /**
     * Reports result 4; the pairing stays for the events that follow.
     */
    @Override
    public void onRequestStart(NBHandler handler) {
        Logger.debug(this, "on request start");
        if (callbacksByHandler.get(handler) != null) {
            ((ResultCallback2) callbacksByHandler.get(handler)).onResult(
                8001, 4, null);
        }
    }

    /**
     * Reports result 5 and drops the pairing.
     */
    @Override
    public void onRequestTimedOut(NBHandler handler) {
        Logger.debug(this, "on request timeout");
        if (callbacksByHandler.get(handler) != null) {
            ((ResultCallback2) callbacksByHandler.get(handler)).onResult(
                    8001, 5, null);
            forget(handler);
        }
    }

    /**
     * Delivers result 6 with 0 and the LocationItem but keeps the pairing, which onRequestComplete
     * removes later.
     */
    @Override
    public void onReverseGeocode(ReverseGeocodeInformation result, ReverseGeocodeHandler handler) {
        Logger.debug(this, "on reverse geo code result");
        LocationItem location = new LocationItem(result.getLocation());
        if (callbacksByHandler.get(handler) != null) {
            ((ResultCallback2) callbacksByHandler.get(handler)).onResult(
                    8001, 6,
                    new Object[] { Integer.valueOf(0), location });
        }
    }

    /* The names the other controllers cancel a caller's request under. */

    public void cancel(int sourceCommandID, Object[] params, ResultCallback2 caller) {
        cancelRequest(sourceCommandID, params, caller);
    }

    public void cancelReverseGeocode(int sourceCommandID, Object[] params, ResultCallback2 caller) {
        cancelRequest(sourceCommandID, params, caller);
    }

    /** Cancels every reverse geocode still running. */
    public synchronized void cancelPending() {
        // Holds this object's monitor, as startRequest does, so no request is added while the loop
        // runs.
        java.util.Enumeration handlers = callbacksByHandler.keys();
        while (handlers.hasMoreElements()) {
            ((ReverseGeocodeHandler) handlers.nextElement()).cancelRequest();
        }
    }
}
