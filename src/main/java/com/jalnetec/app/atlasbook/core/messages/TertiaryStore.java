package com.jalnetec.app.atlasbook.core.messages;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.jalnetec.app.atlasbook.core.PlaceSource;
import com.jalnetec.app.atlasbook.core.SearchType;

import java.util.ArrayList;

/**
 * The search history: what the user searched for, by type (the search screen's source type),
 * the text, the encoded result parameters and the time. The same text of the same type is kept
 * once, with its latest time.
 */
public class TertiaryStore extends BaseTable {

    static final String ID = "historyId";
    static final String TYPE = "type";
    static final String TERM = "term";
    static final String PARAMS = "params";
    static final String MOD_TIME = "clientModTime";

    public TertiaryStore(Context context) {
        super(context, ID);
        db.execSQL("CREATE TABLE IF NOT EXISTS history (" + ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT, " + TYPE + " INTEGER, " + TERM + " TEXT, "
                + PARAMS + " TEXT, " + MOD_TIME + " LONG)");
    }

    @Override
    protected String getTableName() {
        return "history";
    }

    @Override
    protected String[] getColumnNames() {
        return new String[] { ID, TYPE, TERM, PARAMS, MOD_TIME };
    }

    @Override
    protected ContentValues toValues(Object obj) {
        SearchResultItem item = (SearchResultItem) obj;
        ContentValues values = new ContentValues();
        values.put(TYPE, item.getType());
        values.put(TERM, item.getTerm());
        values.put(PARAMS, item.getParams());
        values.put(MOD_TIME, System.currentTimeMillis());
        return values;
    }

    @Override
    protected Object fromCursor(Cursor c) {
        return new SearchResultItem(c.getInt(c.getColumnIndex(TYPE)),
                c.getString(c.getColumnIndex(TERM)), c.getString(c.getColumnIndex(PARAMS)));
    }

    /**
     * Adds a search; an older entry of the same type and text is replaced.
     */
    public void add(int type, String term, String params) {
        if (term == null || term.trim().length() == 0) {
            return;
        }
        db.delete(getTableName(), TYPE + " = ? AND " + TERM + " = ?",
                new String[] { String.valueOf(type), term });
        insert(new SearchResultItem(type, term, params != null ? params : ""));
    }

    /** Records a search of the search screens; the type is the search type's number. */
    public void record(SearchType type, String text) {
        add(type.ordinal(), text, text);
    }

    /** Records a place picked from another source, such as a contact. */
    public void addEntry(PlaceSource source, String name) {
        add(source.getCode(), name, name);
    }

    /** The newest text searched; "" when the history is empty. */
    public String getLastText() {
        ArrayList rows = query(null, null, null, MOD_TIME + " DESC, " + ID + " DESC");
        return rows.isEmpty() ? "" : ((SearchResultItem) rows.get(0)).getTerm();
    }

    /** The newest texts of every type, at most count. */
    public String[] getLatestPhrases(int count) {
        ArrayList rows = query(null, null, null, MOD_TIME + " DESC, " + ID + " DESC");
        int n = Math.min(count, rows.size());
        String[] phrases = new String[n];
        for (int i = 0; i < n; i++) {
            phrases[i] = ((SearchResultItem) rows.get(i)).getTerm();
        }
        return phrases;
    }

    /** The texts of one type, newest first (as stored, with their parameters). */
    public String[] getEntries(int type) {
        ArrayList rows = query(TYPE + " = ?", new String[] { String.valueOf(type) }, null,
                MOD_TIME + " DESC, " + ID + " DESC");
        String[] entries = new String[rows.size()];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = ((SearchResultItem) rows.get(i)).getParams();
        }
        return entries;
    }

    /**
     * The newest entries of the types, at most limit, each as {type, params}.
     */
    public ArrayList getEntries(int[] types, int limit) {
        StringBuffer in = new StringBuffer();
        String[] args = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            in.append(i == 0 ? "?" : ",?");
            args[i] = String.valueOf(types[i]);
        }
        ArrayList rows = query(TYPE + " IN (" + in + ")", args, null,
                MOD_TIME + " DESC, " + ID + " DESC");
        ArrayList entries = new ArrayList();
        for (int i = 0; i < rows.size() && i < limit; i++) {
            SearchResultItem item = (SearchResultItem) rows.get(i);
            entries.add(new String[] { String.valueOf(item.getType()), item.getParams() });
        }
        return entries;
    }

    /** Every entry as a SearchResultItem, ordered by the column. */
    public ArrayList getEntries(String column, boolean ascending) {
        return query(null, null, null, column + (ascending ? " ASC" : " DESC"));
    }

    /** This store; its callers ask for the history model. */
    public TertiaryStore getHistoryModel() {
        return this;
    }
}
