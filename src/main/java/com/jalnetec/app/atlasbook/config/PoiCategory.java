package com.jalnetec.app.atlasbook.config;

/**
 * A POI category of the configuration: its number, code and display name.
 */
public class PoiCategory {

    public final int id;

    public final String code;

    public final String name;

    public PoiCategory(int id, String code, String name) {
        this.id = id;
        this.code = code;
        this.name = name;
    }
}
