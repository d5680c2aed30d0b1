/*
 * Commits any open insert transaction on the transaction thread. It then signals the waiting
 * caller, such as getRecord, through a one-slot queue, so the caller can read rows added inside
 * that transaction.
 */
package com.jalnetec.store.sqlite;

import java.util.concurrent.BlockingQueue;

class EndTransactionTask implements Runnable {
    
    final BlockingQueue queue;
    final Thread thread;
    final SqliteStore store;
    
    EndTransactionTask(SqliteStore store, BlockingQueue queue, Thread thread) {
        this.store = store;
        this.queue = queue;
        this.thread = thread;
    }
    
    public void run() {
        try {
            synchronized (SqliteStore.lock) {
                if (SqliteStore.transactionOpen) {
                    //end the pending transaction so the caller can read the records
                    SqliteStore.transactionThread.endTransaction();
                    SqliteStore.transactionOpen = false;
                }
            }
        } finally {
            //notify the caller
            try {
                queue.put(0);
            } catch (InterruptedException e) {
                // The put was interrupted, so the interrupt is passed on to the waiting caller's
                // thread rather than this one.
                thread.interrupt();
            }
        }
    }
}
