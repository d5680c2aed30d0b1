package com.jalnetec.app.atlasbook.core.messages;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * A key and value table the provider opens and closes with the others; nothing in this build
 * reads or writes it.
 */
public class DenaryStore extends BaseTable {

    private final String table;

    public DenaryStore(Context context) {
        this(context, "denary");
    }

    /** The same kind of table under another name. */
    protected DenaryStore(Context context, String table) {
        super(context, "name");
        this.table = table;
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (name TEXT PRIMARY KEY, value TEXT)");
    }

    @Override
    protected String getTableName() {
        return table;
    }

    @Override
    protected String[] getColumnNames() {
        return new String[] { "name", "value" };
    }

    @Override
    protected ContentValues toValues(Object obj) {
        String[] pair = (String[]) obj;
        ContentValues values = new ContentValues();
        values.put("name", pair[0]);
        values.put("value", pair[1]);
        return values;
    }

    @Override
    protected Object fromCursor(Cursor c) {
        return new String[] { c.getString(0), c.getString(1) };
    }
}
