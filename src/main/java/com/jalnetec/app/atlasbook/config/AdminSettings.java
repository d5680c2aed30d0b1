package com.jalnetec.app.atlasbook.config;

/**
 * The map settings of a "map-config" element: zoom limits, tile sizes and route colours, and the
 * tile servers the map loads from. Fields the element does not give keep their defaults.
 */
public class AdminSettings {

    final AdminConfig owner;

    public int minZoom;
    public int maxZoom;
    public int trafficZoom;
    public int pedestrianZoom;
    public int referenceTileSize;
    public int retryLimit;

    public String tripSummaryColor;
    public String currentColor;
    public String detourColor;

    /** The tile servers for the map, the traffic layer and the route layer. */
    public String baseUrl;
    public String secondaryUrl;
    public String tertiaryUrl;

    /** Tiles loaded per side around the centre tile. */
    public int tileCount = 3;

    /** The tile size in pixels, the second size used for map thumbnails, and their height. */
    public int width = 256;
    public int height = 256;
    public int thirdWidth = 128;

    public AdminSettings(AdminConfig owner) {
        this.owner = owner;
    }
}
