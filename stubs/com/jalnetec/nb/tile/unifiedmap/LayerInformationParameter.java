/*
 * Stand-in for the outside SDK (nb.tile.unifiedmap): which layers UnifiedmapDataManager is to
 * prepare for a zoom level.
 */
package com.jalnetec.nb.tile.unifiedmap;

/**
 * A zoom level, the base layers and the 3D layers to leave out.
 */
public class LayerInformationParameter {
    private int zoomLevel;
    private String[] baseLayers = new String[0];
    private String[] disable3DLayers = new String[0];

    public LayerInformationParameter() {
    }

    public void setZoomLevel(int zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    public void setBaseLayers(String[] baseLayers) {
        this.baseLayers = baseLayers;
    }

    public void setDisable3DLayers(String[] disable3DLayers) {
        this.disable3DLayers = disable3DLayers;
    }

    int getZoomLevel() {
        return zoomLevel;
    }

    String[] getBaseLayers() {
        return baseLayers;
    }

    String[] getDisable3DLayers() {
        return disable3DLayers;
    }
}
