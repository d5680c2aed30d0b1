/*
 * Stand-in for the outside SDK (nb.navigation): the navigation settings the app writes before a
 * trip. Of them the stand-in's guidance uses the audio mode, metric, pedestrian navigation and the
 * speed alert with its warning level (see NavController and NavigationState); the others, which
 * tune a map engine and a route matcher the stand-in doesn't have, are kept as set.
 *
 * Audio modes, as the app writes them: 1 voice, 2 tones only, 3 silent.
 */
package com.jalnetec.nb.navigation;

import java.util.Hashtable;

/**
 * The one set of navigation settings of the process.
 */
public class Preferences {
    static final short AUDIO_VOICE = 1;
    static final short AUDIO_TONES = 2;
    static final short AUDIO_SILENT = 3;

    private static final Preferences instance = new Preferences();

    private final Hashtable<Byte, CameraProjectionParameters> cameraProjections =
            new Hashtable<Byte, CameraProjectionParameters>();
    private int screenWidth;
    private int screenHeight;
    private short audioMode = AUDIO_VOICE;
    private int cameraHeight2D;
    private int cameraHeight3D;
    private Hashtable<?, ?> commandTypeIndex;
    private boolean filterGPSFix;
    private int framePerSec;
    private long gpsLagTime;
    private int gpsWarnTime;
    private int initialPrefetchDelay;
    private Instruction[] instructions;
    private int maxECMViewDist;
    private int maxRecalcsInTime;
    private int maxRecalcsTimeLimit;
    private boolean metric = true;
    private double minCameraInstructDistance;
    private float minPrefetchWindow;
    private int minPrefetchDistance;
    private double minSpeedExtrapolationThreshold;
    private double minSpeedValidHeading;
    private double minimumManeuverSpeed;
    private boolean navVecmap;
    private short navTrafficFor;
    private int[] navTurnTimes;
    private String[] navTurnTimesCommands;
    private int numPrefetchTilesLC;
    private int numPrefetchTilesSliding;
    private boolean pedestrianNavigation;
    private double prefetchTolerance;
    private float prefetchWindow;
    private int slidingModeMaxViewDist;
    private int slidingPrefetchDelay;
    private boolean speedAlertEnable;
    private boolean speedDisplayEnable;
    private double speedLimitOffset4Debug;
    private double speedingWarningLevel;
    private int speedingWarningType;
    private int toleratedBackwardTimes;
    private int trafficNotifyDelay;
    private boolean turnMapPrefetchSliding;
    private boolean useSpeedCameras;
    private boolean useTrafficPolling;
    private boolean unifiedMap;
    private boolean wantPlayTime;
    private boolean zoneAlertEnable;
    private int zoneAlertType;
    private int numPrefetchTurnmapManeuversDashboardView;
    private int numPrefetchTurnmapManeuversSlidingMode;
    private int maxTileCache;
    private int maxZclip;
    private int minZclip;
    private int navQueryNumTiles;
    private int routeMapPasses;
    private int routeMapTz;
    private int slidingModeFov;

    private Preferences() {
    }

    public static Preferences getInstance() {
        return instance;
    }

    /** The camera of a view mode (0, 2, 4 and 5 as the app sets them). */
    public synchronized void setCameraProjectionParameters(byte viewMode,
            CameraProjectionParameters parameters) {
        cameraProjections.put(Byte.valueOf(viewMode), parameters);
    }

    public synchronized void setScreenDimensions(int width, int height) {
        this.screenWidth = width;
        this.screenHeight = height;
    }

    public synchronized void setAudioMode(short audioMode) {
        this.audioMode = audioMode;
    }

    public synchronized void setCameraHeight2D(int cameraHeight2D) {
        this.cameraHeight2D = cameraHeight2D;
    }

    public synchronized void setCameraHeight3D(int cameraHeight3D) {
        this.cameraHeight3D = cameraHeight3D;
    }

    public synchronized void setCommandTypeIndex(Hashtable<?, ?> commandTypeIndex) {
        this.commandTypeIndex = commandTypeIndex;
    }

    public synchronized void setFilterGPSFix(boolean filterGPSFix) {
        this.filterGPSFix = filterGPSFix;
    }

    public synchronized void setFramePerSec(int framePerSec) {
        this.framePerSec = framePerSec;
    }

    public synchronized void setGpsLagTime(long gpsLagTime) {
        this.gpsLagTime = gpsLagTime;
    }

    public synchronized void setGpsWarnTime(int gpsWarnTime) {
        this.gpsWarnTime = gpsWarnTime;
    }

    public synchronized void setInitialPrefetchDelay(int initialPrefetchDelay) {
        this.initialPrefetchDelay = initialPrefetchDelay;
    }

    public synchronized void setInstructions(Instruction[] instructions) {
        this.instructions = instructions;
    }

    public synchronized void setMaxECMViewDist(int maxECMViewDist) {
        this.maxECMViewDist = maxECMViewDist;
    }

    public synchronized void setMaxRecalcsInTime(int maxRecalcsInTime) {
        this.maxRecalcsInTime = maxRecalcsInTime;
    }

    public synchronized void setMaxRecalcsTimeLimit(int maxRecalcsTimeLimit) {
        this.maxRecalcsTimeLimit = maxRecalcsTimeLimit;
    }

    public synchronized void setMetric(boolean metric) {
        this.metric = metric;
    }

    public synchronized void setMinCameraInstructDistance(double minCameraInstructDistance) {
        this.minCameraInstructDistance = minCameraInstructDistance;
    }

    public synchronized void setMinPrefetchWindow(float minPrefetchWindow) {
        this.minPrefetchWindow = minPrefetchWindow;
    }

    public synchronized void setMinPrefetch_distance(int minPrefetchDistance) {
        this.minPrefetchDistance = minPrefetchDistance;
    }

    public synchronized void setMinSpeedExtrapolationThreshold(double minSpeedExtrapolationThreshold) {
        this.minSpeedExtrapolationThreshold = minSpeedExtrapolationThreshold;
    }

    public synchronized void setMinSpeedValidHeading(double minSpeedValidHeading) {
        this.minSpeedValidHeading = minSpeedValidHeading;
    }

    public synchronized void setMinimumManeuverSpeed(double minimumManeuverSpeed) {
        this.minimumManeuverSpeed = minimumManeuverSpeed;
    }

    public synchronized void setNAV_VECMAP(boolean navVecmap) {
        this.navVecmap = navVecmap;
    }

    public synchronized void setNavTrafficFor(short navTrafficFor) {
        this.navTrafficFor = navTrafficFor;
    }

    public synchronized void setNavTurnTimes(int[] navTurnTimes) {
        this.navTurnTimes = navTurnTimes;
    }

    public synchronized void setNavTurnTimesCommands(String[] navTurnTimesCommands) {
        this.navTurnTimesCommands = navTurnTimesCommands;
    }

    public synchronized void setNumPrefetchTilesLC(int numPrefetchTilesLC) {
        this.numPrefetchTilesLC = numPrefetchTilesLC;
    }

    public synchronized void setNumPrefetchTilesSliding(int numPrefetchTilesSliding) {
        this.numPrefetchTilesSliding = numPrefetchTilesSliding;
    }

    public synchronized void setPedestrianNavigation(boolean pedestrianNavigation) {
        this.pedestrianNavigation = pedestrianNavigation;
    }

    public synchronized void setPrefetchTolerance(double prefetchTolerance) {
        this.prefetchTolerance = prefetchTolerance;
    }

    public synchronized void setPrefetchWindow(float prefetchWindow) {
        this.prefetchWindow = prefetchWindow;
    }

    public synchronized void setSlidingModeMaxViewDist(int slidingModeMaxViewDist) {
        this.slidingModeMaxViewDist = slidingModeMaxViewDist;
    }

    public synchronized void setSlidingPrefetchDelay(int slidingPrefetchDelay) {
        this.slidingPrefetchDelay = slidingPrefetchDelay;
    }

    public synchronized void setSpeedAlertEnable(boolean speedAlertEnable) {
        this.speedAlertEnable = speedAlertEnable;
    }

    public synchronized void setSpeedDisplayEnable(boolean speedDisplayEnable) {
        this.speedDisplayEnable = speedDisplayEnable;
    }

    public synchronized void setSpeedLimitOffset4Debug(double speedLimitOffset4Debug) {
        this.speedLimitOffset4Debug = speedLimitOffset4Debug;
    }

    public synchronized void setSpeedingWarningLevel(double speedingWarningLevel) {
        this.speedingWarningLevel = speedingWarningLevel;
    }

    public synchronized void setSpeedingWarningType(int speedingWarningType) {
        this.speedingWarningType = speedingWarningType;
    }

    public synchronized void setToleratedBackwardTimes(int toleratedBackwardTimes) {
        this.toleratedBackwardTimes = toleratedBackwardTimes;
    }

    public synchronized void setTrafficNotifyDelay(int trafficNotifyDelay) {
        this.trafficNotifyDelay = trafficNotifyDelay;
    }

    public synchronized void setTurnMapPrefetchSliding(boolean turnMapPrefetchSliding) {
        this.turnMapPrefetchSliding = turnMapPrefetchSliding;
    }

    public synchronized void setUSE_SPEED_CAMERAS(boolean useSpeedCameras) {
        this.useSpeedCameras = useSpeedCameras;
    }

    public synchronized void setUSE_TRAFFIC_POLLING(boolean useTrafficPolling) {
        this.useTrafficPolling = useTrafficPolling;
    }

    public synchronized void setUnifiedMap(boolean unifiedMap) {
        this.unifiedMap = unifiedMap;
    }

    public synchronized void setWantPlayTime(boolean wantPlayTime) {
        this.wantPlayTime = wantPlayTime;
    }

    public synchronized void setZoneAlertEnable(boolean zoneAlertEnable) {
        this.zoneAlertEnable = zoneAlertEnable;
    }

    public synchronized void setZoneAlertType(int zoneAlertType) {
        this.zoneAlertType = zoneAlertType;
    }

    public synchronized void set_num_prefetch_turnmap_maneuvers_dashboard_view(
            int numPrefetchTurnmapManeuversDashboardView) {
        this.numPrefetchTurnmapManeuversDashboardView = numPrefetchTurnmapManeuversDashboardView;
    }

    public synchronized void set_num_prefetch_turnmap_maneuvers_sliding_mode(
            int numPrefetchTurnmapManeuversSlidingMode) {
        this.numPrefetchTurnmapManeuversSlidingMode = numPrefetchTurnmapManeuversSlidingMode;
    }

    public synchronized void setmaxTileCache(int maxTileCache) {
        this.maxTileCache = maxTileCache;
    }

    public synchronized void setmaxZclip(int maxZclip) {
        this.maxZclip = maxZclip;
    }

    public synchronized void setminZclip(int minZclip) {
        this.minZclip = minZclip;
    }

    public synchronized void setnavQueryNumTiles(int navQueryNumTiles) {
        this.navQueryNumTiles = navQueryNumTiles;
    }

    public synchronized void setrouteMapPasses(int routeMapPasses) {
        this.routeMapPasses = routeMapPasses;
    }

    public synchronized void setrouteMapTz(int routeMapTz) {
        this.routeMapTz = routeMapTz;
    }

    public synchronized void setslidingModeFov(int slidingModeFov) {
        this.slidingModeFov = slidingModeFov;
    }

    public synchronized int getCameraHeight3D() {
        return cameraHeight3D;
    }

    public synchronized int getSlidingModeMaxViewDist() {
        return slidingModeMaxViewDist;
    }

    synchronized short getAudioMode() {
        return audioMode;
    }

    synchronized boolean isMetric() {
        return metric;
    }

    synchronized boolean isPedestrianNavigation() {
        return pedestrianNavigation;
    }

    synchronized boolean isSpeedAlertEnabled() {
        return speedAlertEnable;
    }

    /** Metres per second. */
    synchronized double getSpeedingWarningLevel() {
        return speedingWarningLevel;
    }
}
