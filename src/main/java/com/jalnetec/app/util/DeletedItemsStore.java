package com.jalnetec.app.util;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects the ids of deleted items under preference keys until the next sync sends them.
 * Appends go to an edit started by begin() and are written by commit().
 */
public class DeletedItemsStore {

	private final SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	private final Map<String, String> pending = new HashMap<>();

	public DeletedItemsStore(SharedPreferences prefs) {
		this.prefs = prefs;
	}

	public void begin() {
		editor = prefs.edit();
		pending.clear();
	}

	/**
	 * Adds text after what the key already holds, e.g. ";5;7" after ";3" gives ";3;5;7".
	 */
	public void append(String key, String text) {
		String value = (pending.containsKey(key) ? pending.get(key) : prefs.getString(key, "")) + text;
		pending.put(key, value);
		editor.putString(key, value);
	}

	public void commit() {
		editor.commit();
		editor = null;
	}
}
