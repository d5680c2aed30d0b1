/*
 * Fourteen consecutive request codes, 50000 (A) to 50013 (N). They lie in a different range from
 * TaskIdConstants (40000–40005), so the two sets cannot collide.
 */
package com.jalnetec.app.atlasbook;

public final class RequestCodeConstants {
    public static final int requestCodeA = 50000;
    public static final int requestCodeB = 50001;
    public static final int requestCodeC = 50002;
    public static final int requestCodeD = 50003;
    public static final int requestCodeE = 50004;
    public static final int requestCodeF = 50005;
    public static final int requestCodeG = 50006;
    public static final int requestCodeH = 50007;
    public static final int requestCodeI = 50008;
    public static final int requestCodeJ = 50009;
    public static final int requestCodeK = 50010;
    public static final int requestCodeL = 50011;
    public static final int requestCodeM = 50012;
    public static final int requestCodeN = 50013;
}
