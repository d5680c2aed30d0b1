/*
 * Stand-in for the outside SDK: the settings of the POI image manager: how many pictures of each
 * size its caches keep and how many threads make them.
 */
package com.jalnetec.nb.search.poi.images;

import com.jalnetec.platform.android.network.ConnectionHandler2;

public class POIImageManagerConfig {

    int downloadThreadCount = 1;

    int largeImageCacheSize = 20;

    int thumbnailImageCacheSize = 50;

    public POIImageManagerConfig() {
    }

    /**
     * No effect here: the pictures are made locally, with no connection.
     */
    public void setConnectionHandler(ConnectionHandler2 connectionHandler) {
    }

    public void setDownloadThreadCount(int count) {
        this.downloadThreadCount = Math.max(1, count);
    }

    public void setLargeImageCahceSize(int size) {
        this.largeImageCacheSize = size;
    }

    public void setThumbnailImageCahceSize(int size) {
        this.thumbnailImageCacheSize = size;
    }
}
