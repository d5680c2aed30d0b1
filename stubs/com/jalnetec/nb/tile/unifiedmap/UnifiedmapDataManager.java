/*
 * Stand-in for the outside SDK (nb.tile.unifiedmap). The real SDK syncs the catalogue of unified
 * map layers (3D buildings, landmarks) with its server and fetches their data; here there is no
 * layer data: startSync records the configured layers with their cache budgets, and
 * prepareLayerInformation picks the layers to load for a zoom level (every configured layer that
 * is not disabled, base layers first). Both are written to "unifiedmap-layers.txt" in the root
 * folder, one "name TAB budget in KB TAB state" line per layer, state being "synced" or
 * "prepared@<zoom>".
 */
package com.jalnetec.nb.tile.unifiedmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The one unified map data manager of the process.
 */
public class UnifiedmapDataManager {
    private static UnifiedmapDataManager instance;

    private final UnifiedmapParameters parameters;
    private List<String> prepared = new ArrayList<String>();
    private int preparedZoom = -1;
    private boolean synced = false;

    private UnifiedmapDataManager(UnifiedmapParameters parameters) {
        this.parameters = parameters;
    }

    /** The manager for these parameters; other parameters than the last replace it. */
    public static synchronized UnifiedmapDataManager getInstance(UnifiedmapParameters parameters) {
        if (instance == null || instance.parameters != parameters) {
            instance = new UnifiedmapDataManager(parameters);
        }
        return instance;
    }

    /** Takes in the configured layers. */
    public synchronized void startSync() {
        synced = true;
        write();
    }

    /**
     * Chooses the layers for the zoom level: the base layers, then the other configured layers,
     * without the disabled ones.
     */
    public synchronized void prepareLayerInformation(LayerInformationParameter parameter) {
        List<String> disabled = Arrays.asList(parameter.getDisable3DLayers());
        List<String> layers = new ArrayList<String>();
        for (String name : parameter.getBaseLayers()) {
            if (!disabled.contains(name) && !layers.contains(name)) {
                layers.add(name);
            }
        }
        for (UnifiedmapParameters.LayerConfig config : parameters.getLayerConfigs()) {
            if (!disabled.contains(config.getName()) && !layers.contains(config.getName())) {
                layers.add(config.getName());
            }
        }
        prepared = layers;
        preparedZoom = parameter.getZoomLevel();
        write();
    }

    private void write() {
        String root = parameters.getRootDir();
        if (root == null || root.length() == 0) {
            return;
        }
        File folder = new File(root);
        folder.mkdirs();
        StringBuilder text = new StringBuilder();
        for (UnifiedmapParameters.LayerConfig config : parameters.getLayerConfigs()) {
            text.append(config.getName()).append('\t').append(config.getCacheBudget()).append('\t');
            if (prepared.contains(config.getName())) {
                text.append("prepared@").append(preparedZoom);
            } else {
                text.append(synced ? "synced" : "configured");
            }
            text.append('\n');
        }
        try {
            Writer writer = new OutputStreamWriter(
                    new FileOutputStream(new File(folder, "unifiedmap-layers.txt")), "UTF-8");
            try {
                writer.write(text.toString());
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            // the layer list stays in memory
        }
    }
}
