package com.jalnetec.app.atlasbook.config;

import com.jalnetec.ab.fileset.FilesetProperty;
import com.jalnetec.nb.NBException;

/**
 * Follows a check of which filesets of a list still need a download.
 */
public interface FilesetUpdateListener {

    void onStart();

    void onError(NBException exception);

    /** The filesets to download; empty when all are present. */
    void onPropertiesReady(FilesetProperty[] properties);
}
