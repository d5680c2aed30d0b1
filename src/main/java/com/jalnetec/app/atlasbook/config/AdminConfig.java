/*
 * Reads the admin section of the configuration. The constructor checks that the root element is
 * named admin and passes the first map-config child to parseMapScales. That method fills the
 * settings first, then the map scales, the zoom-to-levels map and the follow-me zoom list from its
 * children. Each part stays null if its element is absent, and getZoomToLevels throws instead of
 * returning null. A ConfigException while parsing becomes an AppException with code 1.
 */
package com.jalnetec.app.atlasbook.config;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.ab.fileset.ConfigException;
import com.jalnetec.app.util.AppException;
import com.jalnetec.app.util.LogHelper.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdminConfig {

    /**
     * MapScale entries in file order; null until a map-scales element is read.
     */
    private List mapScales;

    /**
     * FollowMeZoom entries in file order; null until a follow-me-zoom element is read.
     */
    private List followMeZooms;

    /**
     * Maps the keys addr, city, state, postal and default to the Integer values of the same-named
     * attributes of zoom-to-levels.
     */
    private HashMap zoomToLevels;

    private AdminSettings settings;

    /**
     * A wrong root name raises code 0 before any child is examined. Null children are skipped, and
     * the constructor returns at the first map-config, so a later map-config is never read.
     */
    public AdminConfig(ConfigElement configElement) throws AppException {
        String elementName = configElement.getName();

        if (!elementName.equals("admin")) {
            throw new AppException(0, this);
        }

        try {
            for (int i = 0; i < configElement.getElementCount(); i++) {
                ConfigElement preferElement = configElement.getElement(i);
                
                if (preferElement == null) {
                    continue;
                }
                
                if (preferElement.getName().trim()
                                .equalsIgnoreCase("map-config")) {
                    parseMapScales(preferElement);
                    return;
                }
            }
        } catch (ConfigException e) {
            throw new AppException(1, this, e);
        }
    }

    /**
     * Helper to parse maps scale and zoom levels
     * from the configuration file
     * 
     * @param pref the map-config element
     * @throws ConfigException
     */
    private void parseMapScales(ConfigElement pref) throws ConfigException {
        // Settings are parsed before the children, so a ConfigException from a settings attribute
        // stops the parsing of all of them.
        parseSettings(pref);
        for (int i = 0; i < pref.getElementCount(); i++) {
            ConfigElement element = pref.getElement(i);
            // A child with a repeated name replaces the list or map built by an earlier one.
            // Children with other names are ignored.
            if (element.getName().trim()
                            .equalsIgnoreCase("map-scales")) {
                mapScales = new ArrayList();
                int scaleC = element.getElementCount();
                for (int j = 0; j < scaleC; j++) {
                    ConfigElement scaleE = element.getElement(j);
                    int level = scaleE.getInt("level");
                    // Only scale is checked for presence; when it is absent the value is 0.
                    Float scale = Float.valueOf(scaleE.hasAttribute("scale") ? scaleE.getFloat("scale") : 0);
                    String name = scaleE.getString("name");
                    mapScales.add(new MapScale(this, level, scale.floatValue(), name));
                }

            } else if (element.getName().trim().equalsIgnoreCase(
                            "zoom-to-levels")) {
                zoomToLevels = new HashMap();
                zoomToLevels.put("addr", Integer.valueOf(element.getInt("addr")));
                zoomToLevels.put("city", Integer.valueOf(element.getInt("city")));
                zoomToLevels.put("state", Integer.valueOf(element.getInt("state")));
                zoomToLevels.put("postal", Integer.valueOf(element.getInt("postal")));
                zoomToLevels.put("default", Integer.valueOf(element.getInt("default")));
                
            } else if (element.getName().trim().equalsIgnoreCase(
                            "follow-me-zoom")) {
                followMeZooms = new ArrayList();
                int followC = element.getElementCount();
                for (int j = 0; j < followC; j++) {
                    ConfigElement zoomE = element.getElement(j);
                    float speed = zoomE.getFloat("speed");
                    float mpp = zoomE.getFloat("mpp");
                    
                    followMeZooms.add(new FollowMeZoom(this, speed, mpp));
                    Logger.logInfo(TAG, speed + "," + mpp + ",");
                }
            }
        }
    }

    /**
     * Helper to parse Admin settings
     * from the configuration file
     * 
     * @param pref the map-config element
     * @throws ConfigException
     */
    private void parseSettings(ConfigElement pref) throws ConfigException {
        // A new AdminSettings replaces any earlier one. The nine values are attributes of the
        // map-config element itself, not of its children.
        settings = new AdminSettings(this);
        settings.minZoom = pref.getInt("min-zoom");
        settings.maxZoom = pref.getInt("max-zoom");
        settings.trafficZoom = pref.getInt("traffic-zoom");
        settings.pedestrianZoom = pref.getInt("pedestrian-zoom");
        settings.referenceTileSize = pref.getInt("reference-tilesize");
        settings.retryLimit = pref.getInt("retry-limit");
        settings.tripSummaryColor = pref.getString("tripsum-color");
        settings.currentColor = pref.getString("current-color");
        settings.detourColor = pref.getString("detour-color");
    }

    /**
     * @return Returns the mapScales.
     */
    public List getMapScales() {
        return mapScales;
    }

    /**
     * @return Returns the Follow Me mode zoom .
     */
    public List getFollowMeZooms() {
        return followMeZooms;
    }

    /**
     * A missing zoom-to-levels section is reported as AppException code 1 rather than returned as
     * null.
     */
    public HashMap getZoomToLevels() throws AppException {
        if (zoomToLevels == null) {
            throw new AppException(1, this);
            
        }
        return zoomToLevels;
    }

    /**
     * @return Returns the settings.
     */
    public AdminSettings getSettings() {
        return settings;
    }

    private static final String TAG = "AdminConfig";
}
