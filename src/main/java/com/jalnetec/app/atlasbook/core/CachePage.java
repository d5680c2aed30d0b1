/*
 * One page of a CacheEntry: an inclusive index span whose size leaves out skipCount results, so
 * 10..19 skipping 2 gives 8.
 */
package com.jalnetec.app.atlasbook.core;

class CachePage {
    final CacheEntry owner;
    int startIndex;
    int endIndex;
    int skipCount;

    CachePage(CacheEntry owner) {
        this.owner = owner;
        skipCount=0;
    }

    int getSize() {
        int total = endIndex - startIndex + 1;
        total -= this.skipCount;
        return total;
    }
}
