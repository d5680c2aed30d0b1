/*
 * Stand-in for the outside SDK: one item of a sync set. The app sends items made from a server id
 * only, which ask the server to delete that item; the server's items carry their change type
 * (1 added, 2 updated, 3 deleted), place, modified time and, for a place message, its mailbox
 * details.
 */
package com.jalnetec.ab.sync;

import com.jalnetec.ab.share.PlaceMessageInfo;
import com.jalnetec.nb.data.Place;

public class SyncItem {

    private final String id;

    private final int syncType;

    private final long modifiedTime;

    private final Place syncPlace;

    private final PlaceMessageInfo placeMessageInfo;

    /**
     * An item the client deletes: its server id.
     */
    public SyncItem(String id) {
        this(id, 3, System.currentTimeMillis(), null, null);
    }

    SyncItem(String id, int syncType, long modifiedTime, Place syncPlace,
            PlaceMessageInfo placeMessageInfo) {
        this.id = id;
        this.syncType = syncType;
        this.modifiedTime = modifiedTime;
        this.syncPlace = syncPlace;
        this.placeMessageInfo = placeMessageInfo;
    }

    public String getId() {
        return id;
    }

    public int getSyncType() {
        return syncType;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public Place getSyncPlace() {
        return syncPlace;
    }

    /**
     * The mailbox details of a place message; null for other items and deletes.
     */
    public PlaceMessageInfo getPlaceMessageInfo() {
        return placeMessageInfo;
    }
}
