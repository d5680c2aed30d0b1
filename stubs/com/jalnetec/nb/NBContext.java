/*
 * Stand-in for the outside SDK: the context every request handler runs in. Here it owns the one
 * worker thread on which the local stand-in servers compute their answers, a timer for request
 * timeouts, the global and connectivity listeners, and the data folder the stand-ins read. The
 * app builds it from its PAL and client config.
 */
package com.jalnetec.nb;

import android.content.Context;
import android.os.Handler;

import com.jalnetec.debug.QALogger;
import com.jalnetec.nb.client.IClientConfig;
import com.jalnetec.nb.client.NetworkConfig;
import com.jalnetec.nb.pal.IPAL;
import com.jalnetec.pal.network.ConnectivityListener;
import com.jalnetec.pal.network.NetworkConnectivityManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class NBContext {

    /**
     * Name of the data folder under the app's files folder, and of the class-path folder that
     * holds the data files shipped with the stand-ins (stubs/nbstub/).
     */
    public static final String DATA_FOLDER = "nbstub";

    private final IPAL pal;

    private final IClientConfig clientConfig;

    private final ExecutorService worker;

    private final ScheduledExecutorService timer;

    private final List<NBGlobalListener> globalListeners = new CopyOnWriteArrayList<NBGlobalListener>();

    private final List<ConnectivityListener> connectivityListeners = new CopyOnWriteArrayList<ConnectivityListener>();

    private int runningRequests;

    private boolean idenSent;

    public NBContext(IPAL pal, IClientConfig clientConfig) {
        this.pal = pal;
        this.clientConfig = clientConfig;
        this.worker = Executors.newSingleThreadExecutor(new Daemon("NBContext-worker"));
        this.timer = Executors.newSingleThreadScheduledExecutor(new Daemon("NBContext-timer"));
        QALogger.setLogFolder(getDataFolder());
    }

    public IPAL getPAL() {
        return pal;
    }

    public IClientConfig getClientConfig() {
        return clientConfig;
    }

    /**
     * The folder where stand-in servers keep data: "nbstub" under the app's files folder (or under
     * the temporary folder when the PAL has no Android context). Files put there replace the
     * shipped data files of the same name.
     */
    public File getDataFolder() {
        Context androidContext = pal != null ? pal.getApplicationContext() : null;
        File base = androidContext != null ? androidContext.getFilesDir()
                : new File(System.getProperty("java.io.tmpdir"));
        File folder = new File(base, DATA_FOLDER);
        folder.mkdirs();
        return folder;
    }

    /**
     * Opens a data file of the stand-ins: the one in the data folder if there is one, else the one
     * shipped on the class path under nbstub/.
     */
    public InputStream openData(String name) throws IOException {
        File file = new File(getDataFolder(), name);
        if (file.isFile()) {
            return new FileInputStream(file);
        }
        InputStream shipped = NBContext.class.getClassLoader().getResourceAsStream(DATA_FOLDER + "/" + name);
        if (shipped == null) {
            throw new FileNotFoundException(DATA_FOLDER + "/" + name);
        }
        return shipped;
    }

    public void addNBGlobalListener(NBGlobalListener listener) {
        if (listener != null && !globalListeners.contains(listener)) {
            globalListeners.add(listener);
        }
    }

    public void removeNBGlobalListener(NBGlobalListener listener) {
        globalListeners.remove(listener);
    }

    /**
     * The listener hears onNetworkConnectionStarted when this context opens its connection, and
     * onConnectivityChanged from the PAL's connectivity manager.
     */
    public void registerConnectivityListener(ConnectivityListener listener) {
        if (listener == null || connectivityListeners.contains(listener)) {
            return;
        }
        connectivityListeners.add(listener);
        NetworkConnectivityManager manager = pal != null ? pal.getConnectivityManager() : null;
        if (manager != null) {
            manager.addConnectivityListener(listener);
        }
    }

    /**
     * Runs a task on the worker thread, after the tasks given before it.
     */
    public void execute(Runnable task) {
        worker.execute(task);
    }

    /**
     * The identity of this client: the client GUID of the network config when one is set, else
     * the first 16 bytes of the SHA-1 of the device id and the MDN.
     */
    public IdenInformation getIden() {
        NetworkConfig config = clientConfig != null ? clientConfig.getNetworkConfig() : null;
        byte[] clientGuid = config != null ? config.getClientGuid() : null;
        if (clientGuid != null && clientGuid.length > 0) {
            return new IdenInformation(clientGuid.clone());
        }
        String deviceId = config != null ? config.getDeviceId() : null;
        String mdn = config != null ? config.getMdn() : null;
        String seed = (deviceId == null ? "" : deviceId) + "\n" + (mdn == null ? "" : mdn);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(seed.getBytes(StandardCharsets.UTF_8));
            return new IdenInformation(Arrays.copyOf(digest, 16));
        } catch (NoSuchAlgorithmException e) {
            throw new NBException(4000, "SHA-1 missing", e);
        }
    }

    ScheduledFuture<?> schedule(Runnable task, long delayMillis) {
        return timer.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }

    /**
     * Global events of a starting request, delivered where its handler's callbacks go.
     */
    void requestStarted(final String serviceName, Handler poster) {
        final boolean open;
        final boolean iden;
        synchronized (this) {
            open = runningRequests++ == 0;
            iden = !idenSent;
            idenSent = true;
        }
        post(poster, new Runnable() {
            public void run() {
                for (NBGlobalListener listener : globalListeners) {
                    listener.onRequestStart(serviceName);
                }
                if (open) {
                    for (NBGlobalListener listener : globalListeners) {
                        listener.onConnectionOpen();
                    }
                    for (ConnectivityListener listener : connectivityListeners) {
                        listener.onNetworkConnectionStarted();
                    }
                }
                if (iden && !globalListeners.isEmpty()) {
                    IdenInformation information = getIden();
                    for (NBGlobalListener listener : globalListeners) {
                        listener.onIden(information);
                    }
                }
            }
        });
    }

    void requestEnded(Handler poster, final Throwable failure) {
        final boolean close;
        synchronized (this) {
            close = --runningRequests == 0;
        }
        post(poster, new Runnable() {
            public void run() {
                if (failure != null) {
                    for (NBGlobalListener listener : globalListeners) {
                        listener.onError(failure);
                    }
                }
                if (close) {
                    for (NBGlobalListener listener : globalListeners) {
                        listener.onConnectionClose();
                    }
                }
            }
        });
    }

    /**
     * Runs the callback on the poster's looper, or at once on this thread when there is none.
     */
    static void post(Handler poster, Runnable callback) {
        if (poster != null) {
            poster.post(callback);
        } else {
            callback.run();
        }
    }

    private static final class Daemon implements ThreadFactory {
        private final String name;

        Daemon(String name) {
            this.name = name;
        }

        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, name);
            thread.setDaemon(true);
            return thread;
        }
    }
}
