/*
 * Performs one queued insert on the transaction thread and hands the new row id back to the
 * blocked addRecord caller through a one-slot queue. The shared transaction is opened only on
 * demand, so back-to-back inserts join one transaction. The idle task is re-armed after each
 * insert, so the transaction closes only after FLUSH_DELAY_MS pass with no new insert.
 */
package com.jalnetec.store.sqlite;

import android.content.ContentValues;

import java.util.concurrent.BlockingQueue;

class InsertTask implements Runnable {
    final SqliteStore store;
    final byte[] value;
    final BlockingQueue queue;
    final Thread thread;
    Throwable error;
    
    InsertTask(SqliteStore store, byte[] value, BlockingQueue queue, Thread thread) {
        this.store = store;
        this.value = value;
        this.queue = queue;
        this.thread = thread;
    }
    
    public void run() {
        int ans = -1;
        try {
            ContentValues values = new ContentValues();
            ans = -1;
            synchronized (SqliteStore.lock) {
                if (!SqliteStore.transactionOpen) {
                    SqliteStore.transactionThread.beginTransaction();
                    SqliteStore.transactionOpen = true;
                }
                values.put(store.valueColumn, value);       
                
                // insert returns the new rowid as a long, or -1 on failure, and the cast narrows
                // it to int.
                ans = (int) store.dbHelper.getWritableDatabase().insert(
                        "'" + store.tableName + "'", null, values);
                
                //followup with the idle task
                Runnable idleTask = store.getIdleTask();
                // Removing before posting leaves one pending idle task, and each insert pushes the
                // close back by the full delay.
                SqliteStore.handler.removeCallbacks(idleTask);
                SqliteStore.handler.postDelayed(idleTask, SqliteStore.FLUSH_DELAY_MS);
            }           
                 
            
        } catch(Throwable t) {
            //record the error
            ans = -1;
            // addRecord checks this field and repeats the insert on its own thread when it is set.
            error = t;
        } finally {
            //notify the caller
            try {
                // Runs even after a failure, so the caller blocked in take() is released.
                queue.put(ans);
            } catch (InterruptedException e) {
                thread.interrupt();
            }
        }
    }

}
