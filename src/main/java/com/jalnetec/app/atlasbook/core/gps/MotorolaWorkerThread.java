/*
 * Motorola form of the PDE worker: login hands a VZCriteria holding the PDE server URL to the
 * location manager, and the outcome returns as numbered status events handled in a(int). A passed
 * authorization moves the provider to READY and queues the GPS start. Failed, expired and retry
 * events reset the state and go through retryLogin, while a rejection only resets it. GPS requests
 * register this object for updates on the worker's own looper, and stopRequest removes them.
 */
package com.jalnetec.app.atlasbook.core.gps;

import com.motorola.gps.MotGpsConfig;
import com.motorola.gps.MotGpsStatus;
import com.motorola.gps.MotLocationManager;
import com.motorola.gps.VZCriteria;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.config.location.gps.GpsFixSettings;
import com.jalnetec.config.location.gps.PdeServerInfo;

class MotorolaWorkerThread extends PdeWorkerThread implements MotGpsStatus.Listener {

    final MotorolaGpsProvider provider;

    public MotorolaWorkerThread(MotorolaGpsProvider provider, String name) {
        super(provider, name);
        this.provider = provider;
    }
    
    /**
     * Maps status event codes to provider changes: only the passed, failed, retry, rejected,
     * expired and satellite events change anything, and the others just log.
     */
    public void a(int event) {

        // See MotGpsStatus.Listener for details
        switch (event) {
            case 5:
                Logger.info(this, "Authorization Passed");
                provider.setState(PdeState.READY);
                provider.requestGpsStart();
                break;
            case 6:
                Logger.error(this, "Authorization Failed");
                provider.setState(PdeState.REQUEST_NEEDED);
                provider.retryLogin();
                break;
            case 4:
                Logger.info(this, "Authorization Started");
                break;
            case 0:
                Logger.info(this, "GPS Started");
                break;
            case 1:
                Logger.info(this, "GPS Stopped");
                break;
            case 3:
                Logger.info(this, "Authorization Queued");
                break;
            case 9:
                Logger.error(this, "Authorization Retry - retrying");
                provider.setState(PdeState.REQUEST_NEEDED);
                provider.retryLogin();
                break;
            case 8:
                // A rejection resets the state but, unlike the failed, retry and expired events,
                // does not call retryLogin.
                Logger.error(this, "Authorization Rejected");
                provider.setState(PdeState.REQUEST_NEEDED);
                break;
            case 7:
                Logger.error(this, "Authorization Expired - retrying");
                provider.setState(PdeState.REQUEST_NEEDED);
                provider.retryLogin();
                break;
            case 2:
                Logger.info(this, "Satellite Found");
                // Counts satellite-found events; each new fix request resets the count to 0.
                provider.satelliteCount++;
                break;
            default:
                break;
        }
    }

    @Override
    protected void stopRequest(boolean flag) {
        // Passing true also drops the request settings, making the worker inactive; the tracking
        // prefix passes false so the restart can reuse the same settings.
        if(flag) {
            releaseSettings();
        }
        
        try {
            provider.locationManager.removeUpdates(this);
        } catch (Exception e) {
            Logger.error(this, "Exception on cancel()");
        }
    }

    @Override
    protected void setup() {
        // Runs from the base constructor, before this class's own provider field is set
        ((MotorolaGpsProvider) super.provider).locationManager.addGpsStatusListener(this);
    }

    @Override
    protected void makeLoginRequest() {
        try {
            
                   
            GpsFixSettings settings = currentSettings();
            if(settings == null) {
                Logger.info(this, "Null PDE Information");
                return;
            }
            
            PdeServerInfo pdeInfo = settings.pdeInfo;
            
            if (pdeInfo == null) {
                Logger.info(this, "Null PDE Information");
                return;
            }

            // The state becomes AUTH_IN_PROGRESS before the criteria are handed over, so a
            // duplicate login message queued meanwhile is ignored here; the login result arrives
            // later through a(int).
            if (provider.getState() == PdeState.AUTH_IN_PROGRESS) {
                Logger.info(this, "Got redundant request for PDE login, ignoring");
                return;
            }

            Logger.info(this, "Attempting PDE login...");

            provider.criteria = new VZCriteria();
            provider.criteria.setAuthServerURL(pdeInfo.url);
            provider.setState(PdeState.AUTH_IN_PROGRESS);
            provider.locationManager.setVZLocationCriteria(MotLocationManager.AGPS_PROVIDER,
                provider.criteria);
        }
        catch (Exception ex) {
            // Any failure while building or submitting the criteria is reported to the listener as
            // error 9001, with no retry.
            Logger.error(this, "Exception in makePDERequest(): " + ex.toString());
            provider.reportError(9001);
            return;
        }

        // Logged once the criteria are submitted; authorization itself is still pending at this
        // point.
        Logger.info(this, "PDE login request complete");

    }

    /**
     * Builds a request to the provider using the specified settings 
     */
    @Override
    protected void makeGpsRequest() {
        
        GpsFixSettings settings = currentSettings();
        
        if(settings == null) {
            Logger.info(this, "Location request aborted; setting is null");
            
            return;
        }
        
        Logger.info(this, "Making GPS request");
         // Resetting the state here means the next fix request goes through login again before GPS
         // starts.
         provider.setState(PdeState.REQUEST_NEEDED);
         final int maxAge = 150;
         try {
             
             MotGpsConfig config;             
             // One-shot and tracking requests build different MotGpsConfig values, both using the
             // settings' accuracy and a maximum age of 150.
             if(settings.oneShot) {
                 config = new MotGpsConfig(2, 1, 0, settings.accuracy, maxAge);
                 Logger.info(this, "Requesting with mode MSA");
             } else {
                 config = new MotGpsConfig(1, 14401, 1, settings.accuracy,
                         maxAge);
                 Logger.info(this, "Requesting with mode MSB");
             }
            
             // Updates are delivered to this worker's onLocationChanged on its own looper.
             provider.locationManager.requestLocationUpdates(MotLocationManager.AGPS_PROVIDER, config, this,
                   getLooper());
         } catch (Exception ex) {
             Logger.error(this, "Exception in makeGPSRequest()");
             provider.reportError(9001);
         }
        
    }

    @Override
    protected void onReady() {
    }
   
}
