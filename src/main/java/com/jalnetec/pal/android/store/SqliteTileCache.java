/*
 * Turns a hash store, opened by name through the shared SqliteStoreFactory, into a tile cache and
 * passes each put, get and remove straight to it. open must run before any other call, because
 * mHashStore is set only there. reset clears the store, reopens it and reapplies the remembered
 * limit.
 */
package com.jalnetec.pal.android.store;

import android.content.Context;

import com.jalnetec.pal.store.IHashStore;
import com.jalnetec.pal.store.ITileCache;
import com.jalnetec.pal.store.NimStoreException;

public class SqliteTileCache implements ITileCache {
	public final static String TILE_CACHE_NAME = "nbitilecache";
	IHashStore mHashStore;
	SqliteStoreFactory mFactory;
	/**
	 * The limit is remembered so reset can reapply it; 200 is kept until setMaxRecords changes it.
	 */
	int mMaxRecords = 200;

	public SqliteTileCache(Context context) {
		mFactory = SqliteStoreFactory.getInstance(context);
	}

	@Override
	public void open() throws NimStoreException {
		mHashStore = (IHashStore) mFactory.openStore(TILE_CACHE_NAME, true);
	}

	@Override
	public void putTile(String key, byte[] data) throws NimStoreException {
		mHashStore.put(key, data);
	}

	@Override
	public byte[] getTile(String key) throws NimStoreException {
		return mHashStore.get(key);
	}

	@Override
	public boolean removeTile(String key) throws NimStoreException {
		return mHashStore.remove(key);
	}

	@Override
	public void setMaxRecords(int value) throws NimStoreException {
		mMaxRecords = value;
		mHashStore.setMaxRecords(value);
	}

	@Override
	public void reset() throws NimStoreException {
		mHashStore.clear();
		close();
		open();
		setMaxRecords(mMaxRecords);
	}

	@Override
	public void close() throws NimStoreException {
		mHashStore.close();
	}

	@Override
	public long getSize() {
		throw new UnsupportedOperationException();
	}
}
