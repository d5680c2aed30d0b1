package com.jalnetec.app.atlasbook.listener;

import com.jalnetec.app.atlasbook.config.FilesetUpdateListener;

/**
 * Follows a check of which filesets of a list still need a download, as the fileset manager
 * reports it (start, error, and the filesets to download).
 */
public interface FilesetCheckListener extends FilesetUpdateListener {
}
