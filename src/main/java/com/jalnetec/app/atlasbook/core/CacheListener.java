/*
 * Is told the operation code of a cache change; 0 names an append, 1 a new cache.
 */
package com.jalnetec.app.atlasbook.core;

public interface CacheListener {
	public void onCacheChanged(int type);
	final static int CHANGE_APPEND =0;
	final static int CHANGE_NEW=1;
}
