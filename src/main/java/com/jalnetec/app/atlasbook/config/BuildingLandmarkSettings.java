/*
 * Holds the 3D landmark values that BuildingLandmarkConfig.load fills through setters: work path,
 * cache budget multiplier, prefetch windows and zoom level, layer configs and base layer names.
 * Each field keeps its Java default (0 or null) until its setter runs.
 */
package com.jalnetec.app.atlasbook.config;

import com.jalnetec.nb.tile.unifiedmap.UnifiedmapParameters;

public class BuildingLandmarkSettings {
    private float cacheBudgetMultiplier;
    private float prefetchWindow;
    private float minPrefetchWindow;
    private int prefetchZoomLevel;
    private String workPath;
    private UnifiedmapParameters.LayerConfig[] layerConfigs;
    private String[] baseLayerNames;

    /**
     * Back-reference to the config that created this object; no method here reads it.
     */
    final BuildingLandmarkConfig owner;

    public BuildingLandmarkSettings(BuildingLandmarkConfig owner) {
        this.owner = owner;
    }

    public float getPrefetchWindow() {
        return prefetchWindow;
    }

    public void setPrefetchWindow(float prefetchWindow) {
        this.prefetchWindow = prefetchWindow;
    }

    public void setPrefetchZoomLevel(int prefetchZoomLevel) {
        this.prefetchZoomLevel = prefetchZoomLevel;
    }

    public void setWorkPath(String workPath) {
        this.workPath = workPath;
    }

    /**
     * Stores the caller's array itself, so later changes to it show through getLayerConfigs.
     */
    public void setLayerConfigs(UnifiedmapParameters.LayerConfig[] configs) {
        this.layerConfigs = configs;
    }

    public void setBaseLayerNames(String[] baseLayerNames) {
        this.baseLayerNames = baseLayerNames;
    }

    public float getMinPrefetchWindow() {
        return minPrefetchWindow;
    }

    public void setMinPrefetchWindow(float minPrefetchWindow) {
        this.minPrefetchWindow = minPrefetchWindow;
    }

    public int getPrefetchZoomLevel() {
        return prefetchZoomLevel;
    }

    public void setCacheBudgetMultiplier(float cacheBudgetMultiplier) {
        this.cacheBudgetMultiplier = cacheBudgetMultiplier;
    }

    public float getCacheBudgetMultiplier() {
        return cacheBudgetMultiplier;
    }

    public String getWorkPath() {
        return workPath;
    }

    public UnifiedmapParameters.LayerConfig[] getLayerConfigs() {
        return layerConfigs;
    }

    public String[] getBaseLayerNames() {
        return baseLayerNames;
    }

}
