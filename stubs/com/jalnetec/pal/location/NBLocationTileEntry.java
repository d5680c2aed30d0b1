/*
 * Stand-in for the outside SDK: a cached entry of the network-location data: the transmitter it describes (its key, "CDMA:", "GSM:" or "WIFI:" and the id), the data tile it came in, and its data.
 */
package com.jalnetec.pal.location;

public abstract class NBLocationTileEntry {

    private final String type;

    private String id;

    private String tileKey;

    private byte[] data;

    protected NBLocationTileEntry(String type) {
        this.type = type;
    }

    /**
     * The type, a colon and the id; null while there is no id.
     */
    public String getKey() {
        return id == null ? null : type + ":" + id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTileKey() {
        return tileKey;
    }

    public void setTileKey(String tileKey) {
        this.tileKey = tileKey;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
