/*
 * Runs on the worker thread's looper and dispatches the provider's messages: 0 starts a PDE login,
 * 1 a GPS request and 2 a stop. A non-null message object replaces the worker's settings before
 * dispatch; messages without one keep the current request.
 */
package com.jalnetec.app.atlasbook.core.gps;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.config.location.gps.GpsFixSettings;

class GpsMessageHandler extends Handler {
    final AbstractGpsProvider provider;
    
    GpsMessageHandler(AbstractGpsProvider provider, Looper looper) {
        super(looper);
        this.provider = provider;
    }
    
    @Override
    public void handleMessage(Message message) {
        
        if(message.obj != null) {
            provider.worker.settings = (GpsFixSettings) message.obj;
        }
        
        switch (message.what) {
            case 0:
                provider.worker.makeLoginRequest();
                break;
            case 1:
                Logger.info(
                    this,
                    "start GPS request, settings = " +
                        (provider.worker.settings == null ? "" : " mode = " + provider.worker.settings.mode));
                // A start does nothing when no request is held or when its mode is "fast", so
                // fast-mode settings don't reach makeGpsRequest from this handler.
                if(provider.worker.settings != null && !provider.worker.settings.mode.equals("fast")) {
                    provider.worker.makeGpsRequest();
                }
                break;
            case 2:
                provider.worker.stopRequest(true);
                break;
        }
    }
    

}
