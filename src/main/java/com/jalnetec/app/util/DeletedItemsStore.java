package com.jalnetec.app.util;

import android.content.SharedPreferences;

/**
 * Collects the ids of deleted items under preference keys until the next sync sends them.
 * Appends go to an edit started by begin() and are written by commit().
 */
public class DeletedItemsStore {

	private final SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	public DeletedItemsStore(SharedPreferences prefs) {
		this.prefs = prefs;
	}

	public void begin() {
		editor = prefs.edit();
	}

	/**
	 * Adds text after what the key already holds, e.g. ";5;7" after ";3" gives ";3;5;7".
	 */
	public void append(String key, String text) {
		editor.putString(key, prefs.getString(key, "") + text);
	}

	public void commit() {
		editor.commit();
		editor = null;
	}
}
