/*
 * Stand-in for the outside SDK: the order of records in an enumeration: negative, zero or positive as for a Comparator.
 */
package com.jalnetec.pal.store;

public interface IStoreComparator {

    int compare(byte[] first, byte[] second);
}
