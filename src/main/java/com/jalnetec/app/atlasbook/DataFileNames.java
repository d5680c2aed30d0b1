/*
 * Holds three relative file paths, each under the same "data/" folder.
 */
package com.jalnetec.app.atlasbook;

/**
 * Data file paths.
 */
public final class DataFileNames {
    public static final String dataFileN1 = "data/n1";
    public static final String dataFileN2 = "data/n2";
    public static final String dataFileN3 = "data/n3";

}
