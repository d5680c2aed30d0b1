package com.jalnetec.pal.android.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalnetec.pal.store.NimStoreException;

/**
 * Access to the one database that holds every store as a table. All instances share a single
 * connection, so the batch transaction that SqliteStoreImpl opens on its insert thread covers the
 * inserts made through any store. The connection is closed when the last open instance is closed.
 */
public class DbAccess {
	static final String DATABASE_NAME = "nimstore.db";
	static final int DATABASE_VERSION = 1;

	private static SQLiteOpenHelper helper;
	private static int openCount;

	private boolean closed;

	public DbAccess(Context context) {
		synchronized (DbAccess.class) {
			if (helper == null) {
				Context appContext = context.getApplicationContext();
				helper = new OpenHelper(appContext != null ? appContext : context);
			}
			openCount++;
		}
	}

	/**
	 * @throws NimStoreException when the database cannot be opened
	 */
	public SQLiteDatabase getWritableDatabase() throws NimStoreException {
		try {
			return sharedHelper().getWritableDatabase();
		} catch (SQLiteException e) {
			throw new NimStoreException(e.getMessage(), e);
		}
	}

	/**
	 * @throws NimStoreException when the database cannot be opened
	 */
	public SQLiteDatabase getReadableDatabase() throws NimStoreException {
		try {
			return sharedHelper().getReadableDatabase();
		} catch (SQLiteException e) {
			throw new NimStoreException(e.getMessage(), e);
		}
	}

	/**
	 * Releases this instance; a second call does nothing.
	 */
	public void close() {
		synchronized (DbAccess.class) {
			if (closed) {
				return;
			}
			closed = true;
			openCount--;
			if (openCount == 0 && helper != null) {
				helper.close();
				helper = null;
			}
		}
	}

	private SQLiteOpenHelper sharedHelper() {
		synchronized (DbAccess.class) {
			if (closed || helper == null) {
				throw new NimStoreException("Store Closed");
			}
			return helper;
		}
	}

	/**
	 * Tables are created by the stores themselves, so the schema starts empty.
	 */
	static class OpenHelper extends SQLiteOpenHelper {
		OpenHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
