/*
 * Holds per-mode POI image settings (download thread count plus thumbnail, large and POI-details
 * cache sizes) as two-slot arrays, with index 0 for base mode and index 1 for nav mode. Defaults
 * are set when the object is built. load finds the first poiimage-config child of an admin root
 * and lets each poiimage-mode child named base or nav overwrite its slot. The getters pick a slot
 * from the inNavMode flag.
 */
package com.jalnetec.app.atlasbook.config;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.ab.fileset.ConfigException;
import com.jalnetec.app.util.AppException;
import com.jalnetec.app.util.LogHelper.Logger;

public class PoiImageConfig {

    private int[] downloadThreadCounts = new int[]{2, 2};
    private int[] thumbnailCacheSizes = new int[]{100, 50};
    private int[] largeCacheSizes = new int[]{2000, 2000};
    private int[] poiDetailsCacheSizes = new int[]{100, 10}; // base, nav.

    /**
     * Writes the four attributes one at a time. If one fails partway, the earlier ones are already
     * stored: a missing large-cache-size keeps the new thread count and thumbnail size but the old
     * large and details sizes.
     */
    private void applyModeConfig(ConfigElement config, int mode) throws ConfigException {
        downloadThreadCounts[mode] = config.getInt("download-thread-count");
        thumbnailCacheSizes[mode] = config.getInt("thumbnail-cache-size");
        largeCacheSizes[mode] = config.getInt("large-cache-size");
        poiDetailsCacheSizes[mode] = config.getInt("poidetails-cache-size");
    }

    /**
     * Returns null when the root has no poiimage-config child; the name match ignores case and
     * surrounding spaces.
     */
    private ConfigElement findPoiImageElement(ConfigElement root) {
        ConfigElement poiImageElem = null;

        int size = root.getElementCount();
        for (int i = 0; i < size; i++) {
            ConfigElement elm = root.getElement(i);
            if (elm == null) continue;

            if (elm.getName().trim().equalsIgnoreCase("poiimage-config")) {
                poiImageElem = elm;
                break;
            }
        }

        return poiImageElem;
    }

    private void parseModes(ConfigElement node) throws ConfigException {

        int size = node.getElementCount();
        for (int i = 0; i < size; i++) {
            ConfigElement configElement = node.getElement(i);

            if (configElement.getName().trim().equalsIgnoreCase("poiimage-mode")) {
                // Mode names other than base or nav are ignored, and a repeated mode overwrites
                // the earlier one.
                String modeName = configElement.getString("name").trim();
                if (modeName.equalsIgnoreCase("base")) {
                    applyModeConfig(configElement, 0);
                } else if (modeName.equalsIgnoreCase("nav")) {
                    applyModeConfig(configElement, 1);
                }
            }
        }
    }

    /**
     * false selects index 0 and true selects index 1. With the defaults the result is 2 either
     * way.
     */
    public int getDownloadThreadCount(boolean inNavMode) {
        return inNavMode ? downloadThreadCounts[1] : downloadThreadCounts[0];
    }

    public void load(ConfigElement root) throws AppException {
        // A root not named admin throws AppException code 0, unlike parse failures, which are only
        // logged.
        if (!root.getName().equals("admin")) throw new AppException(0, this);

        ConfigElement poiImageElem = findPoiImageElement(root);
        try {
            if (poiImageElem != null) parseModes(poiImageElem);
        } catch (ConfigException e) {
            // A parse failure is logged, not thrown. Any modes after it are skipped, and every
            // value not yet read keeps its default.
            Logger.e(this, "POIImage Config initialization failed", e);
        }
    }

    public int getThumbnailCacheSize(boolean inNavMode) {
        return inNavMode ? thumbnailCacheSizes[1] : thumbnailCacheSizes[0];
    }

    public int getLargeCacheSize(boolean inNavMode) {
        return inNavMode ? largeCacheSizes[1] : largeCacheSizes[0];
    }

    public int getPoiDetailsCacheSize(boolean inNavMode) {
        return inNavMode ? poiDetailsCacheSizes[1] : poiDetailsCacheSizes[0];
    }

}
