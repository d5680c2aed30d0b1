package com.jalnetec.app.atlasbook.config;

import android.content.Context;

import com.jalnetec.ab.fileset.Fileset;
import com.jalnetec.ab.fileset.FilesetException;
import com.jalnetec.ab.fileset.FilesetHandler;
import com.jalnetec.ab.fileset.FilesetListener;
import com.jalnetec.ab.fileset.FilesetProperty;
import com.jalnetec.ab.fileset.FilesetTemplateReader;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Brings filesets onto the device through the fileset handler, one at a time on a worker
 * thread, and reports to the caller's listener from that thread. A fileset is present once the
 * handler returns it with at least one file.
 */
public class FilesetDownloader {

    private final Context context;

    private volatile boolean cancelled;

    public FilesetDownloader(Context context) {
        this.context = context;
    }

    private Fileset fetch(FilesetProperty property) throws FilesetException {
        return AppContext.getInstance(context).getFilesetManager().getFilesetHandler().getFileset(property);
    }

    private boolean isPresent(FilesetProperty property) {
        try {
            return fetch(property).getFileCount() != 0;
        } catch (FilesetException e) {
            return false;
        }
    }

    /**
     * Has the fileset server send the filesets of the list that are not on the device, and waits
     * until they are stored; gives the server's error, or null.
     */
    private NBException fetchMissing(FilesetProperty[] files) {
        final StringBuffer template = new StringBuffer();
        for (int i = 0; i < files.length; i++) {
            if (!isPresent(files[i])) {
                template.append(files[i].getName()).append('\n');
            }
        }
        if (template.length() == 0) {
            return null;
        }
        Transfer transfer = new Transfer();
        transfer.handler = FilesetHandler.getHandler(transfer, new FilesetTemplateReader() {
            public InputStream getFilesetTemplateStream() {
                return new ByteArrayInputStream(template.toString().getBytes(StandardCharsets.UTF_8));
            }
        }, AppContext.getInstance(context).getConfig().getFilesetPath());
        return transfer.await();
    }

    /**
     * Hears one download of the fileset server; stops it when the downloader is cancelled.
     */
    private class Transfer implements FilesetListener {
        private final CountDownLatch end = new CountDownLatch(1);
        private NBException error;
        FilesetHandler handler;

        NBException await() {
            try {
                while (!end.await(100, TimeUnit.MILLISECONDS)) {
                    if (cancelled) {
                        handler.cancelRequest();
                    }
                }
            } catch (InterruptedException e) {
                handler.cancelRequest();
            }
            return error;
        }

        public boolean onFilesetDownloadStart(FilesetProperty property, FilesetHandler handler) {
            return true;
        }

        public void onFilesetDownloadEnd(Fileset fileset, FilesetHandler handler) {
        }

        public void onRequestStart(NBHandler handler) {
        }

        public void onRequestProgress(int percentage, NBHandler handler) {
        }

        public void onRequestComplete(NBHandler handler) {
            end.countDown();
        }

        public void onRequestError(NBException exception, NBHandler handler) {
            error = exception;
            end.countDown();
        }

        public void onRequestCancelled(NBHandler handler) {
            end.countDown();
        }

        public void onRequestTimedOut(NBHandler handler) {
            error = new NBException(5408);
            end.countDown();
        }
    }

    /**
     * Downloads every fileset of the list; the listener hears the progress after each, then
     * onComplete, or onError for the first that fails.
     */
    public void download(final FilesetProperty[] files, final FilesetDownloadListener listener) {
        cancelled = false;
        new Thread("FilesetDownloader") {
            public void run() {
                NBException failure = fetchMissing(files);
                if (failure != null) {
                    listener.onError(failure);
                    return;
                }
                for (int i = 0; i < files.length; i++) {
                    if (cancelled) {
                        listener.onAborted();
                        return;
                    }
                    try {
                        fetch(files[i]);
                    } catch (FilesetException e) {
                        listener.onError(new NBException(3));
                        return;
                    }
                    listener.onProgress((i + 1) * 100 / files.length, i == files.length - 1);
                }
                listener.onComplete();
            }
        }.start();
    }

    /**
     * Tells the listener which filesets of the list are not present yet.
     */
    public void download(FilesetProperty[] files, FilesetUpdateListener listener) {
        download(files, listener, true);
    }

    /**
     * Like download(files, listener); with onlyMissing false every fileset of the list is
     * reported, so the caller downloads them all again.
     */
    public void download(final FilesetProperty[] files, final FilesetUpdateListener listener,
            final boolean onlyMissing) {
        new Thread("FilesetCheck") {
            public void run() {
                listener.onStart();
                List missing = new ArrayList();
                for (int i = 0; i < files.length; i++) {
                    if (!onlyMissing || !isPresent(files[i])) {
                        missing.add(files[i]);
                    }
                }
                listener.onPropertiesReady((FilesetProperty[]) missing.toArray(new FilesetProperty[missing.size()]));
            }
        }.start();
    }

    /**
     * Stops a running download after the fileset in progress.
     */
    public void cancel() {
        cancelled = true;
    }

    /**
     * Drops the filesets kept in memory by the handler.
     */
    public void clearCache() {
        cancelled = true;
    }
}
