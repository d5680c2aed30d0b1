/*
 * Stand-in for the outside SDK (nb.contentmgr): how much enhanced city data EnhancedDataManager
 * holds, taken when asked.
 */
package com.jalnetec.nb.contentmgr;

/**
 * Sizes in bytes of the common data (textures, motorway junction objects) and the city data.
 */
public class EnhancedDataStorageStats {
    private final long commonAndMJOSize;
    private final long downloadedCommonAndMJOSize;
    private final long downloadedSize;
    private final int downloadedPercentage;

    EnhancedDataStorageStats(long commonAndMJOSize, long downloadedCommonAndMJOSize,
            long downloadedSize, int downloadedPercentage) {
        this.commonAndMJOSize = commonAndMJOSize;
        this.downloadedCommonAndMJOSize = downloadedCommonAndMJOSize;
        this.downloadedSize = downloadedSize;
        this.downloadedPercentage = downloadedPercentage;
    }

    /** The size of the common data. */
    public long getCommonAndMJOSize() {
        return commonAndMJOSize;
    }

    public long getDownloadedCommonAndMJOSize() {
        return downloadedCommonAndMJOSize;
    }

    /** The city data downloaded, over all cities. */
    public long getDownloadedSize() {
        return downloadedSize;
    }

    /** The downloaded share of the common data and the selected cities, 0 to 100. */
    public int getDownloadedPercentage() {
        return downloadedPercentage;
    }
}
