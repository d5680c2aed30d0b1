/*
 * SQL fragments, sort keywords, database file names and three negative result codes. The clause
 * strings have spaces on both sides, so they join without extra spacing: updateClause + "t" +
 * setClause + "c" + equalsClause + "1" gives " update t set c = 1".
 */
package com.jalnetec.app.atlasbook;

public final class SqlConstants {
    public static final String sortDesc = "desc";
    public static final String sortAsc = "asc";
    public static final String isNullClause = " is null ";
    public static final String isNotNullClause = " is not null ";
    public static final String updateClause = " update ";
    public static final String setClause = " set ";
    public static final String whereClause = " where ";
    public static final String equalsClause = " = ";
    public static final String airportDbName = "airport.db";
    public static final String poiNameDbName = "poinamelist.db";
    public static final int resultErrorA = -1;
    public static final int resultErrorB = -2;
    public static final int resultErrorC = -3;
}
