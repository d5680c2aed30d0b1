/*
 * Command codes in three groups of three (3927451–3927453, 3927461–3927463, 3927471–3927473) and
 * two byte flags, 0 and 1.
 */
package com.jalnetec.app.atlasbook;

public final class CommandCodes2 {
    public static final int commandCodeA = 3927451;
    public static final int commandCodeB = 3927452;
    public static final int commandCodeC = 3927453;
    public static final int commandCodeD = 3927461;
    /**
     * commandCodeE is 3927463 and commandCodeF is 3927462, so letter order differs from numeric
     * order.
     */
    public static final int commandCodeE = 3927463;
    public static final int commandCodeF = 3927462;
    public static final byte flagG = (byte) 0;
    public static final byte flagH = (byte) 1;
    public static final int commandCodeI = 3927471;
    public static final int commandCodeJ = 3927472;
    public static final int commandCodeK = 3927473;
}
