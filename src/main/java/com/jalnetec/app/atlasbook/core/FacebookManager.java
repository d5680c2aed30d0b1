/*
 * Drives Facebook activation, key URL lookup and message sharing through three lazily created
 * handlers, each paired with its own listener that reports back through the callback and
 * requestCode fields. activate, getKeyUrl and update overwrite those two fields, so listener
 * events go to whichever caller made the latest of these calls. update sends at once when the
 * place has a usable address; otherwise it asks the location handler for a fix, and
 * LocationRequestListener and PlaceLookupCallback later build a place and call sendShareMessage.
 * cancelUpdate stops whichever stage of that chain is active.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Intent;

import com.jalnetec.ab.profile.ProfileHandler;
import com.jalnetec.ab.profile.ProfileListener;
import com.jalnetec.ab.profile.ProfileParameters;
import com.jalnetec.ab.share.ContentMessage;
import com.jalnetec.ab.share.ShareHandler;
import com.jalnetec.ab.share.ShareListener;
import com.jalnetec.ab.share.ShareMessageRecipient;
import com.jalnetec.ab.share.ShareMessageSender;
import com.jalnetec.ab.share.ShareParameters;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.data.Place;

public class FacebookManager {

    AppContext host;
    ResultCallback2 callback;
    int requestCode;
    /**
     * Set true by LocationRequestListener once a fix has arrived and the place lookup is issued,
     * so cancelUpdate can still cancel at that stage; requestLocation resets it.
     */
    boolean locationPending;
    private ProfileHandler activateHandler;
    private ProfileHandler keyUrlHandler;
    private ShareHandler shareHandler;
    /**
     * The listeners keep a reference to this manager and read callback and requestCode when an
     * event arrives, not when the request was started.
     */
    private ProfileListener activateListener = new ActivateProfileListener(this);
    private ProfileListener keyUrlListener = new KeyUrlProfileListener(this);
    private ShareListener shareListener = new ShareMessageListener(this);

    FacebookManager(AppContext ac) {
        host = ac;
    }

    /**
     * When data is given it must hold a Boolean in slot 0 and a String in slot 1, with an optional
     * String wizard type in slot 2; other types fail the casts, and fewer than two entries throw
     * ArrayIndexOutOfBoundsException.
     */
    private final void launchUpdateActivity(Object data[]) {
        Intent intent = new Intent(host.getContext(), com.jalnetec.app.atlasbook.share.FacebookUpdateActivity.class);
        if (data != null) {
            intent.putExtra("clean_wizard", (Boolean) data[0]);
            intent.putExtra("msg_content", (String) data[1]);
            if (data.length >= 3) {
                intent.putExtra("LOC_WIZARD_TYPE", (String) data[2]);
            }
        }
        host.getContext().startActivity(intent);
    }

    final void clearProfileCache() {
        AppPreferences2.getInstance(host.getContext()).markFacebookActivated();
    }

    /**
     * args must hold the Place in slot 0, the message text in slot 1 and the access token in slot
     * 2; the handler is built on first use and reused afterwards. A null token is only logged, and
     * the request is still started.
     */
    final void sendShareMessage(int aRequestId, Object[] args, ResultCallback2 aCallback) {
        if (shareHandler == null) {
            shareHandler = ShareHandler.getHandler(shareListener, host.getSession().getNbContext());
        }
        ShareMessageSender sender = new ShareMessageSender(AppContext.getInstance().getSession().getSenderName(), "");
        String facebookKey = (String)(args[2]);
        if (facebookKey == null)
            Logger.debug(this, "access token is null!");
        ShareMessageRecipient recipient = new ShareMessageRecipient("facebook", facebookKey);
        ContentMessage msg = new ContentMessage(args[1].toString());
        msg.setPlace((Place)args[0]);
        ShareParameters params = new ShareParameters(sender, recipient, msg);
        shareHandler.startRequest(params);
    }

    /**
     * Clears locationPending before asking for a new fix, so a cancel during this stage goes to
     * the location handler rather than the request manager.
     */
    private void requestLocation(int aRequestId, Object[] parameters, ResultCallback2 aCallback) {
        locationPending = false;
        aCallback.onResult(8036,
                4, null);

        // listen for location changed

        host.getLocationHandler().requestLocation(this, "message",
                new LocationRequestListener(this, parameters, aCallback, aRequestId));
    }


    // APIs from handler:

    // cancel activation
    public final void cancelActivate() {
        Logger.debug(this, "cancelActivate");
        if (activateHandler != null && activateHandler.isRequestInProgress()) {
            activateHandler.cancelRequest();
        }
    }

    // activate on server
    public final void activate(int requestId, Object[] args, ResultCallback2 aCallback) {
        Logger.debug(this, "doActivate");
        callback = aCallback;
        requestCode = requestId;
        // args[0] is converted with toString, so a null first element throws NullPointerException
        // before any handler is created.
        String accesstoken = args[0].toString();
        if(activateHandler == null)   {
            activateHandler = ProfileHandler.getHandler(activateListener, host.getSession().getNbContext());
        }
        ProfileParameters parameters = new ProfileParameters();
        parameters.setUser("");
        // The token goes out as a set value, while getKeyUrl sends its key as a get value with an
        // empty string.
        Pair value = new Pair("fb:activation-code", accesstoken);
        parameters.addSetValue(value);
        activateHandler.startRequest(parameters);
    }

    // shows update dialog
    public final void showUpdate(Object data[]) {
        launchUpdateActivity(data);
    }

    // cancel key URL request
    public final void cancelGetKeyUrl() {
        Logger.debug(this, "cancelGetKeyURL");
        if (keyUrlHandler != null && keyUrlHandler.isRequestInProgress()) {
            keyUrlHandler.cancelRequest();
        }
    }

    // requests the activation key URL from server
    public final void getKeyUrl(int requestId, Object[] args, ResultCallback2 aCallback) {
        Logger.debug(this, "getKeyURL");
        callback = aCallback;
        requestCode = requestId;
        if(keyUrlHandler == null)   {
            keyUrlHandler = ProfileHandler.getHandler(keyUrlListener, host.getSession().getNbContext());
        }
        ProfileParameters parameters = new ProfileParameters();
        parameters.setUser("");
        Pair key = new Pair("fb:activation-code-url", "");
        parameters.addGetValue(key);
        keyUrlHandler.startRequest(parameters);
    }

    // shows activate dialog
    public final void showActivate(Object data[]) {
        Intent intent = new Intent(host.getContext(), com.jalnetec.app.atlasbook.share.FacebookActivateActivity.class);
        if (data != null) {
            intent.putExtra("clean_wizard", (Boolean) data[0]);
            intent.putExtra("msg_content", (String) data[1]);
            if (data.length >= 3) {
                intent.putExtra("LOC_WIZARD_TYPE", (String) data[2]);
            }
        }
        host.getContext().startActivity(intent);
    }

    // cancel share message
    public final void cancelUpdate() {
        Logger.debug(this, "cancelUpdate");
        // Only one stage is cancelled, checked in this order: a running share request, then an
        // outstanding location request, and only then a place lookup flagged by locationPending.
        if (shareHandler != null && shareHandler.isRequestInProgress()) {
            shareHandler.cancelRequest();
        } else if (host.getLocationHandler().hasRequest(this)) {
            host.getLocationHandler().cancelRequest(this);
        } else if (locationPending) {
            AppContext.getInstance().getRequestManager().cancel(requestCode, null, callback);
        }
    }

    // share message
    public final void update(int requestId, Object[] args, ResultCallback2 aCallback) {

        // store the result data to be referenced later
        callback = aCallback;
        requestCode = requestId;

        // get location, check if we need to get current location
        Place place = (Place) (args[0]);
        // An address that formats to only whitespace counts as missing; for example a formatted
        // address of "  " trims to length 0 and leads to a location request.
        if (place.getLocation() == null ||
                AddressFormatter.formatAddress(place.getLocation())
                        .trim().length() == 0) {
            requestLocation(requestId, args, aCallback);
        } else {
            sendShareMessage(requestId, args, aCallback);
        }

    }
}
