/*
 * Stand-in for the outside SDK (nb.contentmgr). The real SDK syncs a catalogue of enhanced city
 * data (3D city models, junction objects, signs) with its server and downloads it; here the
 * catalogue is the small local list nbstub/cities.tsv (a common data set and a few cities with
 * their sizes and versions; NBContext.openData, so a copy in the data folder replaces it), and a download only advances a byte count, in steps of a twentieth of the
 * item every 20 ms, common data first, then the selected cities nearest the current location
 * first. Downloaded bytes, the downloaded version, the selection and which cities a sync has
 * listed are kept in "nbstub-enhanced-data.properties" in the enhanced city model cache path (in
 * memory when no path is set), so they outlive the manager.
 *
 * Codes chosen for what the app compares:
 * getCityDownloadStatus(): 0 nothing is downloading, 1 a city is downloading, 2 the common
 * (preload) data is downloading. City status: see EnhancedDataCityInformation.
 *
 * Sync and download report on the NBHandler delivery path: startDataSync to the
 * EnhancedDataSyncListener (start, onMetaDataChanged, complete), the download to the
 * EnhancedDataDownloadStatusListener (start, progress, onItemDownloadProgress per step of a city,
 * complete; a pause ends it with onPauseDownloading, a stop or cancel with onRequestCancelled).
 */
package com.jalnetec.nb.contentmgr;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.data.GPSPoint;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;

/**
 * Keeps the city list and the download state, and runs syncs and downloads.
 */
public class EnhancedDataManager {
    static final int DOWNLOAD_NONE = 0;
    static final int DOWNLOAD_CITY = 1;
    static final int DOWNLOAD_PRELOAD = 2;

    static final int STEPS = 20;
    static final long STEP_MILLIS = 20;
    private static final String STATE_FILE = "nbstub-enhanced-data.properties";
    /** The state when no cache path is set. */
    private static final Properties memoryState = new Properties();

    private final EnhancedDataManagerParameters parameters;
    private final EnhancedDataCityInformation common;
    private final EnhancedDataCityInformation[] cities;
    private final Properties state;
    private SyncRequest sync;
    private DownloadRequest download;
    private volatile GPSPoint currentLocation;
    private volatile boolean paused = false;
    private volatile boolean allowed = false;
    private volatile int downloadStatus = DOWNLOAD_NONE;

    private EnhancedDataManager(EnhancedDataManagerParameters parameters) {
        this.parameters = parameters;
        this.currentLocation = parameters.getLocation();
        List<EnhancedDataCityInformation> list = readCityList(parameters.getContext());
        this.common = list.remove(0);
        this.cities = list.toArray(new EnhancedDataCityInformation[list.size()]);
        this.state = loadState();
        restore(common);
        for (EnhancedDataCityInformation city : cities) {
            restore(city);
            city.setSelection("true".equals(state.getProperty(city.getCityID() + ".selected")));
        }
    }

    /** A manager for these parameters, with the state its predecessors left. */
    public static EnhancedDataManager getInstance(EnhancedDataManagerParameters parameters) {
        return new EnhancedDataManager(parameters);
    }

    public synchronized void setDataSyncListener(EnhancedDataSyncListener listener) {
        sync = new SyncRequest(this, listener, parameters.getContext());
    }

    public synchronized void setCityTileDownloadListener(EnhancedDataDownloadStatusListener listener) {
        download = new DownloadRequest(this, listener, parameters.getContext());
    }

    /** The cities of the list, the same objects each time, so downloads show in them. */
    public EnhancedDataCityInformation[] getCityList() {
        return cities.clone();
    }

    /** The names of the selected cities, for example "Chicago, Seattle"; empty for none. */
    public String getCitySummaryDisplay() {
        StringBuilder summary = new StringBuilder();
        for (EnhancedDataCityInformation city : cities) {
            if (city.isSelected()) {
                summary.append(summary.length() > 0 ? ", " : "").append(city.getName());
            }
        }
        return summary.toString();
    }

    public EnhancedDataStorageStats getStorageStats() {
        long cityBytes = 0;
        long wanted = common.getTotalDataSize();
        long have = common.getDownloadedDataSize();
        for (EnhancedDataCityInformation city : cities) {
            cityBytes += city.getDownloadedDataSize();
            if (city.isSelected()) {
                wanted += city.getTotalDataSize();
                have += city.getDownloadedDataSize();
            }
        }
        return new EnhancedDataStorageStats(common.getTotalDataSize(),
                common.getDownloadedDataSize(), cityBytes, (int) (have * 100 / wanted));
    }

    /** DOWNLOAD_NONE, DOWNLOAD_CITY or DOWNLOAD_PRELOAD. */
    public int getCityDownloadStatus() {
        return downloadStatus;
    }

    public boolean isPreloadLoadingInProgress() {
        return downloadStatus == DOWNLOAD_PRELOAD;
    }

    public void setCurrentLocation(GPSPoint location) {
        currentLocation = location;
    }

    /**
     * Lists the cities: each gets its status (new if no sync listed it before, updated if its
     * data is of an older version), then every city counts as listed.
     */
    public void startDataSync() {
        SyncRequest request;
        synchronized (this) {
            request = sync;
        }
        if (request != null) {
            request.begin();
        }
    }

    /** Forgets which cities syncs have listed, so the next sync reports them all new. */
    public boolean clearMetadataManifest() {
        synchronized (state) {
            for (EnhancedDataCityInformation city : cities) {
                state.remove(city.getCityID() + ".listed");
            }
        }
        saveState();
        return true;
    }

    /** Takes the selection of each given city; the download follows processAllDownloadRequests. */
    public void selectCities(EnhancedDataCityInformation[] selection) {
        for (EnhancedDataCityInformation given : selection) {
            EnhancedDataCityInformation city = find(given.getCityID());
            if (city != null) {
                city.setSelection(given.isSelected());
                put(city.getCityID() + ".selected", String.valueOf(given.isSelected()));
            }
        }
        saveState();
    }

    /** Lets downloads run, and starts one unless paused. */
    public void processAllDownloadRequests() {
        allowed = true;
        if (!paused) {
            startDownload(false);
        }
    }

    /**
     * Only on-demand data may load; the stand-in has none, so the running download stops
     * (onRequestCancelled) and the rest waits.
     */
    public void processOnDemandDownloadRequestsOnly() {
        stopProcessingDownloadRequests();
    }

    /** Stops the running download (onRequestCancelled); the rest waits. */
    public void stopProcessingDownloadRequests() {
        allowed = false;
        cancelDataDownload();
    }

    /** Cancels the running download (onRequestCancelled); what it got so far stays. */
    public void cancelDataDownload() {
        DownloadRequest request;
        synchronized (this) {
            request = download;
        }
        if (request != null) {
            request.cancelRequest();
        }
    }

    /** The running download stops at its next step with onPauseDownloading. */
    public void pausePreloadDownload() {
        paused = true;
    }

    /** Ends a pause; the download goes on, beginning with onResumeDownloading. */
    public void resumePreloadDownload() {
        boolean wasPaused = paused;
        paused = false;
        if (allowed) {
            startDownload(wasPaused);
        }
    }

    /** Deletes the data and the selection of the city. */
    public void uninstallCity(EnhancedDataCityInformation given) {
        EnhancedDataCityInformation city = find(given.getCityID());
        if (city != null) {
            city.setSelection(false);
            city.setDownloadedDataSize(0);
            synchronized (state) {
                state.remove(city.getCityID() + ".downloaded");
                state.remove(city.getCityID() + ".version");
                state.remove(city.getCityID() + ".selected");
            }
            saveState();
        }
    }

    /** Cancels any download and deletes all data and the selection. */
    public void removeAllData() {
        cancelDataDownload();
        common.setDownloadedDataSize(0);
        for (EnhancedDataCityInformation city : cities) {
            city.setDownloadedDataSize(0);
            city.setSelection(false);
        }
        synchronized (state) {
            for (Object key : state.keySet().toArray()) {
                if (!((String) key).endsWith(".listed")) {
                    state.remove(key);
                }
            }
        }
        saveState();
    }

    /** Cancels the running sync and download; the state stays for the next manager. */
    public void destroy() {
        cancelDataDownload();
        SyncRequest request;
        synchronized (this) {
            request = sync;
        }
        if (request != null) {
            request.cancelRequest();
        }
    }

    private void startDownload(boolean resumed) {
        DownloadRequest request;
        synchronized (this) {
            request = download;
        }
        if (request != null && !request.isRequestInProgress() && !pendingItems().isEmpty()) {
            request.begin(resumed);
        }
    }

    /**
     * What is left to download: the common data if wanted, then the selected cities (with city
     * models enabled) nearest the current location first.
     */
    List<EnhancedDataCityInformation> pendingItems() {
        List<EnhancedDataCityInformation> items = new ArrayList<EnhancedDataCityInformation>();
        boolean anySelected = false;
        List<EnhancedDataCityInformation> selected = new ArrayList<EnhancedDataCityInformation>();
        for (EnhancedDataCityInformation city : cities) {
            if (city.isSelected()) {
                anySelected = true;
                if (!city.isDataCompleted() && parameters.isEnhancedCityModelEnabled()) {
                    selected.add(city);
                }
            }
        }
        if (anySelected && parameters.isCommonDataEnabled() && !common.isDataCompleted()) {
            items.add(common);
        }
        final GPSPoint here = currentLocation;
        if (here != null) {
            selected.sort(new Comparator<EnhancedDataCityInformation>() {
                public int compare(EnhancedDataCityInformation a, EnhancedDataCityInformation b) {
                    return Double.compare(distance(here, a), distance(here, b));
                }
            });
        }
        items.addAll(selected);
        return items;
    }

    private static double distance(GPSPoint point, EnhancedDataCityInformation city) {
        double dLat = point.getLatitude() - city.getLatitude();
        double dLon = (point.getLongitude() - city.getLongitude())
                * Math.cos(Math.toRadians(city.getLatitude()));
        return dLat * dLat + dLon * dLon;
    }

    boolean isCommon(EnhancedDataCityInformation item) {
        return item == common;
    }

    boolean isPaused() {
        return paused;
    }

    void setDownloadStatus(int status) {
        downloadStatus = status;
    }

    /** Records bytes downloaded of an item, with the version they belong to. */
    void downloaded(EnhancedDataCityInformation item, long bytes) {
        item.setDownloadedDataSize(bytes);
        put(item.getCityID() + ".downloaded", String.valueOf(bytes));
        put(item.getCityID() + ".version", String.valueOf(item.getVersion()));
        saveState();
    }

    /** Sets each city's status for a sync and marks it listed; returns the list. */
    EnhancedDataCityInformation[] listCities() {
        for (EnhancedDataCityInformation city : cities) {
            String id = city.getCityID();
            String version = state.getProperty(id + ".version");
            if (state.getProperty(id + ".listed") == null) {
                city.setStatus(EnhancedDataCityInformation.STATUS_NEW);
            } else if (version != null && Integer.parseInt(version) < city.getVersion()) {
                city.setStatus(EnhancedDataCityInformation.STATUS_UPDATED);
            } else {
                city.setStatus(EnhancedDataCityInformation.STATUS_UNCHANGED);
            }
            put(id + ".listed", "true");
        }
        saveState();
        return getCityList();
    }

    private EnhancedDataCityInformation find(String id) {
        for (EnhancedDataCityInformation city : cities) {
            if (city.getCityID().equals(id)) {
                return city;
            }
        }
        return null;
    }

    /** Takes the downloaded bytes of an item from the state; data of an older version restarts. */
    private void restore(EnhancedDataCityInformation item) {
        String bytes = state.getProperty(item.getCityID() + ".downloaded");
        String version = state.getProperty(item.getCityID() + ".version");
        if (bytes != null && version != null && Integer.parseInt(version) == item.getVersion()) {
            item.setDownloadedDataSize(Long.parseLong(bytes));
        }
    }

    private void put(String key, String value) {
        synchronized (state) {
            state.setProperty(key, value);
        }
    }

    private File stateFile() {
        String path = parameters.getEnhancedCityModelCachePath();
        return path == null || path.length() == 0 ? null : new File(path, STATE_FILE);
    }

    private Properties loadState() {
        File file = stateFile();
        if (file == null) {
            return memoryState;
        }
        Properties loaded = new Properties();
        if (file.exists()) {
            try {
                InputStream in = new FileInputStream(file);
                try {
                    loaded.load(in);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                // an unreadable state starts empty
            }
        }
        return loaded;
    }

    private void saveState() {
        File file = stateFile();
        if (file == null) {
            return;
        }
        file.getParentFile().mkdirs();
        synchronized (state) {
            try {
                OutputStream out = new FileOutputStream(file);
                try {
                    state.store(out, "nb.contentmgr stand-in");
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                // the state stays in memory
            }
        }
    }

    /** Reads cities.tsv: the common data first, then the cities. */
    private static List<EnhancedDataCityInformation> readCityList(NBContext context) {
        List<EnhancedDataCityInformation> list = new ArrayList<EnhancedDataCityInformation>();
        try {
            InputStream in = context != null ? context.openData("cities.tsv")
                    : EnhancedDataManager.class.getClassLoader().getResourceAsStream(
                            NBContext.DATA_FOLDER + "/cities.tsv");
            if (in == null) {
                throw new IOException("cities.tsv is missing");
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.length() == 0 || line.startsWith("#")) {
                        continue;
                    }
                    String[] f = line.split("\t");
                    list.add(new EnhancedDataCityInformation(f[0], f[1], Double.parseDouble(f[2]),
                            Double.parseDouble(f[3]), Long.parseLong(f[4]), Integer.parseInt(f[5])));
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    /**
     * The metadata sync, reported to the EnhancedDataSyncListener.
     */
    private static final class SyncRequest extends NBHandler {
        private final EnhancedDataManager manager;

        SyncRequest(EnhancedDataManager manager, EnhancedDataSyncListener listener, NBContext context) {
            super(listener, context);
            this.manager = manager;
        }

        void begin() {
            start(null);
        }

        @Override
        protected String getServiceName() {
            return "enhanceddata";
        }

        @Override
        protected void compute(Object parameters) {
            final EnhancedDataCityInformation[] list = manager.listCities();
            result(new Runnable() {
                public void run() {
                    ((EnhancedDataSyncListener) getListener()).onMetaDataChanged(list);
                }
            });
        }
    }

    /**
     * One run of the download, reported to the EnhancedDataDownloadStatusListener.
     */
    private static final class DownloadRequest extends NBHandler {
        private final EnhancedDataManager manager;
        private volatile boolean endedByPause;

        DownloadRequest(EnhancedDataManager manager, EnhancedDataDownloadStatusListener listener,
                NBContext context) {
            super(listener, context);
            this.manager = manager;
        }

        void begin(boolean resumed) {
            start(Boolean.valueOf(resumed));
        }

        private EnhancedDataDownloadStatusListener listener() {
            return (EnhancedDataDownloadStatusListener) getListener();
        }

        @Override
        protected String getServiceName() {
            return "enhanceddata";
        }

        /** A download may take long and be paused. */
        @Override
        protected long getTimeoutMillis() {
            return 24L * 3600 * 1000;
        }

        @Override
        protected void compute(Object parameters) {
            endedByPause = false;
            if (((Boolean) parameters).booleanValue()) {
                result(new Runnable() {
                    public void run() {
                        listener().onResumeDownloading();
                    }
                });
            }
            List<EnhancedDataCityInformation> items = manager.pendingItems();
            long total = 0;
            long done = 0;
            for (EnhancedDataCityInformation item : items) {
                total += item.getTotalDataSize() - item.getDownloadedDataSize();
            }
            try {
                for (final EnhancedDataCityInformation item : items) {
                    manager.setDownloadStatus(manager.isCommon(item) ? DOWNLOAD_PRELOAD : DOWNLOAD_CITY);
                    long step = Math.max(1, item.getTotalDataSize() / STEPS);
                    while (!item.isDataCompleted()) {
                        if (isCancelled()) {
                            return;
                        }
                        if (manager.isPaused()) {
                            endedByPause = true;
                            result(new Runnable() {
                                public void run() {
                                    listener().onPauseDownloading();
                                }
                            });
                            return;
                        }
                        try {
                            Thread.sleep(STEP_MILLIS);
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                            return;
                        }
                        long before = item.getDownloadedDataSize();
                        long now = Math.min(item.getTotalDataSize(), before + step);
                        manager.downloaded(item, now);
                        done += now - before;
                        if (!manager.isCommon(item)) {
                            final int percentage = item.getCityDownloadedStatusPercentage();
                            result(new Runnable() {
                                public void run() {
                                    listener().onItemDownloadProgress(percentage, item);
                                }
                            });
                        }
                        progress((int) (done * 100 / total));
                    }
                }
            } finally {
                manager.setDownloadStatus(DOWNLOAD_NONE);
            }
        }

        /** A download that stopped for a pause has said so with onPauseDownloading. */
        @Override
        protected void notifyComplete() {
            if (!endedByPause) {
                super.notifyComplete();
            }
        }
    }
}
