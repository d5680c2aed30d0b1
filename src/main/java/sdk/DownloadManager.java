package sdk;

import com.jalnetec.app.util.LogHelper;
import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.NBHandlerListener;
import com.jalnetec.nb.contentmgr.EnhancedDataCityInformation;

import java.util.LinkedList;
import java.util.Vector;

/**
 * Runs the enhanced city data work as tasks, one at a time, on a dispatcher thread: the metadata
 * sync, the manifest query for the selected cities, and the processing of the queued download
 * requests. A task that starts a query suspends the dispatcher until the query's listener resumes
 * it. Dispatch mode 0 processes every queued request, mode 1 only the on-demand ones.
 */
public class DownloadManager {
    static final String TAG = "DownloadManager";

    final Dispatcher dispatcher = new Dispatcher();
    final SyncState syncState = new SyncState();
    /**
     * Told of the manifest query of selectCities and of the metadata sync of startDataSync.
     */
    NBHandlerListener manifestListener;
    NBHandlerListener dataSyncListener;
    SyncHandler syncHandler;
    EnhancedDataCityInformation[] selectedCities;
    int dispatchMode = 0;
    boolean syncProcessed = false;
    /**
     * Percentage the sync state starts from when a new sync begins.
     */
    int refreshInitPercent = 0;

    private final NBContext context;
    private final Vector pendingRequests = new Vector();
    private int cityDownloadStatus = 0;

    public DownloadManager(NBContext context, NBHandlerListener dataSyncListener,
                           NBHandlerListener manifestListener) {
        this.context = context;
        this.dataSyncListener = dataSyncListener;
        this.manifestListener = manifestListener;
        this.dispatcher.start();
    }

    public void startDataSync() {
        this.dispatcher.add(new MetadataSyncTask(this));
    }

    public void selectCities(EnhancedDataCityInformation[] cities) {
        this.selectedCities = cities;
        this.dispatcher.add(new StartSyncTask(this));
    }

    public void processAllDownloadRequests() {
        this.dispatcher.add(new ProcessAllDownloadsTask(this));
    }

    public void processOnDemandDownloadRequestsOnly() {
        this.dispatcher.add(new OnDemandDownloadTask(this));
    }

    /**
     * Queues a download request; it runs when the dispatcher next processes requests.
     */
    public synchronized void addDownloadRequest(Runnable request) {
        this.pendingRequests.add(request);
    }

    /**
     * Status 2 means the preload of the common data is paused, which holds back the queued
     * requests in dispatch mode 0.
     */
    public synchronized void setCityDownloadStatus(int status) {
        this.cityDownloadStatus = status;
    }

    public synchronized int getCityDownloadStatus() {
        return this.cityDownloadStatus;
    }

    synchronized boolean hasPendingRequests() {
        return !this.pendingRequests.isEmpty();
    }

    /**
     * Runs the queued requests in order, each taken off the queue first.
     */
    void processPendingRequests() {
        while (true) {
            Runnable request;
            synchronized (this) {
                if (this.pendingRequests.isEmpty()) {
                    return;
                }
                request = (Runnable) this.pendingRequests.remove(0);
            }
            request.run();
        }
    }

    void onDispatchModeChanged() {
        logDebug("dispatch mode " + this.dispatchMode);
    }

    void createSyncHandler() {
        this.syncHandler = new SyncHandler(this, this.context);
    }

    /**
     * A new sync starts from none of the given cities synced.
     */
    void initializeDataSyncCounters(EnhancedDataCityInformation[] cities) {
        this.syncState.setCities(cities);
        this.syncState.setPercent(0);
        logDebug("sync of " + (cities == null ? 0 : cities.length) + " cities");
    }

    void logError(String message) {
        LogHelper.Logger.error(TAG, message);
    }

    void logWarning(String message) {
        LogHelper.Logger.warn(TAG, message);
    }

    void logDebug(String message) {
        LogHelper.Logger.debug(TAG, message);
    }

    /**
     * Progress of the current sync: its percentage and the cities it covers.
     */
    static class SyncState {
        private int percent;
        private EnhancedDataCityInformation[] cities;

        synchronized void setPercent(int percent) {
            this.percent = percent;
        }

        synchronized void setCities(EnhancedDataCityInformation[] cities) {
            this.cities = cities;
        }
    }

    /**
     * Runs the tasks in the order queued on its own thread. While suspended it starts no task.
     */
    static class Dispatcher implements Runnable {
        private final LinkedList tasks = new LinkedList();
        private final Thread thread = new Thread(this, "DownloadDispatcher");
        private boolean suspended;

        Dispatcher() {
            this.thread.setDaemon(true);
        }

        void start() {
            this.thread.start();
        }

        synchronized void add(Task task) {
            this.tasks.add(task);
            notifyAll();
        }

        synchronized void suspend() {
            this.suspended = true;
        }

        synchronized void resume() {
            this.suspended = false;
            notifyAll();
        }

        public void run() {
            while (true) {
                Task task;
                synchronized (this) {
                    while (this.suspended || this.tasks.isEmpty()) {
                        try {
                            wait();
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                    task = (Task) this.tasks.removeFirst();
                }
                task.run();
            }
        }
    }

    /**
     * The metadata and manifest queries. Their results are kept by the city data stand-in, so a
     * query here completes once started; its callbacks go to the listener of its kind.
     */
    static class SyncHandler extends NBHandler {
        private static final String METADATA = "metadata";
        private static final String MANIFEST = "manifest";

        private final NBHandlerListener metadataListener;
        private final NBHandlerListener manifestListener;
        private volatile String kind = METADATA;

        SyncHandler(DownloadManager manager, NBContext context) {
            super(null, context);
            this.metadataListener = new MetadataQueryListener(manager);
            this.manifestListener = new ManifestQueryListener(manager);
        }

        boolean isInProgress() {
            return isRequestInProgress();
        }

        void startMetadataSync() {
            this.kind = METADATA;
            start(METADATA);
        }

        void startManifestQuery() {
            this.kind = MANIFEST;
            start(MANIFEST);
        }

        private NBHandlerListener listener() {
            return MANIFEST.equals(this.kind) ? this.manifestListener : this.metadataListener;
        }

        @Override
        protected String getServiceName() {
            return "enhanceddata";
        }

        @Override
        protected void compute(Object parameters) {
            progress(100);
        }

        @Override
        protected void notifyStart() {
            listener().onRequestStart(this);
        }

        @Override
        protected void notifyProgress(int percentage) {
            listener().onRequestProgress(percentage, this);
        }

        @Override
        protected void notifyComplete() {
            listener().onRequestComplete(this);
        }

        @Override
        protected void notifyError(NBException exception) {
            listener().onRequestError(exception, this);
        }

        @Override
        protected void notifyTimedOut() {
            listener().onRequestTimedOut(this);
        }

        @Override
        protected void notifyCancelled() {
            listener().onRequestCancelled(this);
        }
    }
}
