/*
 * Stand-in for the outside SDK: the progress of a long file operation: sizes in bytes and the percentage done.
 */
package com.jalnetec.pal.store;

public class FileOperationStatus {

    public long totalSize;

    public long deletedSize;

    public long percentage;
}
