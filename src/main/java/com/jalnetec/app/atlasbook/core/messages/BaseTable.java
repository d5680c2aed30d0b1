package com.jalnetec.app.atlasbook.core.messages;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalnetec.app.util.AppException;
import com.jalnetec.app.util.LogHelper;

import java.util.ArrayList;

/**
 * One table of the app's database (atlasbook.db). Every table shares one connection. A subclass
 * names its table and columns, creates its table when it is built, and converts between its row
 * objects and column values.
 */
public abstract class BaseTable {

    static final String DATABASE_NAME = "atlasbook.db";

    private static DatabaseHelper helper;

    protected SQLiteDatabase db;

    /** The table's key column. */
    protected final String keyColumn;

    /**
     * Opens the shared database; the first table opened creates it.
     */
    protected BaseTable(Context context, String keyColumn) {
        this.keyColumn = keyColumn;
        this.db = open(context);
    }

    private static synchronized SQLiteDatabase open(Context context) {
        if (helper == null) {
            helper = new DatabaseHelper(context.getApplicationContext());
        }
        return helper.getWritableDatabase();
    }

    /**
     * Closes the shared connection and deletes the database file; the next table opened starts
     * empty.
     */
    static synchronized void destroy(Context context) {
        if (helper != null) {
            helper.close();
            helper = null;
        }
        context.deleteDatabase(DATABASE_NAME);
    }

    protected abstract String getTableName();

    protected abstract String[] getColumnNames();

    protected abstract ContentValues toValues(Object obj);

    protected abstract Object fromCursor(Cursor c) throws AppException;

    /**
     * The rows matching the selection as row objects, in the given order. A row that cannot be
     * read is skipped.
     */
    protected ArrayList query(String selection, String[] selectionArgs, String groupBy, String orderBy) {
        ArrayList rows = new ArrayList();
        Cursor c = db.query(getTableName(), null, selection, selectionArgs, groupBy, null, orderBy);
        try {
            while (c.moveToNext()) {
                try {
                    rows.add(fromCursor(c));
                } catch (AppException e) {
                    LogHelper.Logger.e(this, "bad row in " + getTableName());
                }
            }
        } finally {
            c.close();
        }
        return rows;
    }

    /**
     * Adds the row; returns its key, or -1 on failure.
     */
    public long insert(Object obj) {
        return db.insert(getTableName(), null, toValues(obj));
    }

    public int delete(long key) {
        return db.delete(getTableName(), keyColumn + " = ?", new String[] { String.valueOf(key) });
    }

    public int getCount() {
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + getTableName(), null);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /** Deletes every row. */
    public void clear() {
        db.delete(getTableName(), null, null);
    }

    /**
     * The shared connection stays open for the other tables.
     */
    public void close() {
    }

    /**
     * Creates the database; each table creates itself when it is first built.
     */
    static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
