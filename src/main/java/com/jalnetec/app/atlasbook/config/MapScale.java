/*
 * Holds one map-scales entry: its level, its scale (0 when the file gives none), its name and the
 * AdminConfig that built it.
 */
package com.jalnetec.app.atlasbook.config;

/**
 *  Map scale entry read from the map-scales configuration.
 * */
public class MapScale {
    public int level;
    
    public float scale;
    
    public String name;
    
    MapScale(AdminConfig admin, int level, float scale, String name) {
        this.admin = admin;
        this.level = level;
        this.scale = scale;
        this.name = name;
    }
    
    final AdminConfig admin;
}
