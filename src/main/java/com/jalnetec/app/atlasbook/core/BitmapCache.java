/*
 * Keeps tile bitmaps keyed by Long in insertion order, and evicts and recycles the oldest once the
 * map holds more than the largest cache size among the owner's overlays. pause and resume gate
 * every insertion, so while paused neither put nor putAll stores anything.
 */
package com.jalnetec.app.atlasbook.core;

import android.graphics.Bitmap;

import com.jalnetec.ui.tilemap.android.TileLoader;

import java.util.LinkedHashMap;
import java.util.Map;

class BitmapCache extends LinkedHashMap {

	final TileMapLoader owner;
	private boolean paused = false;

	BitmapCache(TileMapLoader l) {
		owner = l;
	}

	public synchronized Bitmap putBitmap(Long key, Bitmap value) {
		// While paused the bitmap is not stored and null is returned, so the caller sees the same
		// result as for a new key.
		if (paused) { return null; }
		return (Bitmap) super.put(key, value);
	}

	public synchronized void pause() {
		paused = true;
	}

	public synchronized void resume() {
		paused = false;
	}

	@Override
	public Object put(Object key, Object value) {
		return this.putBitmap((Long) key, (Bitmap) value);
	}

	public synchronized void putAll(Map map) {
		if (!paused) super.putAll(map);
	}

	// The capacity is the largest cache size among the overlays 0..4.
	@Override
	protected boolean removeEldestEntry(Map.Entry eldest) {
		int maxCacheSize = 0;
		for (int i = 0; i <= 4; i++) {
			if (owner.overlays.get(i) == null) {
				continue;
			}
			if (((TileLoader) owner.overlays.get(i)).getCacheSize() > maxCacheSize)
				maxCacheSize = ((TileLoader) owner.overlays.get(i)).getCacheSize();
		}

		// Runs after each insertion and removes at most the one eldest entry. With no overlays set
		// the limit is 0, so every insert evicts. The bitmap is recycled before it is removed, so
		// anyone still holding it can no longer draw it.
		if (this.size() > maxCacheSize) {
			((Bitmap) eldest.getValue()).recycle();
			return true;
		}
		return false;
	}

}
