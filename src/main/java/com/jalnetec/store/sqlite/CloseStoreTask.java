package com.jalnetec.store.sqlite;

import java.util.concurrent.BlockingQueue;

/**
 * Posted by SqliteStore#flush() to end the transaction and stop the transaction thread.
 */
final class CloseStoreTask implements Runnable {
    
    final BlockingQueue queue;
    final Thread thread;
    CloseStoreTask(BlockingQueue queue, Thread thread) {
        this.queue = queue;
        this.thread = thread;
    }
    
    
    public void run() {
        //happens in the insert thread
        try {          
            synchronized (SqliteStore.lock) {
                // Without an open transaction, the thread and handler are left running.
                if (SqliteStore.transactionOpen) {
                    //close the transaction
                    SqliteStore.transactionThread.endTransaction();
                    SqliteStore.transactionOpen = false;
                    //Get rid of the thread, handler, and idle task.
                    SqliteStore.transactionThread.quit();
                    SqliteStore.transactionThread = null;
                    SqliteStore.handler = null;
                    SqliteStore.idleTask = null;
                }
            }
        } finally {
            //always notify the caller
            try {
                queue.put(0);
            } catch (InterruptedException e) {
                thread.interrupt();
            }
        }
    }
}
