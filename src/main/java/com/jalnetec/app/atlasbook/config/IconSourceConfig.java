package com.jalnetec.app.atlasbook.config;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.ab.fileset.ConfigException;
import com.jalnetec.app.util.AppException;

import java.util.ArrayList;
import java.util.List;

/**
 * The icons of a device or config section: each "icon" child of "icon-source" names an image
 * file; an icon's index is its position.
 */
public class IconSourceConfig {

    private final List icons = new ArrayList();

    public IconSourceConfig(ConfigElement root) throws AppException {
        try {
            for (int i = 0; i < root.getElementCount(); i++) {
                ConfigElement ce = root.getElement(i);
                if (ce != null && ce.getName().trim().equalsIgnoreCase("icon-source")) {
                    for (int j = 0; j < ce.getElementCount(); j++) {
                        icons.add(new IconEntry(j, ce.getElement(j).getString("file")));
                    }
                }
            }
        } catch (ConfigException e) {
            throw new AppException(1, this, e);
        }
    }

    public boolean isEmpty() {
        return icons.isEmpty();
    }

    /** Null for an index outside the list. */
    public IconEntry getIcon(int index) {
        return index >= 0 && index < icons.size() ? (IconEntry) icons.get(index) : null;
    }
}
