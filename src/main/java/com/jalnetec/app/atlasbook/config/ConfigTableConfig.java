/*
 * Fills a Hashtable from the property children of a "config" root, keyed by name; other children
 * are ignored. A wrong root gives AppException code 0, and a ConfigException becomes code 1.
 */
package com.jalnetec.app.atlasbook.config;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.ab.fileset.ConfigException;
import com.jalnetec.app.util.AppException;

import java.util.Hashtable;

/**
 * The "property" children of a "config" element, each a name and a value, as a table.
 */
public class ConfigTableConfig {

    private final Hashtable table = new Hashtable();

    public ConfigTableConfig(ConfigElement root) throws AppException {
        if (!root.getName().equals("config")) {
            throw new AppException(0, this);
        }
        try {
            for (int i = 0; i < root.getElementCount(); i++) {
                ConfigElement ce = root.getElement(i);
                if (ce != null && ce.getName().trim().equalsIgnoreCase("property")) {
                    // A repeated name keeps the last value read. getTable returns this table
                    // itself.
                    table.put(ce.getString("name"), ce.getString("value"));
                }
            }
        } catch (ConfigException e) {
            throw new AppException(1, this, e);
        }
    }

    public Hashtable getTable() {
        return table;
    }
}
