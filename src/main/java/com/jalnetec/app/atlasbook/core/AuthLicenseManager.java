package com.jalnetec.app.atlasbook.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.jalnetec.ab.auth.AuthHandler;
import com.jalnetec.ab.auth.AuthInformation;
import com.jalnetec.ab.auth.AuthListener;
import com.jalnetec.ab.auth.AuthParameters;
import com.jalnetec.ab.auth.Feature;
import com.jalnetec.ab.auth.PurchaseOption;
import com.jalnetec.ab.fileset.FilesetProperty;
import com.jalnetec.ab.license.License;
import com.jalnetec.ab.license.LicenseHandler;
import com.jalnetec.ab.license.LicenseInformation;
import com.jalnetec.ab.license.LicenseParameters;
import com.jalnetec.ab.servermessage.ServerMessage;
import com.jalnetec.app.atlasbook.feature.BundleListActivity;
import com.jalnetec.app.atlasbook.feature.BundlePriceListActivity;
import com.jalnetec.app.atlasbook.feature.FeatureState;
import com.jalnetec.app.atlasbook.feature.ServiceCode;
import com.jalnetec.app.atlasbook.core.message.ErrorRequest;
import com.jalnetec.app.atlasbook.preference.MyAccountActivityForGBB;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.search.thirdparty.ThirdPartyAppManager;
import com.jalnetec.nb.search.thirdparty.ThirdPartyAppManagerParameters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * This class sends requests to Auth Server to process Auth and License requests.
 * The Auth is for fetching the features list and Licence is for transactions.
 */
public class AuthLicenseManager implements AuthListener {

    public static final int STATE_NONE = 0;
    public static final int ACTION_NEW = 1;
    private Handler mainHandler;
    private Vector features;
    private AuthInformation lastAuthInfo;
    private Context context;

    private boolean showProgress = false;
    private boolean forceRefresh = false;
    private boolean messagesPending = false;

    /**
     * Values held by state. Idle before any request. In progress after onRequestStart. Done after
     * a result or completion. Error after a request error, a timeout, or an onAuth with neither a
     * client store nor a subscribed message.
     */
    private int stateIdle = STATE_NONE;
    private int stateInProgress = 1;
    private int stateDone = 2;
    private int stateError = 3;

    /**
     * Written from the listener callbacks and read in monitorListFeatures. Volatile makes each
     * write visible to other threads.
     */
    private volatile int state = stateIdle;
    /**
     * Shared by all handlers, so every notification carries the id of the latest request, not the
     * one that started that handler.
     */
    int callbackId;
    AppContext appContext;
    private LicenseHandler licenseHandler;
    /**
     * Maps each AuthHandler to an ArrayList of ResultCallback2. The entry is removed on finish,
     * cancel, error and timeout, and pruned by registerHandler once its request is no longer in
     * progress.
     */
    private HashMap handlerCallbacks;
    private ResultCallback2 requestCallback, licenseCallback;
    ResultCallback2 currentCallback;
    LicenseInformation licenseInfo;

    AuthLicenseManager(AppContext context) {
        this.appContext = context;
        handlerCallbacks = new HashMap();
        // Built on the main looper, so tasks posted here (FeatureRefreshTask) run on the UI thread
        // whatever thread delivered the Auth result.
        mainHandler = new Handler(appContext.getContext().getMainLooper());
    }

    /**
     * Notifies all the callbacks registered for the given handler of events.
     * 
     * @param callBackId, an int indicating the Id of the Callback related to
     *            the AuthListener
     * @param callbackEvent, an int indicating the event occurred.
     * @param result2, an array containing the parameters for callback
     * @param authHandler, an instance of AuthHandler of the event occurred in
     *            the notification
     */
    private void notifyCallbacks(int callBackId, int callbackEvent, Object[] result2,
            AuthHandler authHandler) {
        // A handler with no registered list, or an empty one, makes this a no-op. Null entries in
        // the list are skipped.
        ArrayList bundleSet = (ArrayList) handlerCallbacks.get(authHandler);
        if (bundleSet != null && !bundleSet.isEmpty()) {
            Iterator iterator = bundleSet.iterator();
            while (iterator.hasNext()) {
                ResultCallback2 callback = (ResultCallback2) iterator.next();
                if (callback != null) {
                    callback.onResult(callBackId, callbackEvent, result2);
                }
            }
        }
    }

    /**
     * Sends the Auth Request for features
     * 
     * @param authHandler - AuthHandler
     */
    private void requestAuthMessages(AuthHandler authHandler) {
        AuthParameters parameters = new AuthParameters((byte) 2);
        parameters.setLanguage(appContext.getSession().getLanguage());
        // Passes the timestamp of the last saved client store message. handleAuthMessages compares
        // the reply's timestamp against this same count.
        parameters.setWantPurchaseMessage(true, FeatureState.getCount());
        parameters.setWantMarketingMessage(true);
        parameters.setWantExtendedMarketingMessage(true);
        parameters.setWantRegionInfo(true);
        parameters.setWantProductDescription(true);
        parameters.setOptinRequestType((byte) 1);
        authHandler.startRequest(parameters);
    }

    /**
     * Sends the Request for optin Type
     * 
     * @param authHandler
     * @param optInType, a byte indicating the optInType
     */
    private void requestOptinType(AuthHandler authHandler, byte optInType) {
        AuthParameters parameters = new AuthParameters((byte) 7);
        parameters.setLanguage(appContext.getSession().getLanguage());
        parameters.setOptinRequestType(optInType);
        authHandler.startRequest(parameters);
    }

    /**
     * Registers a handler with its callback, dropping the stored handlers
     * that have no request in progress.
     * 
     * @param handler, the calling AuthHandler
     * @param callback, its corresponding ResultCallback2 object
     */
    private void registerHandler(AuthHandler handler, ResultCallback2 callback) {
        // Iterates a snapshot of the keys, because removing from the HashMap while iterating its
        // own key set would throw ConcurrentModificationException.
        ArrayList handlerSet = new ArrayList(handlerCallbacks.keySet());
        Iterator iterator = handlerSet.iterator();
        AuthHandler stored;
        while (iterator.hasNext()) {
            stored = (AuthHandler) iterator.next();
            if (!stored.isRequestInProgress()) {
                handlerCallbacks.remove(stored);
            }
        }
        // Always a fresh list, so any callbacks already stored for this same handler are replaced,
        // not merged.
        ArrayList<ResultCallback2> callbacks = new ArrayList<ResultCallback2>();
        callbacks.add(callback);
        handlerCallbacks.put(handler, callbacks);
    }

    /**
     * Handles the Auth Messages which were sent from Server
     * 
     * @param authInformation, containing the information about TimeStamp and
     *            requirement of upcoming purchase.
     */
    private void handleAuthMessages(AuthInformation authInformation) {
        if (authInformation != null) {
            // Saves only when both messages are present and the client store timestamp differs
            // from the stored count. messagesPending gates applyFeatures, so an unchanged
            // timestamp means the features are not reapplied.
            if (authInformation.getClientStoreMessage() != null
                    && authInformation.getSubscribedMessage() != null
                    && FeatureState.getCount() != authInformation
                            .getClientStoreMessage().getTs()) {
                messagesPending = true;
                saveServerMessage(authInformation.getClientStoreMessage());
                saveSubscribedMessage(authInformation.getSubscribedMessage());
            }
        }
    }

    /**
     * Saves the TokenIndex to the session
     * 
     * @param option, PurchaseOptions
     */
    private void saveTokenIndex(PurchaseOption option) {
        appContext.getSession().setTokenIndex(option.getTokenIndex());
    }

    /**
     * Saves the server message to the FeatureState
     * 
     * @param message, server Message
     */
    private void saveServerMessage(ServerMessage message) {
        FeatureState.setServerMessage(message);
        // The timestamp becomes the new count, which the next requestAuthMessages sends and the
        // next handleAuthMessages compares against. The cast keeps only the low 32 bits of the
        // value.
        FeatureState.setCount((int) message.getTs());
        if (message.getPurchaseOption() != null
                && message.getPurchaseOption().getBundles() != null) {
            // Without bundles the records are cleared, so a stale bundle list never outlives a
            // newer message.
            FeatureState.setRecords(message.getPurchaseOption()
                    .getBundles());
        } else {
            FeatureState.setRecords((Vector) null);
        }
    }

    private void finishRequest(NBHandler handler) {
        if (handler instanceof AuthHandler) {
            // Notifies with event 1 only while callbacks are registered. After onAuth has already
            // finished this handler the lookup is null and nothing is sent twice.
            if (handlerCallbacks.get(handler) != null) {
                notifyCallbacks(
                        callbackId,
                        1,
                        new Object[] { Integer.valueOf(1), null },
                        (AuthHandler) handler);
            }
        }
        if (handlerCallbacks.containsKey(handler)) {
            handlerCallbacks.remove(handler);
        }
        // Set even for a non-Auth handler, so a later monitorListFeatures answers at once from the
        // done state.
        state = stateDone;
    }

    private void startTransactionRequest(String licenseKey) {

        AuthHandler authHandler = AuthHandler.getHandler(this,
                appContext.getNbContext());
        // Registering prunes every stored handler that is not in progress, including earlier
        // license handlers that have finished.
        registerHandler(authHandler, licenseCallback);
        AuthParameters parameters = new AuthParameters(licenseKey);
        String language = appContext.getSession()
                .getLanguage();

        // Reuses the transaction id from the last license response, if any, so the Auth request
        // refers to that transaction.
        if (licenseInfo != null && licenseInfo.getTransactionId() != null) {
            parameters.setTransactionID(licenseInfo.getTransactionId());
        }
        parameters.setLanguage(language);
        // Zero instead of the stored count, unlike requestAuthMessages.
        parameters.setWantPurchaseMessage(true, 0);
        parameters.setWantRegionInfo(true);
        authHandler.startRequest(parameters);
    }

    /**
     * When the CPOI fileset is enabled, refreshes the settings unless the
     * features contain the CPOI feature.
     */
    private void checkCpoiFeature(Vector features) {
        String cpoi = AppContext.getServices().getSession().getProperty(4);
        FilesetProperty fcpoi = new FilesetProperty(cpoi);
        // Refreshes the settings only when the fileset is enabled and no feature is named "CPOI".
        // An empty feature vector therefore always refreshes.
        if (AppContext.getServices().getFilesetManager().isEnabled(fcpoi)) {
            Iterator iter = features.iterator();
            while (iter.hasNext()) {
                Feature feature = (Feature) iter.next();
                if (feature.getName().equals("CPOI")) {
                    return;
                }
            }
            AppContext.getServices().getSettings().refresh();
        }
    }

    /**
     * This method is used for creating a handler for new request and add the
     * handler and the callback to the map.If there is a handler associated with
     * a currently running request use that handler for the new request.
     */

    private AuthHandler getOrCreateHandler(ResultCallback2 callback) {
        // Joins the first handler whose request is still running, so concurrent callers share one
        // network request. Otherwise it creates and registers a new handler.
        ArrayList handlerSet = new ArrayList(handlerCallbacks.keySet());
        AuthHandler authHandler = null;
        boolean assigned = false;
        if (handlerSet != null && !handlerSet.isEmpty()) {
            Iterator iterator = handlerSet.iterator();
            while (iterator.hasNext()) {
                authHandler = (AuthHandler) iterator.next();
                // Entries that are in progress were registered with a list, so the get here finds
                // one to add to.
                if (authHandler.isRequestInProgress()) {
                    ((ArrayList) handlerCallbacks.get(authHandler)).add(callback);
                    assigned = true;
                    break;
                }
            }
        }
        if (!assigned) {
            authHandler = AuthHandler.getHandler(this,
                    appContext.getNbContext());
            ArrayList callbackset = new ArrayList();
            callbackset.add(callback);
            handlerCallbacks.put(authHandler, callbackset);
        }
        return authHandler;
    }

    private String getLicenseAction(String promoCode) {

        // Precedence: a non-empty promo code gives "Validate", existing subscribed bundles give
        // "Update", and anything else gives "Create".
        if (promoCode != null && !promoCode.equalsIgnoreCase("")) {

            return "Validate";
        } else if ((lastAuthInfo != null)
                && (lastAuthInfo.getSubscribedMessage() != null)
                && (lastAuthInfo.getSubscribedMessage().getPurchaseOption() != null)
                && (lastAuthInfo.getSubscribedMessage().getPurchaseOption()
                        .getBundles().size() > 0)) {
            return "Update";
        } else {

            return "Create";
        }
    }

    /**
     * Handles the Auth Messages which were sent from Server
     * 
     * @param authInformation, an instance AuthInformation, contains the server
     *            messages requested for Optin
     */
    private void handleOptinInfo(AuthInformation authInformation) {
        if (authInformation != null && authInformation.getOptinInfo() != null) {
            // Only a reply carrying opt-in info changes FeatureState. A null or absent opt-in
            // leaves the previous values.
            FeatureState.setSecondaryFlag(true);
            FeatureState.setOptinInfo(authInformation.getOptinInfo());
        }
    }

    /**
     * Saves the ServerMessage to FeatureState
     * 
     * @param serverMessage, a server message, which has to be saved into
     *            FeatureState
     */
    private void saveSubscribedMessage(ServerMessage serverMessage) {
        FeatureState.setPendingMessage(serverMessage);
        PurchaseOption option = serverMessage.getPurchaseOption();
        // Stores the token index only when the subscribed message has bundles. Otherwise the
        // secondary records are cleared and the session's token index is kept.
        if (option != null && option.getBundles() != null) {
            FeatureState.setSecondaryRecords(option.getBundles());
            saveTokenIndex(option);
        } else {
            FeatureState.setSecondaryRecords((Vector) null);
        }
    }

    /**
     * Stores whether the SCCP feature is granted. Without it, the enhanced
     * data download is cancelled and its notification refreshed.
     * 
     * @param features, an Vector of Feature
     */
    private void applySccpFeature(Vector features) {
        Iterator it = features.iterator();
        boolean bFoundSCCP = false;
        while (it.hasNext()) {
            Feature feature = (Feature) it.next();
            if (feature.getName().equals("SCCP")) {
                bFoundSCCP = true;
                break;
            }
        }
        // Stored in either case, so a feature removed by the server also clears the preference.
        AppPreferences2.getInstance(AppContext.getServices().getContext()
                .getApplicationContext()).setHasSccpFeature(bFoundSCCP);
        if (!bFoundSCCP) {
            // A failure while cancelling the download is only logged, so applyFeatures still goes
            // on to the carousel and external-app steps.
            try {
                EnhancedDataController controller = AppContext.getServices()
                        .getEnhancedDataController();
                controller.cancelDownload();
                controller.refreshNotification();
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }

    /**
     * Applys the features to the Application.
     * 
     * @param authInformation, which includes the latest information about
     *            features
     */
    private void applyFeatures(AuthInformation authInformation) {
        // Runs only when onAuth saved a new client store message in this round. messagesPending is
        // reset before handleAuthMessages.
        if (messagesPending) {
            if (authInformation != null && authInformation.getFeatures() != null
                    && authInformation.getFeatures().size() > 0) {
                features = authInformation.getFeatures();

                // forceRefresh lasts for one application. It is cleared here, so later replies use
                // the plain setFeatures.
                if (forceRefresh) {
                    forceRefresh = false;
                    appContext.getFeatureController().setFeaturesWithSync(features,
                            true);
                } else {
                    appContext.getFeatureController().setFeatures(features);
                }
                // The CPOI and SCCP checks run after setFeatures, so they see the new feature
                // list.
                checkCpoiFeature(features);
                applySccpFeature(features);
                boolean supportCarousel = false;
                Iterator iter = features.iterator();
                while (iter.hasNext()) {
                    Feature element = (Feature) iter.next();
                    if (element.getName().equals("CAROSL")) {

                        supportCarousel = true;

                        AppPreferences2 pref = AppPreferences2
                                .getInstance(appContext
                                        .getContext());
                        // Reads the carousel flag saved by the previous application. The home is
                        // switched to "carousel" only when carousel support is newly granted. The
                        // flag is overwritten below, so this read must stay before it.
                        if (!pref.isSupportCarousel()) {
                            pref.setHome("carousel");
                        }
                        break;
                    }
                }
                // Every external-app feature is handed to the feature controller. The third-party
                // sync below starts only when the controller then holds at least one.
                Iterator iterat = features.iterator();
                while (iterat.hasNext()) {
                    Feature element = (Feature) iterat.next();
                    if (element.isExternalApp()) {
                        AppContext.getServices().getFeatureController()
                                .addExternalApp(element);
                    }
                }
                if (AppContext.getServices().getFeatureController().getExternalAppFeatures().size() > 0) {
                    AppContext.getServices().setThirdPartyManager(
                            ThirdPartyAppManager.getInstance());
                    ThirdPartyAppManagerParameters parameters = new ThirdPartyAppManagerParameters();
                    parameters.setFeatures(appContext.getFeatureController()
                            .getExternalAppFeatures());
                    parameters.setLanguage(appContext.getSession()
                            .getLanguage());
                    AppContext.getServices().getThirdPartySync()
                            .startSync(parameters);
                }
                // Without the CAROSL feature the main view falls back to the map theme.
                if (!supportCarousel) {
                    UiUtils.setMainViewThemeToMap();
                }
                AppPreferences2.getInstance(appContext
                        .getContext()).setSupportCarousel(
                        supportCarousel);
            } else {
                // A missing or empty feature list replaces the whole map with the default features
                // from settings, never merging with the old map.
                appContext.getFeatureController().getFeatureMap().clear();
                Hashtable fmap = appContext.getSettings()
                        .getDefaultFeatures();
                appContext.getFeatureController().getFeatureMap()
                        .putAll(fmap);
                UiUtils.setMainViewThemeToMap();
            }
            // Refreshables are notified after the feature map changes, through the main looper.
            if(mainHandler != null){
                mainHandler.post(new FeatureRefreshTask(this));
            }
        }

    }

    /**
     * Indicates if there is Pending Purchase from the Bundle List to be
     * completed.
     * 
     * @return true if there is pending purchase from the bundle List otherwise
     *         false
     */
    private boolean hasPendingPurchase() {
        // True only when the last client store message has type 7 with at least one bundle and the
        // subscribed message offers none. A null lastAuthInfo gives false.
        return (lastAuthInfo != null
                && lastAuthInfo.getClientStoreMessage() != null
                && lastAuthInfo.getClientStoreMessage().getType() == 7
                && lastAuthInfo.getClientStoreMessage().getPurchaseOption() != null
                && lastAuthInfo.getClientStoreMessage().getPurchaseOption()
                        .getBundles() != null && lastAuthInfo
                .getClientStoreMessage().getPurchaseOption().getBundles()
                .size() > 0 && (lastAuthInfo.getSubscribedMessage() == null
                || lastAuthInfo.getSubscribedMessage().getPurchaseOption() == null || lastAuthInfo
                .getSubscribedMessage().getPurchaseOption().getBundles().size() == 0));
    }

    /**
     * Verify if the Feature List of the Application is Empty.
     * 
     * @return true if Feature List is Empty, false otherwise.
     */
    private boolean isFeatureListEmpty() {
        return (appContext.getFeatureController().getFeatureMap() == null)
                || (appContext.getFeatureController().getFeatureMap().size() == 0);
    }

    /**
     * Extracts information of the Formatted Text received after an Authorize
     * Request.
     * 
     * @param authInfo, AuthInformation
     * @return an array of string containing the Text Information.
     */
    private String[] extractMessageText(AuthInformation authInfo) {
        // Always five entries: title, joined text, center, accept and decline text. All stay null
        // when the joined text is empty.
        String[] strings = new String[5];
        // Only the last server message is read. The caller enters here only when getMessages() is
        // non-empty.
        ServerMessage messageSvr = (ServerMessage) authInfo.getMessages()
                .lastElement();

        StringBuilder temp = new StringBuilder("");
        for (int j = 0; j < messageSvr.getFormattedTextBlock()
                .getFormattedTextCount(); j++) {
            if (messageSvr.getFormattedTextBlock().getFormattedText(j).getText() != null) {
                temp.append(messageSvr.getFormattedTextBlock()
                        .getFormattedText(j).getText());
                // The separator test uses the index, not whether a later text is null. Texts
                // "A","B" give "A<br>B", but "A",null give "A<br>".
                if (j < messageSvr.getFormattedTextBlock()
                        .getFormattedTextCount() - 1) {
                    temp.append("<br>");
                }
            }
        }
        if (temp.toString().length() > 0) {
            strings[0] = messageSvr.getTitle();
            strings[1] = temp.toString();
            strings[2] = messageSvr.getCenterText();
            strings[3] = messageSvr.getAcceptText();
            strings[4] = messageSvr.getDeclineText();
        }
        return strings;
    }

    /**
     * Indicates whether neither the client store message nor the subscribed
     * message offers any bundles.
     * 
     * @param authInformation, AuthInformation
     * @return true if both messages are present and have no bundles,
     *         otherwise false.
     */
    private boolean isPurchaseEmpty(AuthInformation authInformation) {
        // Needs a client store message. When the subscribed message is null the result is false,
        // even if the store message has no bundles.
        if (authInformation != null
                && authInformation.getClientStoreMessage() != null) {
            ServerMessage clientStoreMessage = authInformation
                    .getClientStoreMessage();
            if ((clientStoreMessage.getPurchaseOption() == null || (clientStoreMessage
                    .getPurchaseOption() != null && clientStoreMessage
                    .getPurchaseOption().getBundles().size() == 0))
                    && authInformation.getSubscribedMessage() != null
                    && (authInformation.getSubscribedMessage()
                            .getPurchaseOption() == null
                            || (authInformation.getSubscribedMessage()
                                    .getPurchaseOption() != null && authInformation
                                    .getSubscribedMessage().getPurchaseOption()
                                    .getBundles().size() == 0))) {
                return true;
            }
        }
        return false;
    }

    /** init the feature list. */
    public void initFeatureList() {
        Logger.debug(this, "[initFeatureList]");
        appContext.getFeatureController().loadFeatureList();
    }

    /**
     * Monitors the List of Features for Application.
     * 
     * @param reqId, an int indicating the uniqueID of the Request sent.
     * @param params, a list of parameters required by the callback.
     * @param callback, the notified ResultCallback2
     */
    public void monitorListFeatures(int reqId, Object[] params,
            ResultCallback2 callback) {
        Logger.debug(this, "[monitorListFeatures] listFeaturesStatus:" + state);
        // Done is answered at once with event 1, and no new request is sent.
        if (state == stateDone) {
            callback.onResult(callbackId, 1, null);
        } else if (state == stateIdle || (state == stateError)) {
            // Idle or error starts a request. Two params set context and showProgress, one sets
            // forceRefresh, and other lengths keep the previous values.
            callbackId = reqId;
            if (params != null && params.length == 2) {
                context = (Context) params[0];
                showProgress = ((Boolean) params[1]).booleanValue();
            } else if (params != null && params.length == 1) {
                forceRefresh = ((Boolean) params[0]).booleanValue();
            }
            requestAuthMessages(getOrCreateHandler(callback));
        } else if (state == stateInProgress) {
            // While in progress the caller joins the running handler and is sent events 4 and 2
            // right away, the codes used by onRequestStart and onRequestProgress.
            getOrCreateHandler(callback);
            callback.onResult(callbackId, 4, null);
            callback.onResult(callbackId, 2, null);
        }
    }

    void setContext(Context context) {
        this.context = context;
    }

    /**
     * Cancels the Sent Request.
     * 
     * @param callback, the respective AuthListener Callback for the Sent
     *            Resquest.
     */
    public void cancelRequests(ResultCallback2 callback) {
        ArrayList handlerSet = new ArrayList(handlerCallbacks.keySet());
        Iterator iterator = handlerSet.iterator();
        while (iterator.hasNext()) {
            AuthHandler storedHandler = (AuthHandler) iterator.next();
            // Only running requests are cancelled. Their map entries are removed later in
            // onRequestCancelled.
            if (storedHandler.isRequestInProgress()) {
                storedHandler.cancelRequest();
            }
        }
        currentCallback = callback;
        if (licenseHandler != null) {
            licenseHandler.cancelRequest();
        }
    }

    /**
     * Process the Auth request Result values, to decide if the Application has
     * gotten the feature lists or not.
     * 
     * @param result, a array of Objects containing the result of the
     *            processed request
     */
    public void processAuthResult(Object[] result) {
        AuthInformation authInfo = (AuthInformation) result[0];
        // Offline with a pending purchase, the features are not applied. The home preference is
        // cleared and the primary flag set.
        if (hasPendingPurchase() && !appContext.getNetwork().isOnline()) {
            AppPreferences2 pref = AppPreferences2
                    .getInstance(appContext.getContext());
            pref.setHome("");
            FeatureState.setPrimaryFlag(true);
        } else {
            applyFeatures(authInfo);
        }
        // result[1] must be the AuthHandler, as built in onAuth.
        finishRequest((AuthHandler) result[1]);
    }

    /**
     * Starts a transaction request (Auth) for each license key of the license
     * information, or a plain Auth request for a license with an empty key.
     */
    void requestLicenses() {
        String key;
        // Resetting the count makes the next Auth reply differ from it (unless its timestamp is
        // 0), so its messages are saved and the features reapplied.
        FeatureState.setCount(0);
        // licenseInfo must be set before this is called, otherwise it throws NullPointerException.
        Vector licenses = licenseInfo.getLicenses();
        int count = licenses.size();
        for (int i = 0; i < count; i++) {
            key = ((License) licenses.elementAt(i)).getKey();
            // Null keys are skipped. A blank key sends a plain Auth request, and a non-blank key
            // is stored for startDeleteLicense before its transaction request.
            if (key != null) {
                if (!key.trim().equals("")) {
                    AppPreferences2
                            .getInstance(
                                    AppContext.getServices().getContext())
                            .setLicenseKey(key);
                    startTransactionRequest(key);
                } else {
                    // Each key gets its own handler. Registering it prunes handlers already
                    // finished but keeps those still in progress.
                    AuthHandler authHandler = AuthHandler.getHandler(this,
                            appContext.getNbContext());
                    registerHandler(authHandler, licenseCallback);
                    requestAuthMessages(authHandler);
                }
            }
        }
    }

    /**
     * This is the entry point for calling the Auth request. The request is
     * sent with a new handler registered for the given callback.
     * 
     * @param id, an int indicating the Id of the Request.
     * @param params, an array of Objects required by the callback
     * @param callback, the notified callback
     */
    public void startAuthRequest(int id, Object[] params,
            ResultCallback2 callback) {
        // callbackId is set before anything can fail, so the error below carries this request's
        // id.
        callbackId = id;
        requestCallback = callback;
        if (params != null && params.length == 2) {
            context = (Context) params[0];
            showProgress = ((Boolean) params[1]).booleanValue();
        } else if (params != null && params.length == 1) {
            forceRefresh = ((Boolean) params[0]).booleanValue();
        }

        AuthHandler authHandler;
        try {
            authHandler = AuthHandler.getHandler(this,
                    appContext.getNbContext());
            registerHandler(authHandler, requestCallback);
            requestAuthMessages(authHandler);
        } catch (Exception systemNotReadyException) {
            if (callback != null) {
                callback.onResult(callbackId,
                        3,
                        new Object[] {
                                Integer.valueOf(1),
                                new NBException(2001) });
            }
        }
    }

    /**
     * Open the List of Bundles for the user to choose on a Particular Bundle.
     * 
     * @param context, a Context variable, to switch to the particular Activity
     */
    void openBundleList(Context context) {
        // Nothing opens until this.context has been set by setContext, monitorListFeatures or
        // startAuthRequest. The passed context starts the activity.
        if (this.context != null) {
            Intent i = new Intent(this.context, BundleListActivity.class);
            i.putExtra("filter_featureId", (String) null);
            context.startActivity(i);
        }
    }

    /**
     * This is the entry point for start Optin Request. The request is sent
     * with a new handler registered for the given callback.
     * 
     * @param id, an int indicating the Id of the Request.
     * @param params, an array of Objects required by the callback
     * @param callback, the notified callback
     */
    public void startOptinRequest(int id, Object[] params,
            ResultCallback2 callback) {
        AuthHandler authHandler;
        // Defaults to 0 unless exactly one param is given. That param must be a Byte or the
        // unboxing throws.
        byte requestType = (byte) 0;

        callbackId = id;
        requestCallback = callback;

        if (params != null && params.length == 1) {
            requestType = (Byte) params[0];
        }
        try {
            authHandler = AuthHandler.getHandler(this,
                    appContext.getNbContext());
            registerHandler(authHandler, requestCallback);
            requestOptinType(authHandler, requestType);

        } catch (Exception systemNotReadyException) {
            if (callback != null) {
                callback.onResult(callbackId,
                        3,
                        new Object[] {
                                Integer.valueOf(1),
                                new NBException(2001) });
            }
        }
    }

    /**
     * This is the entry point for calling the License request.
     * 
     * @param id, an int indicating the Id of the Request.
     * @param params, an array of Objects required by the callback
     * @param callback, the notified callback
     */
    public void startLicenseRequest(int id, Object[] params,
            ResultCallback2 callback) {
        callbackId = id;
        licenseCallback = callback;
        currentCallback = callback;
        // params needs at least three entries in this order: transaction id, bundle id, promo
        // code. Promo code may be null.
        String transactionId = (String) params[0];
        String bundleId = (String) params[1];
        String promoCode = (String) params[2];
        licenseHandler = LicenseHandler.getHandler(
                new LicenseRequestListener(this), appContext.getNbContext());

        LicenseParameters parameters = new LicenseParameters();

        // The cast keeps the low 32 bits of the millisecond clock and may be negative. The same
        // string is the request id and the License's third argument.
        String randNum = String.valueOf((int) (System.currentTimeMillis()));
        parameters.setRequestId(randNum);
        parameters.setCountry("USA");
        parameters.setAction(getLicenseAction(promoCode));
        parameters.setVendorName("examplevendor");
        parameters.setLanguage(appContext.getSession()
                .getLanguage());

        // Carries over the transaction id from a previous license response, if any.
        if (licenseInfo != null && licenseInfo.getTransactionId() != null) {
            parameters.setTransactionId(licenseInfo.getTransactionId());
        }

        License license = new License("YOUR_APP_CODE", "", randNum);
        license.addBundle(transactionId, "2037-12-31T12:00Z", bundleId);

        parameters.addLicense(license);
        // A null promo code is not sent. getLicenseAction then picks "Update" or "Create".
        if (promoCode != null) {
            parameters.setPromoCode(promoCode);
        }
        licenseHandler.startRequest(parameters);
    }

    /**
     * Sends a License delete request for the cancelable bundles of the
     * pending subscribed message.
     * 
     * @param id, an int, which indicates the Id of the Request.
     * @param params, an array of Object which are required by the Callback
     * @param callback, the notified callback
     */
    public void startDeleteLicense(int id, Object[] params,
            ResultCallback2 callback) {
        callbackId = id;
        licenseCallback = callback;
        currentCallback = callback;

        // Without a pending subscribed message with bundles nothing is sent and the callback is
        // never notified.
        if (FeatureState.getPendingMessage() != null
                && FeatureState.getPendingMessage().getPurchaseOption() != null
                && FeatureState.getPendingMessage().getPurchaseOption()
                        .getBundles() != null) {
            Vector bundles = FeatureState.getPendingMessage()
                    .getPurchaseOption().getBundles();

            licenseHandler = LicenseHandler.getHandler(
                    new LicenseRequestListener(this), appContext
                            .getNbContext());
            LicenseParameters parameters = new LicenseParameters();
            parameters.setLanguage(appContext.getSession()
                    .getLanguage());

            String randNum = String.valueOf((int) (System.currentTimeMillis()));
            parameters.setVendorName("examplevendor");
            // Unlike randNum, the request id keeps only the low 16 bits of the clock, in -32768 to
            // 32767.
            parameters.setRequestId(String
                    .valueOf((short) (int) System.currentTimeMillis()));
            parameters.setSubscriberKey(AppContext.getServices()
                    .getSession().getSubscriberKey());
            parameters.setAction("Delete");
            // The key stored by requestLicenses for the last non-blank license key.
            String strLicense = AppPreferences2.getInstance(
                    AppContext.getServices().getContext()).getLicenseKey();
            License license = new License("YOUR_APP_CODE",
                    strLicense, randNum);
            int iCount = bundles.size();
            for (int i = 0; i < iCount; i++) {
                PurchaseOption.Bundle bundle = (PurchaseOption.Bundle) bundles.elementAt(i);
                // Only bundles whose feature codes contain a cancel code are added. Each such
                // bundle must have at least one price option, and only the first is used.
                if (ServiceCode.containsCancel(bundle.getFeatureCodes())) {
                    Vector priceOptions = bundle.getPriceOptions();
                    PurchaseOption.Price price = (PurchaseOption.Price) priceOptions.elementAt(0);
                    license.addBundle(bundle.getName(),
                            String.valueOf(price.getEndDate()),
                            price.getType());
                }
            }
            parameters.addLicense(license);
            licenseHandler.startRequest(parameters);
        }
    }

    /**
     * Open the BundlePriceList Activity for selecting the Price for a specific
     * Bundle
     * 
     * @param callBackID, an int indicating the Id of the Callback, to which
     *            this class is attached to
     * @param params, parameters required by the particular Callback
     * @param callback, the Callback to which this class has to be notified.
     */
    void openBundlePriceList(int callBackID, Object[] params,
            ResultCallback2 callback) {
        // params holds at least three entries: bundle name, Activity and start-directly flag.
        // Exactly six also adds the navigation extras from indices 3 to 5.
        String bundleIDName = (String) params[0];
        Activity context = (Activity) params[1];
        Boolean startDirectly = (Boolean) params[2];
        Intent intent = new Intent(context, BundlePriceListActivity.class);
        intent.putExtra("name_of_bundle", bundleIDName);
        intent.putExtra("start_directly", startDirectly);
        if (params.length == 6) {
            final int messageSource = ((Integer) params[3]).intValue();
            final int messageDest = ((Integer) params[4]).intValue();
            final boolean showRouteType = ((Boolean) params[5]).booleanValue();
            intent.putExtra("from_nav_request", true);
            intent.putExtra("purchase_nav_dest", messageSource);
            intent.putExtra("purchase_route_optionsKey", messageDest);
            intent.putExtra("nav_is_route_type_selector_enable", showRouteType);
        }
        // Started for a result with request code 0, so the calling Activity gets the outcome in
        // onActivityResult.
        context.startActivityForResult(intent, 0);
    }

    /**
     * Opens the Activity MyaccountActivityForGBB.
     */
    void openMyAccount(int id, Object[] params, ResultCallback2 callback) {
        Intent intent = new Intent(appContext.getContext(), MyAccountActivityForGBB.class);
        appContext.getContext().startActivity(intent);
    }

    /**
     * Closes the BundleListActivity, or shows its pending purchase dialog
     * when offline with a pending purchase.
     * 
     * @param id, a int Value indicates the Id of the Callback
     * @param params, a array of Objects, required by the Callback
     * @param callback, the notified callback
     */
    void closeBundleList(int id, Object[] params, ResultCallback2 callback) {
        BundleListActivity bunDlg = (BundleListActivity) params[0];
        // Offline with a pending purchase, the list stays open and shows dialog 1.
        if (!appContext.getNetwork().isOnline() && hasPendingPurchase()) {
            bunDlg.showDialog(1);
        } else {
            bunDlg.finish();
        }
    }

    /**
     * Remove the Callback object from the handlerCallbacks.
     * 
     * @param id, an int value indicating the id of the Callback
     * @param params, a array of Object required by the Callback
     * @param callback, the notified Callback
     */
    void removeCallback(int id, Object[] params, ResultCallback2 callback) {
        ArrayList handlerSet = new ArrayList(handlerCallbacks.keySet());
        ArrayList bundleSet;
        if (handlerSet != null && !handlerSet.isEmpty()) {
            Iterator iterator = handlerSet.iterator();
            while (iterator.hasNext()) {
                AuthHandler authHandler = (AuthHandler) iterator.next();
                bundleSet = (ArrayList) handlerCallbacks.get(authHandler);
                // Removes the callback from the first handler list that holds it. Other lists keep
                // their copies.
                if (bundleSet != null && bundleSet.contains(callback)) {
                    bundleSet.remove(callback);
                    break;
                }
            }
        }
    }

    /**
     * This callback is called to indicate that auth is completed.
     * 
     * @param info the auth information, null on error
     * @param handler the handler used to send the request and receives the auth
     *            information from Network
     * @see com.jalnetec.ab.auth.AuthInformation
     * @see com.jalnetec.nb.NBHandler
     */
    @Override
    public void onAuth(AuthInformation info, AuthHandler handler) {
        // A reply with neither message is treated as an error. The handler stays registered and no
        // callback is notified here.
        if (info != null
                && (info.getClientStoreMessage() != null || info
                        .getSubscribedMessage() != null)) {
            // Nothing changed since the last save. isPurchaseEmpty is true only with a client
            // store message, so the getTs call has a message to read. lastAuthInfo and state are
            // left as they were.
            if (isPurchaseEmpty(info)
                    && FeatureState.getCount() == (int) info
                            .getClientStoreMessage().getTs()) {
                // The dispatch happens once per showProgress request, since the flag is cleared
                // right after.
                if (showProgress) {
                    appContext.dispatch(30035, null,
                            null);
                    showProgress = false;
                }
            } else {
                lastAuthInfo = info;
                switch (info.getStatusCode()) {
                case 1:
                    AppPreferences2.getInstance(
                            AppContext.getServices().getContext())
                            .setLicenseStatus(1);
                    // With an empty feature list the first callbacks get event 3 with
                    // NBException(2002). The handler is dropped and no message is saved.
                    if (isFeatureListEmpty()) {
                        if (handler instanceof AuthHandler
                                && handlerCallbacks.get(handler) != null) {
                            ErrorRequest error = new ErrorRequest(
                                    new NBException(2002));
                            notifyCallbacks(
                                    callbackId,
                                    3,
                                    new Object[] {
                                            Integer.valueOf(1),
                                            error }, handler);
                            handlerCallbacks.remove(handler);
                        }
                        return;
                    }
                    break;
                case 10:
                    AppPreferences2.getInstance(
                            AppContext.getServices().getContext())
                            .setLicenseStatus(0);
                    break;
                default:
                    break;
                }

                // Reset before handleAuthMessages so applyFeatures acts only on messages saved
                // from this reply.
                messagesPending = false;
                handleAuthMessages(info);
                handleOptinInfo(info);

                // Without messages the result goes through processAuthResult, which finishes and
                // unregisters the handler. With messages the handler stays registered and
                // onRequestComplete skips finishRequest.
                if (info.getMessages() == null || info.getMessages().size() <= 0) {
                    Object[] requestResult = new Object[] { info,
                            handler };
                    processAuthResult(requestResult);
                } else {
                    applyFeatures(info);
                    if (handler instanceof AuthHandler) {
                        if (handlerCallbacks.get(handler) != null) {
                            notifyCallbacks(
                                    callbackId,
                                    1,
                                    new Object[] {
                                            Integer.valueOf(1),
                                            extractMessageText(info),
                                            info, handler }, handler);
                        }
                    }
                    // Set here because finishRequest is not called on this path.
                    state = stateDone;
                }
            }
        } else {
            Logger.debug(this,
                    "getClientStoreMessage and getSubscribedMessage both are null");
            state = stateError;
        }
    }

    @Override
    public void onRequestCancelled(NBHandler handler) {
        if (handler instanceof AuthHandler) {
            if (handlerCallbacks.get(handler) != null) {
                notifyCallbacks(callbackId,
                        0,
                        new Object[] { Integer.valueOf(0), null },
                        (AuthHandler) handler);
            }
        }
        if (handlerCallbacks.containsKey(handler)) {
            handlerCallbacks.remove(handler);
        }
    }

    /**
     * This callback is called to indicate the Auth request is completed.
     * 
     * @param handler the handler start the Auth request.
     * @see com.jalnetec.nb.NBHandler
     */
    @Override
    public void onRequestComplete(NBHandler handler) {
        // Skipped when the last reply had messages. onAuth already sent event 1 with the message
        // text, and a second event 1 without it would follow.
        if (null == lastAuthInfo || null == lastAuthInfo.getMessages()
                || lastAuthInfo.getMessages().size() <= 0) {
            finishRequest(handler);
        }
        state = stateDone;
    }

    @Override
    public void onRequestError(NBException nbException, NBHandler handler) {
        if (handler instanceof AuthHandler) {
            if (handlerCallbacks.get(handler) != null) {
                Logger.debug(this,
                        "auth onRequestError :: " + nbException.getErrorCode());
                notifyCallbacks(callbackId,
                        3,
                        new Object[] { Integer.valueOf(1), nbException },
                        (AuthHandler) handler);
            }
        }

        // Removed even for a non-Auth handler, so the map never keeps a failed request.
        if (handlerCallbacks.containsKey(handler)) {
            handlerCallbacks.remove(handler);
        }
        state = stateError;
    }

    @Override
    public void onRequestProgress(int progress, NBHandler handler) {
        if (handler instanceof AuthHandler) {
            if (handlerCallbacks.get(handler) != null) {
                notifyCallbacks(callbackId, 2, 
                        new Object[]{Integer.valueOf(progress), null}, (AuthHandler) handler);
            }
        }

    }

    @Override
    public void onRequestStart(NBHandler handler) {
        if (handler instanceof AuthHandler) {
            if (handlerCallbacks.get(handler) != null) {
                notifyCallbacks(callbackId, 4, new Object[] {
                        Integer.valueOf(1) }, (AuthHandler) handler);
            }
        }
        // In progress makes monitorListFeatures join this handler instead of starting another
        // request.
        state = stateInProgress;
    }

    @Override
    public void onRequestTimedOut(NBHandler handler) {
        if (handler instanceof AuthHandler) {
            if (handlerCallbacks.get(handler) != null) {
                notifyCallbacks(callbackId, 5, new Object[] {
                        Integer.valueOf(0),
                        null }, (AuthHandler) handler);
            }
        }
        if (handlerCallbacks.containsKey(handler)) {
            handlerCallbacks.remove(handler);
        }
        // Error lets the next monitorListFeatures start a fresh request.
        state = stateError;
    }


    /*
     * The licence state the screens ask about. Both come only from a licence server's answer
     * (status 1, see onAuth); nothing here or elsewhere sets them otherwise.
     */

    /** Whether a bought licence (one with a key) is in force. */
    public boolean isPaid() {
        AppPreferences2 prefs = AppPreferences2.getInstance(AppContext.getServices().getContext());
        return prefs.getLicenseStatus() == 1 && prefs.getLicenseKey() != null
                && prefs.getLicenseKey().trim().length() > 0;
    }

    /** Whether a trial licence (one without a key) is in force. */
    public boolean isTrial() {
        AppPreferences2 prefs = AppPreferences2.getInstance(AppContext.getServices().getContext());
        return prefs.getLicenseStatus() == 1
                && (prefs.getLicenseKey() == null || prefs.getLicenseKey().trim().length() == 0);
    }

    /** Asks the licence server again, whatever the stored state. */
    public void refreshLicense() {
        startAuthRequest(callbackId, new Object[] { Boolean.TRUE }, requestCallback);
    }
}
