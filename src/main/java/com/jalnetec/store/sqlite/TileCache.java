/*
 * Caches named image tiles in a hash store opened by SqliteStoreFactory under a fixed name. Gets,
 * puts and removes pass straight through. reset empties the store, reopens it and reapplies the
 * record limit.
 */
package com.jalnetec.store.sqlite;

import android.content.Context;

import com.jalnetec.pal.android.store.SqliteStoreFactory;
import com.jalnetec.pal.store.IHashStore;
import com.jalnetec.pal.store.ITileCache;

/**
 * Tile cache backed by a hash store from SqliteStoreFactory. open() must run before any other method.
 */
public class TileCache implements ITileCache {
	public static final String TILE_STORE_NAME = "nbitilecache";
	
	SqliteStoreFactory storeFactory;
	IHashStore store;
	/**
	 * Kept so reset can apply the same limit to the reopened store, and it stays 200 until
	 * setMaxRecords is called.
	 */
	int maxRecords = 200;
	
	public TileCache(Context context) {		
		storeFactory = SqliteStoreFactory.getInstance(context);
	}

	public void close() {
		store.close();
	}

	public long getSize() {
		throw new UnsupportedOperationException();
	}

	public byte[] getTile(String name) {
		return store.get(name);
	}

	public void open() {
		store = (IHashStore)storeFactory.openStore(TILE_STORE_NAME, true);
	}

	public void putTile(String name, byte[] image) {
		store.put(name, image);
	}

	public boolean removeTile(String name) {
		return store.remove(name);
	}

	public void reset() {
		store.clear();
		close();
		open();
		setMaxRecords(maxRecords);
	}

	public void setMaxRecords(int n) {
		maxRecords = n;
		store.setMaxRecords(n);
	}

}
