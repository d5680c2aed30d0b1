/*
 * Holds nine codes from 11000 to 11009, with dataLoadLimit 11010 on top; 11003 has no constant, so
 * the codes can't be found by adding an index to 11000.
 */
package com.jalnetec.app.atlasbook;

/**
 * Service result codes (11000-11010).
 */
public final class ServiceResultCodes {
    public static final int dataLoadCode = 11000;
    public static final int dataSaveCode = 11001;
    public static final int dataDeleteCode = 11002;
    public static final int dataSyncCode = 11004;
    public static final int dataMergeCode = 11005;
    public static final int dataExportCode = 11006;
    public static final int dataImportCode = 11007;
    public static final int dataResetCode = 11008;
    public static final int dataCheckCode = 11009;
    public static final int dataLoadLimit = 11010;

}
