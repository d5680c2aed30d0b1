package com.jalnetec.app.atlasbook.core;

import android.content.Context;

import com.jalnetec.ab.fileset.FilesetException;
import com.jalnetec.ab.fileset.FilesetHandler;
import com.jalnetec.app.atlasbook.config.FilesetDownloader;
import com.jalnetec.app.atlasbook.config.FilesetDownloadListener;
import com.jalnetec.app.atlasbook.config.FilesetUpdateListener;
import com.jalnetec.app.util.LogHelper.Logger;

/**
 * Creates its downloader and fileset handler lazily, on first use.
 */
public class FilesetManager {

    final Context context;

    FilesetManager(Context context) {
        this.context = context;
    }

    private FilesetDownloader storage;

    private FilesetHandler filesetHandler;

    FilesetDownloader getFilesetStore() {
        if (this.storage == null) {
            this.storage = new FilesetDownloader(this.context);
        }
        return this.storage;
    }

    /**
     * Clear all the downloaded filesets cache
     */
    public void clearCache() {
        getFilesetStore().clearCache();
    }

    /**
     * A failed lookup or delete is logged and not rethrown.
     */
    public void deleteFileset(String fileset) {
        com.jalnetec.ab.fileset.FilesetProperty prop = new com.jalnetec.ab.fileset.FilesetProperty(
                fileset);
        try {
            getFilesetHandler().getFileset(prop).delete();
        } catch (FilesetException e) {
            Logger.logException(e);
        }
    }

    /**
     * Delete a list of filesets
     * 
     * @param files List of filesets
     */
    public void deleteFilesets(
            com.jalnetec.ab.fileset.FilesetProperty[] files) {
        // Each failure is logged, and the remaining filesets are still deleted.
        for (int i = 0; i < files.length; i++) {
            try {
                getFilesetHandler().getFileset(files[i]).delete();
            } catch (FilesetException e) {
                Logger.logException(e);
            }
        }
    }

    /**
     * Download fileset list
     * 
     * @param files filesets to download
     * @param callback to receive the update
     */
    public void download(
            com.jalnetec.ab.fileset.FilesetProperty[] files,
            FilesetDownloadListener callback) {
        getFilesetStore().download(files, callback);
    }

    public void download(
            com.jalnetec.ab.fileset.FilesetProperty[] files,
            FilesetUpdateListener listener) {
        getFilesetStore().download(files, listener);
    }

    /**
     * Check a fileset exists or not
     * 
     * @param key the fileset
     * @return true if the fileset has files
     */
    public boolean hasFileset(com.jalnetec.ab.fileset.FilesetProperty key) {
        // Returns false when the lookup throws and when the fileset has zero files.
        boolean en = false;
        try {
            en = getFilesetHandler().getFileset(key).getFileCount() != 0;
        } catch (FilesetException e) {
            // return false when an exception occurs..
        }
        return en;
    }

    /**
     * Reset the filesets
     */
    public void reset() {
        // Drops only the downloader, and the next call builds a new one. The fileset handler is
        // kept.
        storage = null;
    }

    /**
     * Update filesets
     * 
     * @param files filesets to update
     * @param callback to receive the update
     */
    public void updateFilesets(
            com.jalnetec.ab.fileset.FilesetProperty[] files,
            FilesetUpdateListener callback) {
        // Same downloader call as downloadFilesets, with a third argument of false.
        getFilesetStore().download(files, callback, false);
    }

    /**
     * Retrieve a boolean value, indicate whether the user has all the filesets
     * on the phone
     * 
     * @return a boolean value indicate whether the user has all the filesets on
     *         the phone
     */
    public boolean hasAllFilesets() {
        boolean canLogin = true;
        // Checks configured fileset indexes 0 through 8 (nine filesets) and stops at the first one
        // missing.
        for (int i = 0; i <= 8; i++) {
            if (!hasFileset(new com.jalnetec.ab.fileset.FilesetProperty(
                    AppContext.getInstance().getConfig().getFilesetName(i)))) {
                canLogin = false;
                break;
            }
        }
        return canLogin;
    }

    public FilesetHandler getFilesetHandler() {
        if (this.filesetHandler != null) {
            return this.filesetHandler;
        }
        // Built once and then reused. It is rooted at the fileset path from the configuration that
        // AppContext.initContext returns for this context.
        this.filesetHandler = FilesetHandler
                .getHandler(
                        new FilesetListenerStub(this),
                        new AssetTemplateReader(this),
                        AppContext.initContext(this.context).getConfig()
                                .getFilesetPath());
        return this.filesetHandler;
    }

    public FilesetHandler getHandler() {
        return getFilesetHandler();
    }

    /** The fileset handler, which opens each fileset by its property. */
    public FilesetHandler getFilesetManager() {
        return getFilesetHandler();
    }

    /** Whether the fileset is on the device. */
    public boolean isAvailable(com.jalnetec.ab.fileset.FilesetProperty key) {
        return hasFileset(key);
    }

    public boolean isEnabled(com.jalnetec.ab.fileset.FilesetProperty key) {
        return hasFileset(key);
    }

    /** Stops a running download and drops the downloader. */
    public void release() {
        if (storage != null) {
            storage.cancel();
        }
        storage = null;
    }

    public void cancelAll() {
        release();
    }

    /** Downloads the fileset with this name; nobody hears the outcome. */
    public void requestFileset(String name) {
        requestFilesets(new com.jalnetec.ab.fileset.FilesetProperty[] {
                new com.jalnetec.ab.fileset.FilesetProperty(name) });
    }

    public void requestFilesets(com.jalnetec.ab.fileset.FilesetProperty[] files) {
        getFilesetStore().download(files, new NoOpFilesetListener());
    }

    public void requestFilesets(com.jalnetec.ab.fileset.FilesetProperty[] files,
            FilesetDownloadListener listener) {
        getFilesetStore().download(files, listener);
    }

    /** The name of the configured fileset with this number. */
    public String getFilesetInfo(int id) {
        return AppContext.getInstance().getConfig().getFilesetName(id);
    }

    /** Records that the language filesets are on the device. */
    public void markComplete() {
        AppPreferences2.getInstance(context).setFilesetFinished(true);
    }

    /** Forgets the filesets read so far, so the next use reads them again from the device. */
    public void refresh() {
        filesetHandler = null;
    }

    /** The font the turn-by-turn screen draws its text with; null when the fileset lacks it. */
    public byte[] getGuidanceFontData() {
        try {
            return AppContext.getInstance().getConfigStore().getGuidanceFont();
        } catch (FilesetException e) {
            Logger.logException(e);
            return null;
        }
    }

    /** A voice clip of the chosen voice fileset; null when the fileset lacks it. */
    public byte[] getVoiceData(String name) {
        try {
            return getFilesetHandler()
                    .getFileset(new com.jalnetec.ab.fileset.FilesetProperty(
                            AppContext.getInstance().getConfig().getFilesetName(5)))
                    .getFileData(name);
        } catch (FilesetException e) {
            return null;
        }
    }

    /** Downloads the filesets; the listener hears the progress and the end. */
    public void downloadFilesets(com.jalnetec.ab.fileset.FilesetProperty[] files,
            FilesetDownloadListener listener) {
        requestFilesets(files, listener);
    }
}
