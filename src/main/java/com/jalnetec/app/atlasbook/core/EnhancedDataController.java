/*
 * Wraps the content library's EnhancedDataManager, creating it lazily from cache paths, feature
 * flags, screen metrics and config limits, and steering its downloads from network state and user
 * preferences. Command methods such as startDataSync, selectCities and pauseDownload record the
 * request type and store one callback per sync kind. DataSyncListener feeds sync events back
 * through notifyCallbacks. Connectivity changes re-run updateDownloadStatus, which picks
 * on-demand-only processing, full processing or a stop, and then updates the download notifier.
 * Many calls first run ensureManagerInitialized, so the manager is rebuilt after release, shutdown
 * or removeAllData has dropped it.
 */
package com.jalnetec.app.atlasbook.core;

import android.location.Location;
import android.net.wifi.WifiManager;
import android.util.DisplayMetrics;

import com.jalnetec.app.atlasbook.feature.Refreshable;
import com.jalnetec.app.atlasbook.navigation.NavigationConstants;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.platform.android.network.ConnectionHandler2;
import com.jalnetec.nb.contentmgr.EnhancedDataCityInformation;
import com.jalnetec.nb.contentmgr.EnhancedDataManager;
import com.jalnetec.nb.contentmgr.EnhancedDataManagerParameters;
import com.jalnetec.nb.contentmgr.EnhancedDataStorageStats;
import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.pal.network.ConnectivityListener;
import com.jalnetec.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

public class EnhancedDataController implements Refreshable,
		ConnectivityListener {
	AppContext controller;

	ResultCallback2 statusListener = null;

	/**
	 * Request type of the latest command, returned as the first argument of every callback result
	 * in notifyCallbacks.
	 */
	private int requestType;

	/**
	 * Callback for preload syncs, stored by startDataSync when its input is null, empty, or starts
	 * with false. It is cleared after any status other than 4 or 6.
	 */
	private ResultCallback2 syncCallback;

	/**
	 * Callback for city syncs, stored when startDataSync's first input element is true. It follows
	 * the same clearing rule as syncCallback.
	 */
	private ResultCallback2 cityCallback;

	EnhancedDataManager dataManager;

	private EnhancedDataCityInformation[] cityList;

	/**
	 * Set only while removeAllData removes and destroys the manager, so that removal runs once at
	 * a time.
	 */
	private boolean removingData = false;

	/**
	 * A value of -1 means no progress is recorded. updateDownloadState shows progress from this
	 * field only when it is not -1, and each new manager resets it to -1.
	 */
	int downloadState = -1;

	private WifiManager.WifiLock wifiLock = null;

	boolean syncInProgress = false;

	/**
	 * Builds the manager at once, then registers for connectivity changes (onConnectivityChanged)
	 * and with the feature manager as a listener.
	 */
	EnhancedDataController(AppContext context) {
		controller = context;
		ensureManagerInitialized();
		controller.getNBContext().registerConnectivityListener(this);
		controller.getFeatureManager().addListener(this);
	}

	public EnhancedDataCityInformation[] getCityList() {
		ensureManagerInitialized();
		return dataManager.getCityList();
	}

	public String getCitySummary() {
		ensureManagerInitialized();
		return dataManager.getCitySummaryDisplay();
	}

	public void setStatusListener(ResultCallback2 callback) {
		if (statusListener != null) {
			statusListener = null;
		}
		statusListener = callback;
	}

	/**
	 * Destroys and drops the manager without recreating it. The next call that runs
	 * ensureManagerInitialized builds a new one.
	 */
	public void shutdown() {

		if (dataManager != null) {
			dataManager.destroy();
		}

		dataManager = null;
	}

	/**
	 * Passes a status to both stored callbacks along with the latest requestType. Statuses 4 and 6
	 * keep the callbacks for later events, and any other status clears them, so a sync gets
	 * exactly one final result. For example, a start (4) followed by a completion (1) reaches the
	 * callback twice, and after that the callback is gone.
	 */
	final void notifyCallbacks(int success, Object[] data) {
		if (syncCallback != null) {
			syncCallback.onResult(requestType, success, data);
			if (!(success == 4 || success == 6)) {
				syncCallback = null;
			}
		}
		if (cityCallback != null) {
			cityCallback.onResult(requestType, success, data);
			if (!(success == 4 || success == 6)) {
				cityCallback = null;
			}
		}
	}

	/**
	 * Unlike shutdown, this rebuilds the manager immediately, so changed feature flags and paths
	 * take effect.
	 */
	public void release() {
		if (dataManager != null) {
			dataManager.destroy();

			dataManager = null;
		}

		ensureManagerInitialized();
	}

	public void refreshNotification() {
		controller.getDownloadNotifier().update();
	}

	/**
	 * Wi-Fi state is element 0 of the device monitor's network states, and without Wi-Fi only the
	 * notification is refreshed. With Wi-Fi, any recorded downloadState is shown as progress. If
	 * the download is paused by the user, the stored downloaded percentage is shown when no state
	 * is recorded, and the notifier then shows status mode 0 with resume set.
	 */
	private void updateDownloadState() {
		if (!controller.getDeviceMonitor().getNetworkStates()[0]) {
			refreshNotification();
		} else {
			if (downloadState != -1) {
				handleDownloadStatus(downloadState);
			}
			if (AppPreferences2.getInstance(controller.getContext())
					.isEcmPaused()) {
				EnhancedDataStorageStats stats = dataManager.getStorageStats();
				if (downloadState == -1 && stats != null) {
					handleDownloadStatus(stats.getDownloadedPercentage());
				}
				requestDownload(0, -1, true);
			}
		}
	}

	public boolean isWifiEnabled() {
		return controller.getDeviceMonitor().getNetworkStates()[0];
	}

	/**
	 * Any network mode preference other than 0 counts as keeping downloads off the cellular
	 * network.
	 */
	private boolean isCellularBlocked() {
		return AppPreferences2.getInstance(controller.getContext()).getNetworkMode() != 0;
	}

	/**
	 * Returns the raw status from the manager, where the checks below read 1 as a city download
	 * and 2 as a preload download.
	 */
	public int getDownloadStatus() {
		ensureManagerInitialized();
		return dataManager.getCityDownloadStatus();
	}

	/**
	 * Unlike most getters, this one does not create the manager and returns false while the
	 * manager is null.
	 */
	public boolean isCityDownloading() {
		return dataManager != null && dataManager.getCityDownloadStatus() == 1;
	}

	public boolean isPreloadLoading() {
		ensureManagerInitialized();
		return dataManager.isPreloadLoadingInProgress();
	}

	public boolean isPreloadDownloading() {
		return dataManager != null && dataManager.getCityDownloadStatus() == 2;
	}

	/**
	 * With downloads kept off cellular, only on-demand requests run and updateDownloadState is
	 * skipped. Otherwise, Wi-Fi leads to verifyAndProcessDownload and no Wi-Fi stops processing,
	 * and in both cases updateDownloadState then updates the notifier.
	 */
	public void updateDownloadStatus() {
		ensureManagerInitialized();
		if (isCellularBlocked()) {
			dataManager.processOnDemandDownloadRequestsOnly();
			refreshNotification();
		} else {
			if (isWifiEnabled()) {
				Logger.verbose(this,
						"EnhancedDataManager.updateDownloadStatus - WIFI Enabled");
				verifyAndProcessDownload();
			} else {
				Logger.verbose(this,
						"EnhancedDataManager.updateDownloadStatus - WIFI Disabled");
				Logger.verbose(this,
						"EnhancedDataManager.stopProcessingDownloadRequests");
				dataManager.stopProcessingDownloadRequests();
				refreshNotification();
			}
			updateDownloadState();
		}
	}

	public void cancelDownload() {
		ensureManagerInitialized();
		dataManager.cancelDataDownload();
		Logger.verbose(this, "EnhancedDataManager.cancelDataDownload");
	}

	/**
	 * ensureManagerInitialized logs and swallows failures, so the manager can still be null here,
	 * in which case false is returned.
	 */
	public boolean clearMetadata() {
		ensureManagerInitialized();
		return dataManager != null && dataManager.clearMetadataManifest();
	}

	/**
	 * Returns true when the ECM bytes plus the common and MJO bytes exceed zero, and false when
	 * the stats are missing.
	 */
	public boolean hasDownloadedData() {
		ensureManagerInitialized();
		EnhancedDataStorageStats storageInfo = dataManager.getStorageStats();
		if (storageInfo != null) {
			Logger.verbose(this,
					"downloaded ECM size: " + storageInfo.getDownloadedSize());
			Logger.verbose(
					this,
					"downloaded Common and MJO size: "
							+ storageInfo.getDownloadedCommonAndMJOSize());
		} else {
			Logger.verbose(this, "storageInfo is null!");
		}
		return storageInfo != null
				&& (storageInfo.getDownloadedSize() + storageInfo
						.getDownloadedCommonAndMJOSize()) > 0;
	}

	/**
	 * Counts only the ECM downloaded size, unlike hasDownloadedData.
	 */
	public boolean hasEcmData() {
		ensureManagerInitialized();
		EnhancedDataStorageStats storageInfo = dataManager.getStorageStats();
		if (storageInfo != null) {
			Logger.verbose(this,
					"downloaded ECM size: " + storageInfo.getDownloadedSize());
		} else {
			Logger.verbose(this, "storageInfo is null!");
		}
		return storageInfo != null && storageInfo.getDownloadedSize() > 0;
	}

	public EnhancedDataStorageStats getStorageStats() {
		ensureManagerInitialized();
		return dataManager.getStorageStats();
	}

	public EnhancedDataManager getDataManager() {
		ensureManagerInitialized();
		return dataManager;
	}

	/**
	 * Compares each feature's stored preference with what the feature manager allows now. Any
	 * change to SCCP or SPDL releases and rebuilds the manager. NMAP changing from off to allowed
	 * reloads the map engine. SCCP or SPDL changing from off to allowed refetches the catalog with
	 * request type 90007, after the release, so the new manager runs it. The preferences are
	 * written last, so the next refresh compares against this state. The local controller shadows
	 * the field with the singleton.
	 */
	@Override
	public void refresh() {
		AppContext controller = AppContext.getInstance();
		AppPreferences2 prefs = AppPreferences2.getInstance(controller.getContext());
		FeatureManager featureHelper = controller.getFeatureManager();

		boolean releaseDownloadMgr = ((prefs.getBooleanPref("SCCP") != featureHelper
				.isFeatureAllowed("SCCP")) || (prefs.getBooleanPref("SPDL") != featureHelper
				.isFeatureAllowed("SPDL")));
		boolean updateMapEngine = !prefs
				.getBooleanPref("NMAP")
				&& featureHelper.isFeatureAllowed("NMAP");
		boolean refetchDownloadCatalog = (!prefs.getBooleanPref("SCCP") && featureHelper
				.isFeatureAllowed("SCCP"))
				|| (!prefs.getBooleanPref("SPDL") && featureHelper
						.isFeatureAllowed("SPDL"));
		if (releaseDownloadMgr) {
			release();
		}
		if (updateMapEngine) {
			controller.getMapEngine().reload();
		}
		if (refetchDownloadCatalog) {
			startDataSync(90007, null,
					createDownloadCallback());
		}

		prefs.setBooleanPref("NMAP",
				featureHelper.isFeatureAllowed("NMAP"));
		prefs.setBooleanPref("SCCP",
				featureHelper.isFeatureAllowed("SCCP"));
		prefs.setBooleanPref("SPDL",
				featureHelper.isFeatureAllowed("SPDL"));
	}

	/**
	 * A null or empty input means a preload sync. Otherwise input[0] must be a Boolean, and true
	 * stores the callback as the city callback. A second sync of the same kind replaces the
	 * earlier callback even if it never got a final result.
	 */
	void startDataSync(int requestType, Object[] input,
			ResultCallback2 callback) {
		this.requestType = requestType;
		boolean isPreLoad = (input == null || input.length <= 0) ? true
				: !((Boolean) input[0]).booleanValue();
		if (isPreLoad) {
			syncCallback = callback;
		} else {
			cityCallback = callback;
		}
		ensureManagerInitialized();
		dataManager.startDataSync();
	}

	/**
	 * The input must be an EnhancedDataCityInformation array. The location is set only when
	 * cellular downloads are allowed, and the paused flag is cleared. With cellular blocked, the
	 * download status is updated before the cities are handed over; otherwise it is updated after.
	 */
	void selectCities(int requestType, Object[] input,
			ResultCallback2 callback) {
		this.requestType = requestType;
		ensureManagerInitialized();
		
		if (!isCellularBlocked())
			setCurrentLocation();
		AppPreferences2.getInstance(controller.getContext()
				.getApplicationContext()).setEcmPaused(false);
		if (isCellularBlocked()) {
			updateDownloadStatus();
			dataManager
					.selectCities((EnhancedDataCityInformation[]) input);
			Logger.verbose(this, "EnhancedDataManager.selectCities");
		} else {
			dataManager
					.selectCities((EnhancedDataCityInformation[]) input);
			Logger.verbose(this, "EnhancedDataManager.selectCities");
			updateDownloadStatus();
		}
	}

	/**
	 * Always pauses the preload. Only a pause by the user, meaning the input is empty or input[0]
	 * is true, is stored in preferences, so after a non-user pause the next updateDownloadStatus
	 * on Wi-Fi can resume the preload through applyDownloadState.
	 */
	void pauseDownload(int requestType, Object[] input, ResultCallback2 callback) {
		Logger.debug(this, "Pause Data download, Caused by user expected or error happened.");
		this.requestType = requestType;
		ensureManagerInitialized();
		dataManager.pausePreloadDownload();
		boolean byUser = (input != null && input.length > 0) ? ((Boolean) input[0])
				.booleanValue() : true;
		if (byUser) {
			AppPreferences2.getInstance(controller.getContext())
					.setEcmPaused(true);
		}
	}

	void resumeDownload(int requestType, Object[] input,
			ResultCallback2 callback) {
		Logger.debug(this, "Resume Data download by user");
		this.requestType = requestType;
		ensureManagerInitialized();
		dataManager.resumePreloadDownload();
		AppPreferences2.getInstance(controller.getContext()
				.getApplicationContext()).setEcmPaused(false);
	}

	/**
	 * Sends status 0 to both callbacks, which also clears them.
	 */
	void resetSync(int requestType, Object[] input, ResultCallback2 callback) {
		this.requestType = requestType;
		ensureManagerInitialized();
		notifyCallbacks(0, null);
	}

	/**
	 * Answers at once with status 6 when a city list is held, and the callback stays stored.
	 * Otherwise a sync is started and this callback receives its result.
	 */
	void handleCityListRequest(int requestType, Object[] input,
			ResultCallback2 callback) {
		if (cityList != null) {
			callback.onResult(requestType, 6, cityList);
		} else {
			startDataSync(requestType, input, callback);
		}
	}

	/**
	 * Cancels downloads, deletes all data and destroys the manager. The next call that needs the
	 * manager creates a fresh one.
	 */
	void removeAllData(int requestType, Object[] input,
			ResultCallback2 callback) {
		this.requestType = requestType;
		ensureManagerInitialized();
		dataManager.cancelDataDownload();
		if (!removingData) {
			removingData = true;
			dataManager.removeAllData();
			dataManager.destroy();
			dataManager = null;
			removingData = false;
		}
	}

	/**
	 * input[0] must be the EnhancedDataCityInformation to uninstall.
	 */
	void uninstallCity(int requestType, Object[] input,
			ResultCallback2 callback) {
		Logger.debug(this, "Uninstall city");
		this.requestType = requestType;
		ensureManagerInitialized();
		dataManager.uninstallCity((EnhancedDataCityInformation) input[0]);
	}

	/**
	 * Reads the SCCP flag from preferences, not from the feature manager.
	 */
	private void verifyAndProcessDownload() {
		final boolean hasFeature = AppPreferences2.getInstance(
				controller.getContext().getApplicationContext()).isSCCPEnabled();
		Logger.debug(this, "==== verifyAndProcessDownload hasFeature "
				+ "SCCP ==== " + hasFeature);
		applyDownloadState(hasFeature);
	}

	/**
	 * Without SCCP, every download is cancelled and processing stops. With SCCP but no Wi-Fi, only
	 * on-demand requests run. With Wi-Fi, all requests run: the preload resumes when it is not
	 * paused and no city is downloading, or it is paused again when the pause flag is set and no
	 * preload is downloading.
	 */
	private void applyDownloadState(final boolean hasFeature) {
		if (hasFeature) {
			if (!controller.getDeviceMonitor().getNetworkStates()[0]) {
				dataManager.processOnDemandDownloadRequestsOnly();
				Logger.verbose(this,
						"EnhancedDataManager.processOnDemandDownloadRequestsOnly");
			} else {
				dataManager.processAllDownloadRequests();
				Logger.verbose(this,
						"EnhancedDataManager.processAllDownloadRequests");
				if (!AppPreferences2
						.getInstance(controller.getContext())
						.isEcmPaused()
						&& !isCityDownloading()) {
					dataManager.resumePreloadDownload();
					Logger.verbose(this,
							"EnhancedDataManager.resumePreloadDownload");
				} else if (AppPreferences2.getInstance(
						controller.getContext()).isEcmPaused()
						&& !isPreloadDownloading()) {
					dataManager.pausePreloadDownload();
					Logger.verbose(this,
							"EnhancedDataManager.pausePreloadDownload");
				}
			}
		} else {
			dataManager.cancelDataDownload();
			dataManager.stopProcessingDownloadRequests();
			Logger.verbose(this, "EnhancedDataManager.cancelDataDownload");
		}
	}

	/**
	 * Shows a notifier status only when at least one download city is stored, and otherwise just
	 * refreshes the notification.
	 */
	void requestDownload(int mode, int value, boolean resume) {
		ensureManagerInitialized();
		if (AppPreferences2.getInstance(controller.getContext())
				.getDownloadCities().size() > 0) {
			controller.getDownloadNotifier().showStatus(mode, value, resume);
		} else {
			refreshNotification();
		}
	}

	/**
	 * Shows progress only when cellular is allowed and download cities are stored, and otherwise
	 * refreshes the notification.
	 */
	void handleDownloadStatus(int status) {
		ensureManagerInitialized();
		if (isCellularBlocked()) {
			refreshNotification();
		} else {
			if (AppPreferences2.getInstance(controller.getContext())
					.getDownloadCities().size() > 0) {
				controller.getDownloadNotifier().showProgress(status);
			} else {
				refreshNotification();
			}
		}
	}

	private ResultCallback2 createDownloadCallback() {
		return new CommandCancelListener(this);
	}

	/**
	 * Attached to each new manager, so that its sync and tile events reach this controller.
	 */
	private void registerListeners() {
		dataManager.setDataSyncListener(new DataSyncListener(this));
		dataManager.setCityTileDownloadListener(new CityTileDownloadListener(
				this));
	}

	/**
	 * Builds the manager only when it is null. The flags come from the feature manager, or from
	 * stored preferences when its feature list is null or empty. Any exception is logged and
	 * leaves the manager null, so a later call can still find it null.
	 */
	private void ensureManagerInitialized() {
		try {
			if (dataManager == null) {
				boolean isSCCPEnabled = false, isSPDLEnabled = false;

				Hashtable featureList = controller.getFeatureManager().getFeatureList();
				if (featureList == null || featureList.size() == 0) {
					Logger.debug(this, "featureList is empty!");
					AppPreferences2 pref = AppPreferences2
							.getInstance(controller.getContext());
					isSCCPEnabled = pref
							.getBooleanPref("SCCP");
					isSPDLEnabled = pref
							.getBooleanPref("SPDL");
				} else {
					isSCCPEnabled = controller.getFeatureManager().isFeatureAllowed(
							"SCCP");
					isSPDLEnabled = controller.getFeatureManager().isFeatureAllowed(
							"SPDL");
				}
				Logger.debug(this, "isSCCPEnabled:" + isSCCPEnabled);

				// Must run before the parameters are filled, because it sets the logPath, tempPath
				// and tileCachePath values read below.
				prepareCachePaths();

				EnhancedDataManagerParameters parameters = new EnhancedDataManagerParameters();

				parameters
						.setEnhancedCityModelCachePath(NavigationConstants.logPath);
				parameters
						.setMotorwayJunctionsCachePath(NavigationConstants.tempPath);
				// voicePath and dataPath fall back to configured paths only when empty, and the
				// result stays in the shared constants.
				if (NavigationConstants.voicePath == null || NavigationConstants.voicePath.length() == 0) {
					NavigationConstants.voicePath = AppContext.getInstance()
							.getConfig().getRealisticSignsPath();
				}
				parameters.setRealisticSignsCachePath(NavigationConstants.voicePath);
				if (NavigationConstants.dataPath == null || NavigationConstants.dataPath.length() == 0) {
					NavigationConstants.dataPath = AppContext.getInstance()
							.getConfig().getSpeedLimitSignsPath();
				}
				parameters.enableSpeedLimitSigns(isSPDLEnabled);
				parameters.setSpeedLimitSignsCachePath(NavigationConstants.dataPath);
				parameters.setTextureCachePath(NavigationConstants.tileCachePath);
				parameters.setRealisticSignFileFormat("PNG");
				parameters.setConnectionHandler(new ConnectionHandler2(
						controller.getContext().getApplicationContext(), true));
				parameters.setContext(controller.getNBContext());
				parameters.setNBGMVersion(String
						.valueOf(1));
				parameters.setCountry("USA");
				parameters.setLanguage(AppPreferences2.getInstance(
						controller.getContext()).getLanguage());
				DisplayMetrics metrics = controller
						.getContext().getApplicationContext()
						.getResources().getDisplayMetrics();
				parameters.setScreenHeight(metrics.heightPixels);
				parameters.setScreenWidth(metrics.widthPixels);
				parameters.setScreenResolution(metrics.densityDpi);
				parameters.enableEnhancedCityModel(isSCCPEnabled);
				parameters.enableMotorwayJunctionObjects(isSCCPEnabled);
				parameters.enableRealisticSigns(isSCCPEnabled);
				parameters.enableSpeedLimitSigns(isSPDLEnabled);
				parameters.setWantNoTransparency(AddressFormatter.wantsNoTransparency());
				// A non-numeric size string throws NumberFormatException, which skips the
				// remaining limits in this block while the manager is still built.
				try {
					if (controller.getConfig().getOnDemandSize() != null) {
						Integer onDemondSize = Integer
								.parseInt(controller.getConfig().getOnDemandSize());
						Logger.debug("EnhancedDataController", "OnDemandSize is:" + onDemondSize);
						parameters.setMinFreespaceLimit(onDemondSize);
					}
					if (controller.getConfig().getMaxMotorwayJunctionsCacheSize() != null) {
						parameters
								.setMaxMotorwayJunctionsCacheSize(Integer.parseInt(controller
										.getConfig().getMaxMotorwayJunctionsCacheSize()));
					}
					if (controller.getConfig().getMaxRealisticSignsCacheSize() != null) {
						parameters
								.setMaxRealisticSignsCacheSize(Integer.parseInt(controller
										.getConfig().getMaxRealisticSignsCacheSize()));
					}

					// Only a positive speed-limit cache size is applied.
					if (controller.getConfig().getMaxSpeedLimitSignsCacheSize() > 0) {
						parameters
								.setMaxSpeedLimitSignsCacheSize(controller
										.getConfig().getMaxSpeedLimitSignsCacheSize());
					}
				} catch (NumberFormatException e) {
					Logger.error(e);
				}
				final Location currentPoint = AddressFormatter
						.getLastLocation();
				// Without a last location, the manager is built with no location set.
				if (currentPoint != null) {
					parameters.setLocation(new GPSPoint(currentPoint.getLatitude(),
									currentPoint.getLongitude()));
				}
				dataManager = EnhancedDataManager.getInstance(parameters);
				registerListeners();
				// The manager is already assigned here, so the ensureManagerInitialized inside
				// updateDownloadStatus does not build another one. Processing starts only when a
				// token is configured.
				if (!StringUtil.stringEmpty(AppContext.getInstance().getConfig()
						.getToken(true))) {
					updateDownloadStatus();
				}
				// Cleared for the new manager after the first status update, which could still
				// read the old value.
				downloadState = -1;

			}
		} catch (Exception e) {
			Logger.error(e);
			Logger.verbose(this, e.getMessage());
		}
	}

	/**
	 * system init cache path.
	 */
	private void prepareCachePaths() {
		// fontPath is the enhanced data root, and TEXTURE/, MJO/ and ECM/ are appended to it
		// directly, so it must end with a separator. For example, root/ gives root/ECM/, but root
		// would give rootECM/.
		try {
			if (NavigationConstants.fontPath == null || NavigationConstants.fontPath.length() == 0) {
				NavigationConstants.fontPath = AppContext.getInstance().getConfig()
						.getEnhancedDataRootPath();
			}
			NavigationConstants.tileCachePath = NavigationConstants.fontPath
					+ "TEXTURE/";
			NavigationConstants.tempPath = NavigationConstants.fontPath
					+ "MJO/";
			NavigationConstants.logPath = NavigationConstants.fontPath
					+ "ECM/";

			if (!(AppPreferences2.getInstance(controller.getContext())
					.getEnhancedDataPath().equals(NavigationConstants.fontPath))) {
				AppPreferences2.getInstance(controller.getContext())
						.setEnhancedDataPath(NavigationConstants.fontPath);
			}

			File fontFile = new File(NavigationConstants.fontPath);
			if (!fontFile.exists()) {
				fontFile.mkdirs();
			}
			// A .nomedia file makes Android's media scanner skip this folder.
			File noMediaFile = new File(fontFile.getAbsolutePath()
					+ File.separator + ".nomedia");
			if (!noMediaFile.exists()) {
				noMediaFile.createNewFile();
			}
		} catch (IOException e) {
			Logger.error(e);
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	/**
	 * Uses the last known location if there is one, and otherwise requests a fix tagged
	 * "localsearch" that reports to a CurrentLocationListener.
	 */
	private void setCurrentLocation() {
		final Location lastKnownPosition = controller.getLocationController().getLastKnownLocation();
		if (lastKnownPosition != null) {
			dataManager.setCurrentLocation(new GPSPoint(lastKnownPosition
					.getLatitude(), lastKnownPosition.getLongitude()));
		} else {
			AppContext.getInstance().getLocationController().requestLocation(this, "localsearch",
					new CurrentLocationListener(this));
		}
	}

	/**
	 * With a network available or the download paused, the download status is recomputed through
	 * the controller found from the context. If Wi-Fi is then off and the app is not running, the
	 * process exits. With no network and no pause, the process also exits when neither the app nor
	 * its service is running.
	 */
	@Override
	public void onConnectivityChanged() {
		if (UiUtils.isNetworkAvailable(controller.getContext())
				|| AppPreferences2.getInstance(controller.getContext())
						.isEcmPaused()) {
			Logger.debug("EnhancedDataController",
					"update download status by jcc reciever!");
			AppContext.forContext(controller.getContext()).getEnhancedDataController().updateDownloadStatus();
			if (!AppContext.forContext(controller.getContext()).getEnhancedDataController().isWifiEnabled()
					&& !UiUtils.isAppRunning(controller.getContext())) {
				UiUtils.exitApp();
			}
		} else if (!UiUtils
				.isAppRunning(controller.getContext())
				&& !UiUtils.isServiceRunning(controller
						.getContext())) {
			Logger.debug("EnhancedDataController",
					"Exiting - there is no downloading to be done.");
			UiUtils.exitApp();
		}
	}

	@Override
	public void onNetworkConnectionStarted() {
	}

	/* ------------------------------------------------------------------
	 * The names the city screens, the receivers and the carousel use.
	 * ------------------------------------------------------------------ */

	public EnhancedDataCityInformation[] getCityInformation() {
		// Returns the same result as getCityList.
		return getCityList();
	}

	public EnhancedDataCityInformation[] getCityInfos() {
		// Returns the same result as getCityList.
		return getCityList();
	}

	/** Whether a city or preload download is running. */
	public boolean isDownloading() {
		// Combines status 1 (city) and status 2 (preload), and does not create a manager.
		return isCityDownloading() || isPreloadDownloading();
	}

	/** {a download is running, the preload is being loaded}. */
	public boolean[] getDownloadStates() {
		// The null check keeps isPreloadLoading from creating the manager, so the second flag is
		// false while there is no manager.
		return new boolean[] { isDownloading(), dataManager != null && isPreloadLoading() };
	}

	/** Whether downloads wait for Wi-Fi (the network mode keeps them off the cellular network). */
	public boolean isConnectOverWifiOnly() {
		return isCellularBlocked();
	}

	/**
	 * Starts a data sync outside a command: of the selected cities, or of the preload data.
	 * resume also lifts a pause.
	 */
	public void startSync(boolean cities, boolean resume) {
		// Reuses the latest requestType and the already stored callback of that kind, so the
		// result reaches whoever started the previous sync of that kind, or nobody if that
		// callback was cleared.
		if (resume) {
			AppPreferences2.getInstance(controller.getContext()).setEcmPaused(false);
		}
		startDataSync(requestType, new Object[] { Boolean.valueOf(cities) },
				cities ? cityCallback : syncCallback);
	}

	/**
	 * The storage ran out: the download stops, the lack is remembered, and the user is asked where
	 * to store the data.
	 */
	public void handleLackOfSpace() {
		// The flag is stored before any running download is cancelled. NEW_TASK is set because the
		// context used to start the dialog need not be an activity.
		AppPreferences2.getInstance(controller.getContext()).setLackOfSpace(true);
		if (isDownloading()) {
			cancelDownload();
		}
		android.content.Intent intent = new android.content.Intent(controller.getContext(),
				com.jalnetec.app.atlasbook.StorageOptionDialogActivity.class);
		intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
		controller.getContext().startActivity(intent);
	}

	public void handleInsufficientSpace() {
		handleLackOfSpace();
	}

	/**
	 * While the device roams and a download runs, the user is asked whether to go on (the roaming
	 * prompt).
	 */
	public void showRoamingWarning() {
		// Both conditions must hold, or nothing is shown.
		if (controller.getDeviceMonitor().isRoaming() && isDownloading()) {
			android.content.Intent intent = new android.content.Intent(controller.getContext(),
					com.jalnetec.app.atlasbook.roaming.RoamingPromptionActivity.class);
			intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
			controller.getContext().startActivity(intent);
		}
	}

	/** Pauses the download for a reason other than the user (the storage went away). */
	public void pauseDownload() {
		// Boolean.FALSE keeps the paused preference unset, and no callback is stored.
		pauseDownload(requestType, new Object[] { Boolean.FALSE }, null);
	}
}
