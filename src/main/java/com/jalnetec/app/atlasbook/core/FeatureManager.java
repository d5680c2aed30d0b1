package com.jalnetec.app.atlasbook.core;

import android.content.Context;

import com.jalnetec.ab.auth.Feature;
import com.jalnetec.ab.auth.PurchaseOption;
import com.jalnetec.app.atlasbook.AppGlobalState;
import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.feature.Feature2;
import com.jalnetec.app.atlasbook.feature.FeatureHandler;
import com.jalnetec.app.atlasbook.feature.FeatureState;
import com.jalnetec.app.atlasbook.feature.Refreshable;
import com.jalnetec.app.atlasbook.feature.ServiceCode;
import com.jalnetec.app.atlasbook.mainmenu.MainViewActivity;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.theme.dialog.DialogHelper;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.Location;
import com.alvedor.SCHI535.R;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * FeatureManager contains a feature list.  All operations related data/features
 * should be done through this manager.
 */
public class FeatureManager {
    AppContext app;
    /**
     * All compound reads and writes lock on this map object. persistFeatures and getActiveFeatures
     * clone it under the lock and then work on the copy, so the lock is not held while iterating.
     */
    private volatile Hashtable featureMap = new Hashtable();
    private volatile Vector purchasedFeatures = new Vector();
    private ArrayList listeners = new ArrayList();
    private Location location;

    FeatureManager(AppContext app) {
        this.app = app;
    }

    /**
     * Holds the exception from the last failed feature request. FeatureRequestCallback sets it
     * before showing its alert.
     */
    protected NBException lastException;

    /**
     * Get the listener(s) that is current had interests on all the core event(s)
     * 
     * @return The ArrayList object sotre all the listener(s) that had interests
     *         on all the core event(s).
     */
    public ArrayList getListeners() {
        // Returns the live list, so changes made by the caller also change the registered
        // listeners.
        return listeners;
    }

    public void handleError(Context context, NBException exp) {
        this.handleErrorWithRefresh(context, false, exp);
    }

    public void handleErrorWithText(Context context, String errorMessage,
            NBException exp) {
        this.handleErrorWithMessage(context, errorMessage, false, exp);
    }

    private void handleErrorWithMessage(Context context, String errorMessage,
            boolean isShowBillingError, NBException exp) {
        handleErrorWithRefresh(context, isShowBillingError, exp);
    }

    /**
     * Resets the feature state mode to 0, then posts 70004. BackgroundListUpdateCallback handles
     * the answer. When isShowBillingError is true, that callback skips its billing, validation and
     * processing dialogs.
     */
    public void handleErrorWithRefresh(Context context,
            boolean isShowBillingError, NBException exp) {
        FeatureState.setMode(0);
        AppContext.getInstance().sendMessage(70004, null,
                new BackgroundListUpdateCallback(this, exp, context,
                        isShowBillingError));
    }

    public void addFeature(Feature feature) {
        // Only the name is stored, so purchasedFeatures holds strings. Duplicate names are kept.
        purchasedFeatures.add(feature.getName());
    }

    public Vector getPurchasedFeatures() {
        return purchasedFeatures;
    }

    /**
     * @see #handleError(Context, NBException)
     */
    public void handleActivityError(BaseActivity context, String errorMessage,
            NBException exp) {
        // The activity's class, the main view and the navigation activity are registered as return
        // targets before the error flow starts.
        AppGlobalState.sharedHelper.setReturnActivities(context.getClass(),
                MainViewActivity.class, NavigationMainActivity.class);
        handleErrorWithMessage(context, errorMessage, false, exp);
    }

    /**
     * Loads the feature list when it is empty, then handles the feature request.
     */
    void accessFeature(Feature2 feature, boolean checked, String[] region,
            int callbackMode) {
        // An empty map is filled from the feature source first. If it is still empty,
        // requestFeature finds no entry and activates the feature.
        if (featureMap.size() == 0) {
            refreshFeatures();
        }
        requestFeature(feature, checked, region, callbackMode);
    }

    /**
     * Decides from the status of the feature whether it is activated, reported
     * to the user or requested from the server.
     * 
     * @param feature the feature object to gather data and help
     * @param checked should also validate subscription status.
     */
    final void requestFeature(Feature2 feature, boolean checked,
            String[] region, int callbackMode) {
        String featureCode = feature.getFeatureId();
        ServiceCode service;
        synchronized (featureMap) {
            service = (ServiceCode) featureMap.get(featureCode);
        }
        // feature is not in all features list
        if (service == null) {
            Logger.debug(this, "feature " + featureCode + " doesn't exist");
            feature.activate();
            return;
        }

        // With billing off, the feature is activated unless the formatter is restricted and the
        // service is enabled. In that case it is shown as unavailable.
        if (!AppPreferences2.getInstance(AppContext.getInstance().getContext())
                .isBillingEnabled()) {
            Logger.debug(this, "billing is off");
            if (service == null || !AddressFormatter.isRestricted()
                    || !service.isEnabled()) {
                feature.activate();
            } else {
                feature.showUnavailable();
            }
            return;
        }

        // Kinds 0 and 3 count as enabled, 1 needs a server request, and 2 is disabled. Any other
        // kind does nothing.
        switch (service.getKind()) {
        case 0:
        case 3:
            // Expired is shown only when the check was asked for, a region fails to match and at
            // least one bundle exists.
            if (checked && !isFeatureAvailable(service, region)
                    && !hasNoBundles()) {
                feature.showExpired();
                break;
            }
            if (AddressFormatter.isRestricted() && service.isEnabled()) {
                feature.showUnavailable();
            } else {
                feature.activate();
            }
            break;
        case 1:
            if (hasNoBundles()) {
                // The request callback re-enters with callbackMode 2. A kind-1 feature that still
                // has no bundles then shows the fallback instead of sending another request.
                if (callbackMode == 2) {
                    feature.showFallback();
                } else {
                    requestFeatureAsync(feature, checked, region, callbackMode);
                }
            } else {
                feature.showExpired();
            }
            break;
        case 2:
            feature.showDisabled();
            break;
        default:
            break;
        }

    }

    /**
     * A service with no options is global. Otherwise every region must match one of its options.
     * Null or empty entries in the caller's array are overwritten with the current country, e.g.
     * {"", "US"} becomes {country, "US"}. A null or empty array checks the current country alone.
     */
    private boolean isFeatureAvailable(ServiceCode service, String[] regions) {
        // if does not have cId info, it is global feature
        if (service.getOptions() == null || service.getOptions().length == 0) {
            return true;
        }
        if (regions != null && regions.length != 0) {
            for (int i = 0; i < regions.length; i++) {
                // if user not specify region, the current country is used
                if (regions[i] == null || regions[i].length() == 0) {
                    regions[i] = AppContext.getInstance().getFeatureManager()
                            .getCountry();
                }

                // if it doesn't match one region, it is not allowed
                if (!service.matchesOption(regions[i])) {
                    return false;
                }
            }
        } else {
            if (!service.matchesOption(AppContext.getInstance()
                    .getFeatureManager().getCountry())) {
                return false;
            }
        }

        return true;
    }

    final void showBillingError(Context context, NBException exception) {
        AddressFormatter.reportError(context, exception);
        DialogHelper.showDialog(ErrorMessages.getErrorMessage(exception),
                R.string.IDS_OK, 0, new DismissDialogListener(this));
    }

    /**
     * The validating progress dialog is shown for every reason code.
     */
    void validateSubscription(int reason) {
        switch (reason) {
        case 30100:
            new ValidateSubscriptionListener(this);
            break;
        default:
            break;
        }
        ValidatingDialogListener listener = new ValidatingDialogListener(this);
        DialogHelper.showProgress(AppContext.getInstance().getContext()
                .getString(R.string.IDS_VALIDATING_SUBSCRIPTION), listener);
    }

    void showProcessingError(Context context) {
        DialogHelper.showDialog(
                context.getString(R.string.IDS_COULD_NOT_PROCESS_YOUR_REQUEST),
                R.string.IDS_OK, 0, new ErrorDialogListener(this));
    }

    /**
     * Record format: displayName,label,enabled,suffix,priority,regions,kind, with each record
     * followed by '&' and each region by '#'. For example: "CPOI,null,true,X,0,US#CA#,3&".
     * loadFeatureList parses this string by position, so a ',' or '&' inside any field shifts the
     * fields.
     */
    private void persistFeatures() {
        Logger.debug(this, "[persistFeatures]featureList.size:" + featureMap.size());
        Set keys = null;
        Hashtable tmpFeatureList = null;
        synchronized (featureMap) {
            tmpFeatureList = (Hashtable) featureMap.clone();
        }
        keys = tmpFeatureList.keySet();

        Iterator it = keys.iterator();

        String key;
        StringBuffer fs = new StringBuffer();
        String value;
        while (it.hasNext()) {
            key = (String) it.next();
            ServiceCode sc = (ServiceCode) tmpFeatureList.get(key);
            StringBuffer regionsBuffer = new StringBuffer();
            String[] regions = sc.getOptions();
            if (regions != null && regions.length > 0) {
                for (int i = 0, len = regions.length; i < len; i++) {
                    regionsBuffer.append(regions[i] + "#");
                }
            }
            value = sc.getDisplayName() + "," + sc.getLabel() + ","
                    + sc.isEnabled() + "," + sc.getSuffix() + ","
                    + sc.getPriority() + "," + regionsBuffer.toString()
                    + "," + (int) sc.getKind();

            Logger.debug(this, "[persistFeatures]featureInfo:" + value);
            fs.append(value + "&");
        }
        AppPreferences2.getInstance(AppContext.getInstance().getContext())
                .setGbbFeatureList(fs.toString());
    }

    /**
     * @return {@code true} if the feature list is not empty
     */
    public boolean hasFeatures() {
        if (featureMap != null && featureMap.size() > 0)
            return true;
        else
            return false;
    }

    /*
     * Check any feature is enabled or not.
     */
    public boolean isFeatureEnabled(String featureId) {
        // Returns false when the map is empty or the id is absent. Only kinds 0 and 3 count as
        // enabled.
        boolean isFeatureEnabled = false;
        synchronized (featureMap) {
            if (featureMap != null && featureMap.size() > 0) {
                if (featureMap.containsKey(featureId)) {
                    byte featureStatus = ((ServiceCode) featureMap.get(featureId))
                            .getKind();
                    if (featureStatus == 3
                            || featureStatus == 0) {
                        isFeatureEnabled = true;
                    }
                }
            }
        }
        return isFeatureEnabled;
    }

    /*
     * Check any feature is allowed or not.
     */
    public boolean isFeatureAllowed(String featureId) {
        // Unlike isFeatureEnabled, an id missing from a non-empty map is allowed. An empty map
        // allows nothing.
        boolean isFeatureAllowed = true;
        synchronized (featureMap) {
            if (featureMap != null && featureMap.size() > 0) {
                // If feature is not existed, the feature will be enabled.
                if (featureMap.containsKey(featureId)) {
                    byte featureStatus = ((ServiceCode) featureMap.get(featureId))
                            .getKind();
                    if (featureStatus == 3
                            || featureStatus == 0) {
                        isFeatureAllowed = true;
                    } else {
                        isFeatureAllowed = false;
                    }
                }
            } else {
                isFeatureAllowed = false;
            }
        }
        return isFeatureAllowed;
    }

    /**
     * Requests the feature from the server; the answer is handled by a
     * {@link FeatureRequestCallback}.
     * 
     * @param feature the feature object to gather data and help
     * @param checked should also validate subscription status.
     */
    public void requestFeatureAsync(Feature2 feature, boolean checked,
            String[] region, int mode) {
        // Each request replaces the shared callback. Cancelling the subscription dialog later
        // sends 70014 with whichever callback was set last.
        this.callback = new FeatureRequestCallback(this, mode, feature, checked,
                region);
        AppContext.getInstance().sendMessage(70012,
                new Object[] { null, Boolean.valueOf(true) }, this.callback);
    }

    ResultCallback2 callback;

    public void showBillingErrorWithText(Context context, String errorMessage,
            NBException exp) {
        this.handleErrorWithMessage(context, errorMessage, true, exp);
    }

    /**
     * Locks on this manager, not on the list. A listener already present is not added twice.
     */
    public synchronized void addListener(Refreshable listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /*
     * Country of the current location, else the stored country code.
     */
    public String getCountry() {
        // Uses the country of the set location when it has one, otherwise the stored country code.
        return (location != null && location.getCountry() != null) ? location
                .getCountry() : AppPreferences2.getInstance(
                app.getContext()).getCountryCode();
    }

    /**
     * Set location from address.
     */
    public void setLocation(com.jalnetec.nb.data.Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }

    /**
     * Replaces the map with the SCM list, then merges the feature source with reset false, so the
     * carousel gets DefaultFeatureAction.
     */
    public void setFeatures(Vector nbFeaturesSCM) {
        loadFeatures(nbFeaturesSCM);
        refreshFeatures();
    }

    /**
     * Set the features from SCM and synchronize the feature list.
     * 
     * @param nbFeaturesSCM
     * @param isBillingEnabled
     */
    public void setFeaturesWithSync(Vector nbFeaturesSCM, boolean isBillingEnabled) {
        // The billing flag becomes the reset argument, which chooses the carousel handler.
        loadFeatures(nbFeaturesSCM);
        syncFeatureList(isBillingEnabled);
    }

    /**
     * Keys missing from the map are added from the source table. For keys already present, only
     * alias, enabled and label are copied, so kind, options, priority and suffix stay as loaded.
     * Persisting and carousel registration run even when the source table is null.
     */
    public void syncFeatureList(boolean reset) {
        Hashtable featureInfo = app.getFeatureSource()
                .getFeatureTable();
        Enumeration keys;
        String key;
        if (null != featureInfo) {
            keys = featureInfo.keys();
        } else {
            keys = null;
        }
        synchronized (featureMap) {
            while (featureInfo != null && keys.hasMoreElements()) {
                key = (String) keys.nextElement();
                if (!featureMap.containsKey(key)) {
                    featureMap.put(key, featureInfo.get(key));
                } else {
                    ((ServiceCode) featureMap.get(key))
                            .setAlias(((ServiceCode) featureInfo.get(key))
                                    .getDisplayName());
                    ((ServiceCode) featureMap.get(key))
                            .setEnabled(((ServiceCode) featureInfo.get(key))
                                    .isEnabled());
                    ((ServiceCode) featureMap.get(key)).setLabel(((ServiceCode) featureInfo
                            .get(key)).getLabel());
                }
            }
        }
        persistFeatures();

        registerCarouselFeature(reset);
    }

    public void refreshFeatures() {
        syncFeatureList(false);
    }

    /**
     * Every SCM feature gets kind 3. The table is built aside and swapped in under the lock, so
     * readers never see a half-filled map. For duplicate names, the later entry wins.
     */
    public void loadFeatures(Vector featuresSCM) {

        Hashtable featuremap = new Hashtable();

        for (int i = 0; i < featuresSCM.size(); i++) {
            ServiceCode serviceCode = new ServiceCode(
                    ((Feature) featuresSCM.get(i)).getName(), "");

            serviceCode.setSuffix(((Feature) featuresSCM.get(i)).getType());
            serviceCode.setLabel(((Feature) featuresSCM.get(i)).getEndDate());
            serviceCode.setOptions(((Feature) featuresSCM.get(i)).getRegions());
            serviceCode.setKind((byte) 3);

            featuremap.put(serviceCode.getName(), serviceCode);
        }
        synchronized (featureMap) {
            featureMap.clear();
            featureMap.putAll(featuremap);
        }
    }

    /**
     * Perform initialization of the feature list.
     */
    public void loadFeatureList() {
        // Leaves the map unchanged when nothing is stored. The trailing '&' written by
        // persistFeatures yields no empty record, because split drops trailing empty strings. A
        // record with fewer than seven fields throws ArrayIndexOutOfBoundsException, and a
        // non-numeric priority or kind throws NumberFormatException.
        Hashtable gbbFeatureList = new Hashtable();

        String featureListStr = AppPreferences2.getInstance(
                AppContext.getInstance().getContext()).getGbbFeatureList();

        Logger.debug(this, "[initFeatureList]featureListStr:" + featureListStr);

        if (featureListStr != null
                && !featureListStr.equalsIgnoreCase("")) {
            String[] featureArray = featureListStr.split("&");

            for (String featureInfo : featureArray) {
                Logger.debug(this, "[initFeatureList]featureArray:"
                        + featureArray.length);
                String[] featuredetail = featureInfo.split(",");

                ServiceCode sc = new ServiceCode(featuredetail[0],
                        featuredetail[0]);

                Logger.debug(this, "[initFeatureList]featuredetail[1]!=null:"
                        + (featuredetail[1] != null));

                // The literal "null" written by persistFeatures marks an absent label, priority,
                // region list or kind.
                if (!featuredetail[1].equals("null")) {
                    sc.setLabel(featuredetail[1]);
                }

                if (featuredetail[2] != null) {
                    // Any text other than "true" (ignoring case) parses as false.
                    sc.setEnabled((new Boolean(featuredetail[2]))
                            .booleanValue());
                }

                sc.setSuffix(featuredetail[3]);

                if (!featuredetail[4].equals("null")) {
                    sc.setPriority((new Integer(featuredetail[4])).intValue());
                }

                String regionsStr = featuredetail[5];
                if (!regionsStr.equals("null") && !regionsStr.equals("")) {
                    Logger.debug(this, "[initFeatureList]regionsStr.split:"
                            + regionsStr.split("#").toString());
                    sc.setOptions(regionsStr.split("#"));
                }
                if (!featuredetail[6].equals("null")) {
                    sc.setKind((new Byte(featuredetail[6])).byteValue());
                }
                // put feature into featureList
                gbbFeatureList.put(sc.getDisplayName(), sc);
            }

            synchronized (featureMap) {
                featureMap.clear();
                featureMap.putAll(gbbFeatureList);
            }

            Logger.debug(this,
                    "[initFeatureList]featureList.size:" + featureMap.size());
        }
    }

    public boolean hasNoBundles() {
        Vector bundles = FeatureState.getRecords();

        // A null record list counts the same as an empty one.
        if (bundles == null || bundles.size() == 0) {
            return true;
        }
        return false;
    }

    /**
     * @return the features whose kind is 3
     */
    public ArrayList getActiveFeatures() {
        ArrayList featureList = new ArrayList();
        Hashtable featureInfo = null;
        synchronized (featureMap) {
            featureInfo = (Hashtable) featureMap.clone();
        }

        Enumeration keys = featureInfo.keys();
        String key = null;
        for (; keys.hasMoreElements();) {
            key = (String) keys.nextElement();

            if (((ServiceCode) featureInfo.get(key)).getKind() == 3) {
                featureList.add((ServiceCode) featureInfo.get(key));
            }
        }
        return featureList;
    }

    public Hashtable getFeatureMap() {
        return featureMap;
    }

    public byte getCpoiStatus() {
        // Reports 1 when there is no CPOI entry.
        byte cPoiStatus = 1;
        synchronized (featureMap) {
            if (featureMap != null && featureMap.size() > 0
                    && featureMap.containsKey("CPOI")) {
                cPoiStatus = ((ServiceCode) featureMap.get("CPOI")).getKind();
            }
        }
        return cPoiStatus;
    }

    public boolean hasBundleFeature(String featureId) {
        Vector bundles = FeatureState.getRecords();
        // Returns true as soon as any bundle carries the feature code.
        if (bundles != null && bundles.size() > 0) {
            for (int i = 0; i < bundles.size(); i++) {
                if (((PurchaseOption.Bundle) bundles.elementAt(i))
                        .hasFeatureCode(featureId)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void clearFeatures() {
        synchronized (featureMap) {
            featureMap.clear();
        }
    }

    public synchronized void removeListener(Refreshable listener) {
        listeners.remove(listener);
    }

    /*
     * Register Feature: Carousel
     */
    private void registerCarouselFeature(boolean isBillingEnabled) {
        FeatureHandler handler;

        // With billing on, the carousel sets the home screen to map_auto. Otherwise it switches
        // the main view theme to the map.
        if (isBillingEnabled) {
            handler = new MapAutoFeatureAction(this);
        } else {
            handler = new DefaultFeatureAction(this);
        }

        com.jalnetec.app.atlasbook.feature.FeatureManager.getInstance().showFeature("CAROSL",
                com.jalnetec.app.atlasbook.feature.FeatureManager.NO_OP_HANDLER, handler, handler, handler);
    }

    /* ------------------------------------------------------------------
     * The names the screens and the licence flow use.
     * ------------------------------------------------------------------ */

    /** The apps of other makers that the licence's features name. */
    private final Vector externalApps = new Vector();

    /** The hub's feature manager. */
    public static FeatureManager getInstance() {
        return AppContext.getInstance().getFeatureManager();
    }

    public boolean hasFeature(String featureId) {
        return isFeatureEnabled(featureId);
    }

    public boolean isEnabled(String featureId) {
        return isFeatureEnabled(featureId);
    }

    public boolean hasCapability(String featureId) {
        return isFeatureEnabled(featureId);
    }

    /** Whether the feature may be used: present and active, or not restricted by the list. */
    public boolean isInstalled(String featureId) {
        return isFeatureAllowed(featureId);
    }

    public byte getCpoiFeatureStatus() {
        return getCpoiStatus();
    }

    public Hashtable getFeatureList() {
        return getFeatureMap();
    }

    /** The features the licence made active, as their service codes. */
    public ArrayList getServiceCodes() {
        return getActiveFeatures();
    }

    /** The country codes the location search is offered for: the current country. */
    public String[] getFeatures() {
        return new String[] { getCountry() };
    }

    /** The objects that redraw when the features change. */
    public ArrayList getRefreshables() {
        return new ArrayList(listeners);
    }

    /** Puts the licence's features in force at once. */
    public void applyFeatures(Vector features) {
        setFeatures(features);
    }

    /** Keeps the licence's features for the next start, without applying them now. */
    public void saveFeatures(Vector features) {
        loadFeatures(features);
        persistFeatures();
    }

    /** Forgets every capability the features gave: the stored list and the purchases. */
    public void removeCapabilities() {
        clearFeatures();
        purchasedFeatures.clear();
        externalApps.clear();
        persistFeatures();
    }

    public void addExternalApp(Feature feature) {
        if (!externalApps.contains(feature)) {
            externalApps.add(feature);
        }
    }

    public Vector getExternalAppFeatures() {
        return externalApps;
    }

    /** Shows the error of a failed feature request, with its message. */
    public void showError(Context context, String errorMessage, NBException exp) {
        handleErrorWithText(context, errorMessage, exp);
    }

    /** Registers an object to refresh when the features change (see addListener). */
    public void addRefreshable(Refreshable refreshable) {
        addListener(refreshable);
    }

    /** The features the app knows before any server list: the source syncFeatureList merges from. */
    public Hashtable getFeatureTable() {
        return app.getConfig().getDefaultFeatures();
    }
}
