/*
 * Stand-in for the outside SDK (nb.maptile): the address of one map tile (x, y, zoom and type)
 * that the app asks MapTileHandler for.
 */
package com.jalnetec.nb.maptile;

/**
 * One tile of one layer. Types the app uses: "base_map" and "hybrid" (map images), "route",
 * "routeselector1" to "routeselector3" and "traffic" (overlays).
 */
public class MapTile {
    private final int x;
    private final int y;
    private final int z;
    private final String type;
    private final float priority;
    private final int revision;
    private final String resolution;
    private final String format;
    private final byte[] routeId;
    private boolean fromCacheOnly;
    private int routeColor;
    private String routeColor2;
    private byte[] routeId2;

    public MapTile(int x, int y, int z, String type, float priority, int revision,
            String resolution, String format, boolean fromCacheOnly) {
        this(x, y, z, type, priority, revision, resolution, format, null, fromCacheOnly);
    }

    public MapTile(int x, int y, int z, String type, float priority, int revision,
            String resolution, String format, byte[] routeId, boolean fromCacheOnly) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.type = type;
        this.priority = priority;
        this.revision = revision;
        this.resolution = resolution;
        this.format = format;
        this.routeId = routeId;
        this.fromCacheOnly = fromCacheOnly;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public String getType() {
        return type;
    }

    public float getPriority() {
        return priority;
    }

    /**
     * The key of the tile in the handler's cache: type, zoom, x, y, revision, resolution, format
     * and route id, for example "base_map/3/2/5/1/192/png".
     */
    public String getMapKey() {
        StringBuilder key = new StringBuilder();
        key.append(type).append('/').append(z).append('/').append(x).append('/').append(y)
                .append('/').append(revision).append('/').append(resolution).append('/').append(format);
        if (routeId != null) {
            key.append('/');
            for (byte b : routeId) {
                key.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
            }
        }
        return key.toString();
    }

    /** A tile asked for from the cache only is never fetched. */
    public boolean isFromCacheOnly() {
        return fromCacheOnly;
    }

    public void setFromCacheOnly(boolean fromCacheOnly) {
        this.fromCacheOnly = fromCacheOnly;
    }

    /** The colour of the route line (0xAARRGGBB). */
    public void setRouteColor(int routeColor) {
        this.routeColor = routeColor;
    }

    /** The colour of a second route drawn on the same tile, empty for none. */
    public void setRouteColor2(String routeColor2) {
        this.routeColor2 = routeColor2;
    }

    /** The id of a second route drawn on the same tile, null for none. */
    public void setRouteId2(byte[] routeId2) {
        this.routeId2 = routeId2;
    }
}
