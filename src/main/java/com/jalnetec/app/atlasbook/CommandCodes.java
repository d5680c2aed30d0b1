/*
 * Holds command codes in one block: commandBase and commandStart both equal 7000, and commandMax
 * caps the block at 7999, so a check of commandStart <= code <= commandMax accepts every named
 * code. The named codes are not contiguous, so they can't be produced by adding an index to
 * commandBase. The block sits directly above ErrorCodeRange's 6000–6999.
 */
package com.jalnetec.app.atlasbook;

/**
 * Command codes (7000-7999).
 */
public final class CommandCodes {
    public static final int commandBase = 7000;
    public static final int commandStart = 7000;
    public static final int commandMax = 7999;
    public static final int command7001 = 7001;
    public static final int command7002 = 7002;
    public static final int command7003 = 7003;
    public static final int command7004 = 7004;
    public static final int command7005 = 7005;
    public static final int command7006 = 7006;
    public static final int command7007 = 7007;
    /**
     * Values 7008 and 7009 have no constant here, so the sequence skips from 7007 to 7010.
     */
    public static final int command7010 = 7010;
    public static final int command7011 = 7011;
    public static final int command7012 = 7012;
    public static final int command7013 = 7013;
    public static final int command7014 = 7014;
    public static final int command7015 = 7015;
    public static final int command7016 = 7016;
    public static final int command7017 = 7017;
    public static final int command7018 = 7018;
    public static final int command7019 = 7019;
    public static final int command7020 = 7020;
    public static final int command7021 = 7021;
    public static final int command7022 = 7022;
    public static final int command7023 = 7023;
    public static final int command7024 = 7024;
    public static final int command7025 = 7025;
    public static final int command7026 = 7026;
    /**
     * Values 7027 and 7028 have no constant here; the sequence resumes at 7029 and runs to 7036.
     */
    public static final int command7029 = 7029;
    public static final int command7030 = 7030;
    public static final int command7031 = 7031;
    public static final int command7032 = 7032;
    public static final int command7033 = 7033;
    public static final int command7034 = 7034;
    public static final int command7035 = 7035;
    public static final int command7036 = 7036;

}
