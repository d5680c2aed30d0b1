/*
 * A looper thread that holds one write transaction on its own database connection, opened by
 * beginTransaction and committed by endTransaction. Tasks posted to its handler make these calls,
 * so both run on this thread.
 */
package com.jalnetec.store.sqlite;

import android.database.sqlite.SQLiteDatabase;
import android.os.HandlerThread;

import com.jalnetec.debug.Debug;
import com.jalnetec.pal.android.store.DbAccess;
import com.jalnetec.pal.store.NimStoreException;

class TransactionThread extends HandlerThread {
    
    private SQLiteDatabase database;
    private DbAccess helper;
    final SqliteStore store;
    
    /**
     * Constructs a new TransactionThread.
     */
    public TransactionThread(SqliteStore store) {
        super("InsertThread");
        this.store = store;
    } 
    
    public void beginTransaction() {
        Debug.log("beginTransaction", 2251799813685248L, (byte) 8);
        
        try {
            // A fresh helper for each transaction, which endTransaction closes again.
            helper = new DbAccess(store.context);
            database = helper.getWritableDatabase();
            database.beginTransaction();
        } catch(NimStoreException e) {
            // On failure the error is logged and both fields are cleared, so a later
            // endTransaction finds no database and only logs.
            Debug.log(e, 2251799813685248L);
            database = null;
            if (helper != null) {
                helper.close();
                helper = null;
            }
        }
    }
    
    public void endTransaction() {
        Debug.log("endTransaction", 2251799813685248L, (byte) 8);
        
        if (database != null) {
            try {
                // Marking success first makes endTransaction commit. endTransaction in finally
                // runs even if marking fails, and in that case it rolls back.
                database.setTransactionSuccessful();
            } catch(Exception e) {
               Debug.log(e, 2251799813685248L);
            } finally {
                database.endTransaction();
                if (helper != null) {
                    helper.close();
                    helper = null;
                }
            }
        } else {
            Debug.log("InsertThread db connection is NULL!", 2251799813685248L, (byte) 1);
        }
    }

}
