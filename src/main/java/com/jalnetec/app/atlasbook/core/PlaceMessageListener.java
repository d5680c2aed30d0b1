/*
 * Hands received SMS text to an SMSHandler and reacts to what the handler reports back through the
 * SMSListener methods. The handler is created on first use, with this object as its listener. New
 * place messages become a notification built from sender, time and size. POI updates lead to the
 * custom POI screen through a feature-status request handled by CustomPoiFeatureCallback. Sync
 * messages that contain R or F start a sync.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Context;
import android.content.Intent;

import com.jalnetec.app.atlasbook.NotificationCustomPOIScreen;
import com.jalnetec.app.atlasbook.mainmenu.SyncManager;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.nb.sms.PlaceMessageInfo;
import com.jalnetec.nb.sms.SMSHandler;
import com.jalnetec.nb.sms.SMSListener;

/**
 * Handles incoming place messages.
 */
public class PlaceMessageListener implements SMSListener {
    private SMSHandler smsHandler;

    private AppContext app;

    PlaceMessageListener(AppContext app) {
        this.app = app;
    }

    /**
     * The screen is started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is
     * needed. The three extras carry the insert flag, name and description.
     */
    void showCustomPoiScreen(boolean insert, String name, String description) {
        Intent intent = new Intent(AppContext.getInstance().getContext(),
                NotificationCustomPOIScreen.class);
        intent.putExtra("custompoi_insert", insert);
        intent.putExtra("custompoi_name", name);
        intent.putExtra("custompoi_desc", description);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getInstance().getContext().getApplicationContext()
                .startActivity(intent);
    }

    /**
     * Returns sender, formatted time and size, in that order. The sender name is used only when
     * the phone number is empty, so an empty number with sender name N gives [N, time, size]. The
     * phone number must be non-null.
     */
    private String[] buildMessageFields(PlaceMessageInfo msp) {
        String[] messages = new String[3];
        messages[0] = msp.getSenderPhoneNumber();
        if (messages[0].length() == 0) { 
            messages[0] = msp.getSenderName();
        }
        messages[1] = AddressFormatter.formatTime(msp.getTime(), 12);
        messages[2] = String.valueOf(msp.getSize());
        return messages;
    }

    public void processSms(int requestId, Object[] rtn, ResultCallback2 callback) {
        // A null or empty argument array is logged and ignored before any handler is created.
        if ((rtn == null) || (rtn.length == 0)) {
            Logger.error(this, "Invalid parameter values for place message data");
            return;
        }
        if (smsHandler == null) {
            smsHandler = SMSHandler.getSMSHandler(this, app.getNbContext());
        }
        // rtn[0] must be a String. The text is trimmed only when one of the two prefixes matches,
        // and that prefix is then removed; text with no prefix is passed on with its spaces
        // intact.
        String sms = (String) rtn[0];
        if (sms.trim().startsWith("//VZWVNAV:")) {
            sms = sms.trim().substring("//VZWVNAV:".length());
        } else if (sms.trim().startsWith("//VNAV_AND")) {
            sms = sms.trim().substring("//VNAV_AND".length());
        }
        smsHandler.processSMS(sms);
    }

    @Override
    public void onNewPlaceMessage(PlaceMessageInfo msp) {
        Logger.info(this, "onNewPlaceMessage");
        AppContext.getInstance().getNotificationController().showMessageNotification(
                buildMessageFields(msp), 0);
    }

    @Override
    public void onPOIUpdate(boolean insert, final String name, final String description) {
        Logger.verbose(this, "boolean=" + insert + ",arg1=" + name + ",arg2=" + description);
        if ("11".equals("5")) {
            showCustomPoiScreen(insert, name, description);
        } else {
            // check the feature status, if valid, show customisePOI screen
            AppContext.getInstance().dispatch(70004,
                    null, new CustomPoiFeatureCallback(this,insert,name,description));
        }
    }

    @Override
    public void onPlaceMessageDeliveryError(String recipient, boolean retry, String reason) {
        Logger.info(this, "onPlaceMessageDeliveryError");
    }

    @Override
    public void onSyncMessage(String[] messages) {
        Logger.info(this, "onSyncMessage ");
        boolean found = false;
        // The loop stops at the first R or F entry. The sync goes through the sync controller when
        // the main activity is not running, and through a new SyncManager when it is.
        if (messages != null && messages.length > 0) {
            for (int i = 0; i < messages.length && !found; i++) {
                if (messages[i].equals("R")
                        || messages[i].equals("F")) {
                    found = true;
                }
            }
            if (found) {
                Context context = app.getContext();
                if (!UiUtils.isMainActivityRunning(context)) {
                    app.getSyncController().requestSync();
                } else {
                    new SyncManager(context).startSync();
                }
            }
        }
    }

    @Override
    public void onUnKnownSMS(String message) {
        Logger.info(this, "onUnKnownSMS");
    }
}
