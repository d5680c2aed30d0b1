/*
 * Parses an "admin" element once, in the constructor. A map-center child sets the centre, and each
 * route child of routes adds its name, in document order. Child names are trimmed and matched
 * without regard to case. A root with another name fails with AppException code 0, and a
 * ConfigException while reading becomes code 1.
 */
package com.jalnetec.app.atlasbook.config;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.ab.fileset.ConfigException;
import com.jalnetec.app.util.AppException;

import java.util.ArrayList;
import java.util.List;

/**
 * The map centre used before any fix ("map-center" with lat and lon) and the admin routes ("route"
 * children of "routes", each with a name) from an "admin" config.
 */
public class AdminPositionConfig {

    /**
     * These stay 0 when no map-center child exists. A later map-center overrides an earlier one.
     */
    private float centerLat;
    private float centerLon;
    /**
     * getRoutes returns this list itself, so callers share it.
     */
    private final List routes = new ArrayList();

    public AdminPositionConfig(ConfigElement root) throws AppException {
        if (!root.getName().equals("admin")) {
            throw new AppException(0, this);
        }
        try {
            for (int i = 0; i < root.getElementCount(); i++) {
                ConfigElement ce = root.getElement(i);
                // Null children are skipped.
                if (ce == null) {
                    continue;
                }
                String name = ce.getName().trim();
                if (name.equalsIgnoreCase("map-center")) {
                    centerLat = ce.getFloat("lat");
                    centerLon = ce.getFloat("lon");
                } else if (name.equalsIgnoreCase("routes")) {
                    for (int j = 0; j < ce.getElementCount(); j++) {
                        ConfigElement route = ce.getElement(j);
                        // Children of routes with any other name are ignored.
                        if (route != null && route.getName().trim().equalsIgnoreCase("route")) {
                            routes.add(route.getString("name"));
                        }
                    }
                }
            }
        } catch (ConfigException e) {
            throw new AppException(1, this, e);
        }
    }

    public float getCenterLat() {
        return centerLat;
    }

    public float getCenterLon() {
        return centerLon;
    }

    public List getRoutes() {
        return routes;
    }
}
