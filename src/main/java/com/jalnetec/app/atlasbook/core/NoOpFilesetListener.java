package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.config.FilesetDownloadListener;
import com.jalnetec.nb.NBException;

/**
 * Ignores the outcome of a fileset download nobody waits for.
 */
class NoOpFilesetListener implements FilesetDownloadListener {

    public void onProgress(int percent, boolean done) {
    }

    public void onComplete() {
    }

    public void onError(NBException exception) {
    }

    public void onAborted() {
    }

    public void onPaused() {
    }
}
