/*
 * Stand-in for the outside SDK (nb.contentmgr): the settings EnhancedDataManager is made with.
 */
package com.jalnetec.nb.contentmgr;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.platform.android.network.ConnectionHandler2;

/**
 * The stand-in uses the context, the enhanced city model cache path (where it keeps its download
 * state), the location and the enable switches; the other values are kept as given.
 */
public class EnhancedDataManagerParameters {
    private NBContext context;
    private String enhancedCityModelCachePath;
    private String motorwayJunctionsCachePath;
    private String realisticSignsCachePath;
    private String speedLimitSignsCachePath;
    private String textureCachePath;
    private String realisticSignFileFormat;
    private ConnectionHandler2 connectionHandler;
    private String nbgmVersion;
    private String country;
    private String language;
    private int screenWidth;
    private int screenHeight;
    private int screenResolution;
    private boolean enhancedCityModel;
    private boolean motorwayJunctionObjects;
    private boolean realisticSigns;
    private boolean speedLimitSigns;
    private boolean wantNoTransparency;
    private Integer minFreespaceLimit;
    private int maxMotorwayJunctionsCacheSize;
    private int maxRealisticSignsCacheSize;
    private int maxSpeedLimitSignsCacheSize;
    private GPSPoint location;

    public EnhancedDataManagerParameters() {
    }

    public void setContext(NBContext context) {
        this.context = context;
    }

    /** The folder of the city models, ending in a separator. */
    public void setEnhancedCityModelCachePath(String path) {
        this.enhancedCityModelCachePath = path;
    }

    public void setMotorwayJunctionsCachePath(String path) {
        this.motorwayJunctionsCachePath = path;
    }

    public void setRealisticSignsCachePath(String path) {
        this.realisticSignsCachePath = path;
    }

    public void setSpeedLimitSignsCachePath(String path) {
        this.speedLimitSignsCachePath = path;
    }

    public void setTextureCachePath(String path) {
        this.textureCachePath = path;
    }

    public void setRealisticSignFileFormat(String format) {
        this.realisticSignFileFormat = format;
    }

    public void setConnectionHandler(ConnectionHandler2 connectionHandler) {
        this.connectionHandler = connectionHandler;
    }

    public void setNBGMVersion(String nbgmVersion) {
        this.nbgmVersion = nbgmVersion;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setScreenResolution(int screenResolution) {
        this.screenResolution = screenResolution;
    }

    /** City models: without them no city is downloaded. */
    public void enableEnhancedCityModel(boolean enable) {
        this.enhancedCityModel = enable;
    }

    public void enableMotorwayJunctionObjects(boolean enable) {
        this.motorwayJunctionObjects = enable;
    }

    public void enableRealisticSigns(boolean enable) {
        this.realisticSigns = enable;
    }

    public void enableSpeedLimitSigns(boolean enable) {
        this.speedLimitSigns = enable;
    }

    public void setWantNoTransparency(boolean wantNoTransparency) {
        this.wantNoTransparency = wantNoTransparency;
    }

    /** Free space in megabytes to keep for on-demand data. */
    public void setMinFreespaceLimit(Integer megabytes) {
        this.minFreespaceLimit = megabytes;
    }

    public void setMaxMotorwayJunctionsCacheSize(int size) {
        this.maxMotorwayJunctionsCacheSize = size;
    }

    public void setMaxRealisticSignsCacheSize(int size) {
        this.maxRealisticSignsCacheSize = size;
    }

    public void setMaxSpeedLimitSignsCacheSize(int size) {
        this.maxSpeedLimitSignsCacheSize = size;
    }

    /** Where the user is: the nearest selected city is downloaded first. */
    public void setLocation(GPSPoint location) {
        this.location = location;
    }

    NBContext getContext() {
        return context;
    }

    String getEnhancedCityModelCachePath() {
        return enhancedCityModelCachePath;
    }

    boolean isEnhancedCityModelEnabled() {
        return enhancedCityModel;
    }

    /** The common data is wanted with any of city models, junction objects or signs. */
    boolean isCommonDataEnabled() {
        return enhancedCityModel || motorwayJunctionObjects || realisticSigns || speedLimitSigns;
    }

    GPSPoint getLocation() {
        return location;
    }
}
