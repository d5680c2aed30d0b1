/*
 * Reads the map-type table of an admin config element into a name-to-style map. The map is filled
 * once, in the constructor, and getTypes hands out that same map.
 */
package com.jalnetec.app.atlasbook.config;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.ab.fileset.ConfigException;
import com.jalnetec.app.util.AppException;

import java.util.HashMap;

/**
 * The map types of an "admin" config: each "map-type" child of "map-types" maps a name to its
 * style.
 */
public class MapTypeConfig {

    private final HashMap types = new HashMap();

    public MapTypeConfig(ConfigElement root) throws AppException {
        // Any other root name is refused with code 0 before anything is read; a failure while
        // reading is wrapped with code 1 below.
        if (!root.getName().equals("admin")) {
            throw new AppException(0, this);
        }
        try {
            for (int i = 0; i < root.getElementCount(); i++) {
                ConfigElement ce = root.getElement(i);
                if (ce != null && ce.getName().trim().equalsIgnoreCase("map-types")) {
                    for (int j = 0; j < ce.getElementCount(); j++) {
                        ConfigElement type = ce.getElement(j);
                        // Entries from every map-types section go into the one map. A name that
                        // repeats keeps the style of its last entry, since put replaces the
                        // earlier value.
                        types.put(type.getString("name"), type.getString("style"));
                    }
                }
            }
        } catch (ConfigException e) {
            throw new AppException(1, this, e);
        }
    }

    public HashMap getTypes() {
        return types;
    }
}
