/*
 * Stand-in for the outside SDK: the ids of a record store, one after the other.
 */
package com.jalnetec.pal.store;

public interface NimRecordEnumerator {

    boolean hasNextElement();

    int nextRecordId();
}
