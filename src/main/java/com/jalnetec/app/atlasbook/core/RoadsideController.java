/*
 * Starts roadside requests through one lazily created ERS handler and reports them to the last
 * caller of handleCommand. Command 0 uses a current-location request to decide whether to send the
 * GPS position, command 1 sends without it, and command 4 cancels. The listener callbacks pass
 * progress and results to the shared callback. The end callbacks clear both the callback and the
 * handler, so the next request gets a new handler. On error or timeout, the caller still receives
 * a result that carries the configured roadside phone number.
 */
package com.jalnetec.app.atlasbook.core;

import android.location.Location;

import com.jalnetec.ab.ers.ERSHandler;
import com.jalnetec.ab.ers.ERSInformation;
import com.jalnetec.ab.ers.ERSListener;
import com.jalnetec.ab.ers.ERSParameters;
import com.jalnetec.app.atlasbook.core.message.CurrentLocationRequest;
import com.jalnetec.app.atlasbook.core.message.ErrorRequest;
import com.jalnetec.app.atlasbook.search.RoadsideResult;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.location.data.model.GpsLocation;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.data.GPSPositionData;
import com.jalnetec.nb.data.PhoneNumber;

public class RoadsideController implements ERSListener {

    private AppContext services;

    private ERSHandler handler;

    /**
     * Replaced on every handleCommand call, cancel and unknown commands included, so only the
     * latest caller hears from a running request.
     */
    private ResultCallback2 callback;

    /**
     * Nothing here assigns it, so the callbacks report it as 0.
     */
    private int requestId = 0;

    RoadsideController(AppContext services) {
        this.services = services;
    }

    /**
     * Position converted by the last command 0; it is used only for a GPS start, and command 1
     * leaves it as it is.
     */
    private GPSPositionData position = null;

    final void handleCommand(int command, Object[] data, ResultCallback2 caller) {
        boolean startNow = false;
        callback = caller;
        // data[0] holds the command as an Integer and, for command 0, data[1] holds a
        // CurrentLocationRequest.
        switch ((Integer) data[0]) {
            case 0:
                CurrentLocationRequest request = (CurrentLocationRequest)data[1];
                Location location = request.getLocation();
                position = AddressFormatter.toGpsPosition(location);
                Logger.debug(this, "nimlocation "+ (location instanceof GpsLocation ? "true" : "false"));
                // GPS detail is sent only when the uncertainty is within the normalmap limit and,
                // for a GpsLocation, the fix also reports valid; any other Location type within
                // the limit always qualifies.
                if (position.getUncertaintyMag() > AppContext.instance().getLocationProvider().getUncertaintyLimit("normalmap"))
                    startNow = false;
                else {
                    if (location instanceof GpsLocation) {
                        if (((GpsLocation)location).isValid()) {
                            startNow = true;
                        } else {
                            startNow = false;
                        }
                    }
                    else {
                        startNow = true;
                    }
                }
                break;
            case 1:
                startNow = false;
                break;
            case 4:
                if (handler != null) {
                    handler.cancelRequest();
                }
                return;
            default:
                return;
        }
        Logger.info("[roadside controller]", "data[0]"
                + startNow + ", data[1]"
                + position);
        startERSRequest(startNow);
        return;
    }

    /**
     * Does nothing while a request is running, so a command during one starts no request, although
     * its caller now receives the running request's events.
     */
    public void startERSRequest(boolean gpsStart) {
        Logger.debug("[roadside]", "startERSRequest...");
        if (handler == null) {
            handler = ERSHandler.getHandler(this, services.getNbContext());
        }
        if (!handler.isRequestInProgress()) {
            ERSParameters param = new ERSParameters(
                    (byte) 3);

            PhoneNumber mdn = new PhoneNumber(0, null, null, services.getAppState().getPhoneNumber());

            Logger.debug(this, "phonenumber = " + mdn);

            if (gpsStart) {
                param.addRoadsideGpsDetail("", "", mdn, position);
            }
            else {
                param.addRoadsideDetail("", "", mdn);
            }
            handler.startRequest(param);
        }
    }

    @Override
    public void onERSInformation(ERSInformation information, NBHandler handler) {
        Logger.debug("[roadside]", "onERSInformation...");
        RoadsideResult result = null;
        // The error code is parsed as an integer for NBException; a non-numeric code makes
        // Integer.parseInt throw NumberFormatException.
        if (information.getErrorCode() != null) {
            Logger.error(this, "onERSInformation Error");
            ErrorRequest errorRequest = new ErrorRequest(new NBException(Integer
                    .parseInt(information.getErrorCode())));
            if (null != callback) {
                callback.onResult(requestId, 3, new Object[] {
                        Integer.valueOf(0), errorRequest });
            }
        }
        else {
            Logger.debug(this, "onERSInformation get result");
            Logger.debug("[roadside]", "onERSInformation informatio = "
                    + information.getERSContactName() );
            if (information.getERSPhoneNumber() == null)
            {
                //Take the phoneNumber from the fileset
                information.setERSPhoneNumber((services).getConfigStore().getRoadsidePhoneNumber());  
            }
            
            
            // The success result goes out as (2, 6, {0, result}) rather than under requestId.
            if (null != callback) {
                result = new RoadsideResult(information);
                callback.onResult(2, 6,
                        new Object[] { Integer.valueOf(0), result });
            }
        }
    }

    /**
     * The end callbacks clear callback and handler, so the next startERSRequest creates a new
     * handler.
     */
    @Override
    public void onRequestCancelled(NBHandler handler) {
        Logger.debug(this, "onRequestCancelled");
        if (null != callback) {
            callback.onResult(requestId, 0, null);
        }
        callback = null;
        this.handler = null;
    }

    @Override
    public void onRequestComplete(NBHandler handler) {
        Logger.debug(this, "onRequestComplete");
        if (null != callback) {
            callback.onResult(requestId, 1, null);
        }
        callback = null;
        this.handler = null;
    }

    /**
     * An error is reported in the same shape as a success: a RoadsideResult whose information
     * holds only the configured roadside phone number, sent as (3, 6, {0, result}).
     */
    @Override
    public void onRequestError(NBException exception, NBHandler handler) {
        Logger.debug(this, "[roadside] onRequestError, take phone from fileset "+  (services).getConfigStore().getRoadsidePhoneNumber());
        ERSInformation information = new ERSInformation();          
        information.setERSPhoneNumber( (services).getConfigStore().getRoadsidePhoneNumber());
        if (null != callback) {
            RoadsideResult result = new RoadsideResult(information);
            callback.onResult(3, 6,
                    new Object[] { Integer.valueOf(0), result });
        }
        callback = null;
        this.handler = null;
    }

    /**
     * Progress is reported as the percentage and a byte 1.
     */
    @Override
    public void onRequestProgress(int percentage, NBHandler handler) {
        Logger.debug(this, "[roadside] onRequestProgress");
        if (callback != null) {
                callback.onResult(requestId, 2, new Object[] {
                new Integer(percentage), Byte.valueOf((byte) 1) });
        }
    }

    @Override
    public void onRequestStart(NBHandler handler) {
        Logger.debug(this, "onRequestStart");
        if (null != callback) {
            callback.onResult(requestId, 4, null);
        }
    }

    /**
     * A timeout is handled exactly like onRequestError.
     */
    @Override
    public void onRequestTimedOut(NBHandler handler) {
        Logger.debug(this, "[roadside] onRequestTimedOut");
        ERSInformation informatio = new ERSInformation();          
        informatio.setERSPhoneNumber( (services).getConfigStore().getRoadsidePhoneNumber());
        if (null != callback) {
            RoadsideResult result = new RoadsideResult(informatio);
            callback.onResult(3, 6,
                    new Object[] { Integer.valueOf(0), result });
        }
        callback = null;
        this.handler = null;        
    }
}
