/*
 * Stand-in for the outside SDK (nb.contentmgr): one city of enhanced city data, from the local
 * list cities.tsv of EnhancedDataManager, with its size and how much of it is downloaded.
 */
package com.jalnetec.nb.contentmgr;

/**
 * A city the manager can download. The app marks the ones it wants with setSelection and hands
 * them back through EnhancedDataManager.selectCities.
 * <p>
 * Status codes, as the app compares them: 0 unchanged since the last sync, 1 updated (a newer
 * version than the one downloaded), 2 new (not listed by an earlier sync).
 */
public class EnhancedDataCityInformation {
    static final int STATUS_UNCHANGED = 0;
    static final int STATUS_UPDATED = 1;
    static final int STATUS_NEW = 2;

    private final String cityId;
    private final String name;
    private final double latitude;
    private final double longitude;
    private final long totalDataSize;
    private final int version;
    private volatile long downloadedDataSize;
    private volatile int status = STATUS_NEW;
    private volatile boolean selected;

    EnhancedDataCityInformation(String cityId, String name, double latitude, double longitude,
            long totalDataSize, int version) {
        this.cityId = cityId;
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.totalDataSize = totalDataSize;
        this.version = version;
    }

    public String getCityID() {
        return cityId;
    }

    /** The size of the city's data in bytes. */
    public long getTotalDataSize() {
        return totalDataSize;
    }

    /** The bytes downloaded so far. */
    public long getDownloadedDataSize() {
        return downloadedDataSize;
    }

    /** The downloaded share, 0 to 100. */
    public int getCityDownloadedStatusPercentage() {
        return totalDataSize == 0 ? 100 : (int) (downloadedDataSize * 100 / totalDataSize);
    }

    public boolean isDataCompleted() {
        return downloadedDataSize >= totalDataSize;
    }

    /** STATUS_UNCHANGED, STATUS_UPDATED or STATUS_NEW, as of the last sync. */
    public int getStatus() {
        return status;
    }

    public void setSelection(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getName() {
        return name;
    }

    double getLatitude() {
        return latitude;
    }

    double getLongitude() {
        return longitude;
    }

    int getVersion() {
        return version;
    }

    void setStatus(int status) {
        this.status = status;
    }

    void setDownloadedDataSize(long downloadedDataSize) {
        this.downloadedDataSize = downloadedDataSize;
    }
}
