package com.jalnetec.app.atlasbook.config;

/**
 * One icon of the icon source: its index and the image file it is read from.
 */
public class IconEntry {

    public final int index;

    public final String file;

    public IconEntry(int index, String file) {
        this.index = index;
        this.file = file;
    }
}
