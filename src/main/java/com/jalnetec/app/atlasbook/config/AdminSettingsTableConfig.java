/*
 * Builds a name-to-value HashMap from the children of every admin-settings section under an
 * "admin" root. A root with another name gives AppException code 0, and a ConfigException while
 * reading becomes code 1.
 */
package com.jalnetec.app.atlasbook.config;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.ab.fileset.ConfigException;
import com.jalnetec.app.util.AppException;

import java.util.HashMap;

/**
 * The named admin settings: each "setting" child of "admin-settings" gives a name and a value.
 */
public class AdminSettingsTableConfig {

    private final HashMap table = new HashMap();

    public AdminSettingsTableConfig(ConfigElement root) throws AppException {
        if (!root.getName().equals("admin")) {
            throw new AppException(0, this);
        }
        try {
            for (int i = 0; i < root.getElementCount(); i++) {
                ConfigElement ce = root.getElement(i);
                // Several admin-settings sections all feed one table. A repeated name keeps the
                // last value read.
                if (ce != null && ce.getName().trim().equalsIgnoreCase("admin-settings")) {
                    for (int j = 0; j < ce.getElementCount(); j++) {
                        // Every child counts as a setting, whatever its element name.
                        ConfigElement setting = ce.getElement(j);
                        table.put(setting.getString("name"), setting.getString("value"));
                    }
                }
            }
        } catch (ConfigException e) {
            throw new AppException(1, this, e);
        }
    }

    /**
     * The map itself is returned, not a copy.
     */
    public HashMap getTable() {
        return table;
    }
}
