/*
 * Stand-in for the outside SDK (nb.tile.unifiedmap): the settings of the unified map (3D building
 * and landmark layers) data manager.
 */
package com.jalnetec.nb.tile.unifiedmap;

import com.jalnetec.nb.NBContext;
import com.jalnetec.pal.store.IFileFactory;
import com.jalnetec.platform.android.network.ConnectionHandler2;

import java.util.ArrayList;
import java.util.List;

/**
 * Where the layer data lives and which layers there are. Values the stand-in doesn't use (screen,
 * versions, retries, connection) are kept as given.
 */
public class UnifiedmapParameters {
    private String rootDir;
    private int nbgmVersion;
    private long tpsRequestLifeSpan;
    private int retryTimes;
    private final List<LayerConfig> layerConfigs = new ArrayList<LayerConfig>();
    private IFileFactory fileMgr;
    private NBContext nbContext;
    private ConnectionHandler2 connHandler;
    private int screenWidth;
    private int screenHeight;
    private int screenResolution;

    public UnifiedmapParameters() {
    }

    /** The folder of the layer data, ending in a separator. */
    public void setRootDir(String rootDir) {
        this.rootDir = rootDir;
    }

    public void setNbgmVersion(int nbgmVersion) {
        this.nbgmVersion = nbgmVersion;
    }

    /** How long a fetched layer template stays valid, in milliseconds. */
    public void setTpsRequestLifeSpan(long tpsRequestLifeSpan) {
        this.tpsRequestLifeSpan = tpsRequestLifeSpan;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public void addLayerConfig(LayerConfig config) {
        layerConfigs.add(config);
    }

    public void setFileMgr(IFileFactory fileMgr) {
        this.fileMgr = fileMgr;
    }

    public void setNbContext(NBContext nbContext) {
        this.nbContext = nbContext;
    }

    public void setConnHandler(ConnectionHandler2 connHandler) {
        this.connHandler = connHandler;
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

    String getRootDir() {
        return rootDir;
    }

    List<LayerConfig> getLayerConfigs() {
        return layerConfigs;
    }

    /**
     * One data layer and the cache it may fill.
     */
    public static class LayerConfig {
        private final String name;
        private final int cacheBudget;

        /** cacheBudget is in kilobytes. */
        public LayerConfig(String name, int cacheBudget) {
            this.name = name;
            this.cacheBudget = cacheBudget;
        }

        String getName() {
            return name;
        }

        int getCacheBudget() {
            return cacheBudget;
        }
    }
}
