/*
 * Six consecutive task ids, 40000 (A) to 40005 (F), outside the request-code range.
 */
package com.jalnetec.app.atlasbook;

public final class TaskIdConstants {
    public static final int taskIdA = 40000;
    public static final int taskIdB = 40001;
    public static final int taskIdC = 40002;
    public static final int taskIdD = 40003;
    public static final int taskIdE = 40004;
    public static final int taskIdF = 40005;
}
