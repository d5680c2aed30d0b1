package com.jalnetec.app.atlasbook.config;

import com.jalnetec.nb.NBException;

/**
 * Follows the download of a list of filesets.
 */
public interface FilesetDownloadListener {

    /** percent is 0..100; done is true for the last fileset. */
    void onProgress(int percent, boolean done);

    void onComplete();

    void onError(NBException exception);

    void onAborted();

    void onPaused();
}
