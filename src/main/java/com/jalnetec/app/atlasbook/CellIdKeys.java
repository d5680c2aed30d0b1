/*
 * Key under which a cell-id location is stored; lookups must use this exact string.
 */
package com.jalnetec.app.atlasbook;

public final class CellIdKeys {
    public static final String cellIdLocationKey = "CELL_ID_LOACTION";
}
