/*
 * Holds navigation and session flags for the app, mostly as plain getters and setters. Turning nav
 * tracking, follow-map or guidance off calls checkRoamingPrompt, which opens the roaming prompt
 * activity when roaming is active and no activity flag is on, then clears roaming. Turning nav
 * tracking or follow-map on starts a named tracker when a foreground package is found, and turning
 * it off stops it. The fileset download state also runs one-shot finished or error Runnables.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Context;
import android.content.Intent;

import com.jalnetec.app.atlasbook.roaming.RoamingPromptionActivity;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.nb.data.Location;
import com.jalnetec.ui.tilemap.android.GeoPoint;

public class NavigationState {

    private boolean guidanceOn;

    private boolean navTracking;

    private boolean replaying;

    private boolean roamingActive;

    private boolean followMap;

    private boolean filesetDownloading = false;

    private boolean cellIdEnabled = false;

    private boolean gpsEnabled = false;

    private boolean trackingActive;

    private boolean trafficLogging = false;

    private boolean ecmLogging = false;

    private boolean routeVisible = true;

    private Runnable finishedTask;

    private Runnable errorTask;

    private Location lastLocation;

    /**
     * Runs only when roaming is active and isAnyActive is false; clearing roaming afterwards means
     * the prompt opens once per setRoamingActive(true).
     */
    private void checkRoamingPrompt() {
        // isAnyActive also overwrites navTracking with the session manager's answer.
        if (!isRoamingActive() || isAnyActive())
            return;

        Context context = AppContext.getServices().getContext();
        Intent intent = new Intent(context, RoamingPromptionActivity.class);
        // The services context may not be an Activity, and starting from one that is not needs the
        // new-task flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        setRoamingActive(false);
    }

    public Location getLastLocation() {
        return lastLocation;
    }

    public void setLocation(GeoPoint point, int tz) {
        // Replaces the stored location on each call; point must not be null.
        lastLocation = point.toLocation();
        lastLocation.setTz(tz);
    }

    /**
     * Both Runnables are one-shot: whichever one runs, both are cleared.
     */
    public void setDownloadCallbacks(Runnable finishedTask, Runnable errorTask) {
        this.finishedTask = finishedTask;
        this.errorTask = errorTask;
    }

    public void setRouteVisible(boolean visible) {
        routeVisible = visible;
    }

    /**
     * An error with an errorTask set runs it, clears both tasks and skips the trace log; otherwise
     * finishedTask runs only when downloading is false. For example, (false, true) with no
     * errorTask falls to the else branch and runs finishedTask.
     */
    public void setFilesetDownloading(boolean downloading, boolean isError) {
        this.filesetDownloading = downloading;
        if (isError && errorTask != null) {
            errorTask.run();
            errorTask = null;
            finishedTask = null;
        } else {
            if (!downloading && finishedTask != null) {
                finishedTask.run();
                finishedTask = null;
                errorTask = null;
            }
            Logger.trace(this, "setFilesetDownloading=" + this.filesetDownloading);
        }
    }

    public void setNavTracking(boolean navTracking) {
        // A call with the current value returns early, so the tracker is not started or stopped
        // twice.
        if (this.navTracking == navTracking) {
            return;
        }
        this.navTracking = navTracking;

        if (!navTracking) {
            // isAnyActive re-reads navigation from the session manager, so this check does not
            // depend on the field just set.
            checkRoamingPrompt();
        }
        if (navTracking) {
            AddressFormatter.reset();
            String pkgName = UiUtils.getForegroundPackageName(AppContext.getServices().getContext());
            // The tracker starts only when a foreground package name is found; stop is called
            // regardless.
            if (pkgName != null) {
                AppContext.getServices().getTracker().start(AppContext.getServices().getContext(), "tracknav");
            }
        } else {
            AppContext.getServices().getTracker().stop(AppContext.getServices().getContext(), "tracknav");
        }
    }

    public boolean isRouteVisible() {
        return routeVisible;
    }

    public void setFollowMap(boolean followMap) {
        // Unlike setNavTracking there is no same-value check, so each call starts or stops the
        // followmemap tracker again.
        this.followMap = followMap;
        if (!followMap) {
            checkRoamingPrompt();
        }
        if (followMap) {
            String pkgName = UiUtils.getForegroundPackageName(AppContext.getServices().getContext());
            if (pkgName != null) {
                AppContext.getServices().getTracker().start(AppContext.getServices().getContext(), "followmemap");
            }
        } else {
            AppContext.getServices().getTracker().stop(AppContext.getServices().getContext(), "followmemap");
        }
    }

    public boolean refreshNavigating() {
        // Overwrites the flag with the session manager's state, discarding what setNavTracking
        // stored.
        this.navTracking = NavigationSessionManager.getInstance().isNavigating();
        return this.navTracking;
    }

    public void setTrackingActive(boolean trackingActive) {
        this.trackingActive = trackingActive;
    }

    public boolean isFollowMap() {
        return followMap;
    }

    public void setGuidance(boolean guidanceOn) {
        this.guidanceOn = guidanceOn;
        if (!guidanceOn) {
            checkRoamingPrompt();
        }
    }

    public boolean isTrackingActive() {
        return trackingActive;
    }

    public void setRoamingActive(boolean roamingActive) {
        this.roamingActive = roamingActive;
    }

    public boolean isGuidanceOn() {
        return guidanceOn;
    }

    public void setReplaying(boolean replaying) {
        this.replaying = replaying;
    }

    public boolean isRoamingActive() {
        return roamingActive;
    }

    public void setCellIdEnabled(boolean cellIdEnabled) {
        this.cellIdEnabled = cellIdEnabled;
    }

    /**
     * Checks if any of the following states are on: navigation, follow me,
     * guidance, tracking.
     *
     * @return True if any of the states is on.
     */
    public boolean isAnyActive() {
        // refreshNavigating is evaluated first on every call, so each check also updates
        // navTracking.
        return refreshNavigating() || followMap || guidanceOn || trackingActive;
    }

    public android.location.Location getLastFix() {
        // Read live from the location provider; it is separate from lastLocation.
        return AppContext.getServices().getLocationProvider().getLastFix();
    }

    public void setGpsEnabled(boolean gpsEnabled) {
        this.gpsEnabled = gpsEnabled;
    }

    public void setEcmLogging(boolean ecmLogging) {
        this.ecmLogging = ecmLogging;
    }

    public boolean isReplaying() {
        return replaying;
    }

    public void setTrafficLogging(boolean trafficLogging) {
        this.trafficLogging = trafficLogging;
    }

    public boolean isFilesetDownloading() {
        return filesetDownloading;
    }

    public boolean isCellIdEnabled() {
        return cellIdEnabled;
    }

    public boolean isGpsEnabled() {
        return gpsEnabled;
    }

    public boolean isEcmLogging() {
        return ecmLogging;
    }

    public boolean isTrafficLogging() {
        return trafficLogging;
    }
}
