/*
 * Runs on the transaction thread after an insert's delay. If no insert message is still queued, it
 * commits the open transaction, stops the thread and clears the shared handler and idle task, so
 * the next addRecord starts a fresh thread.
 */
package com.jalnetec.store.sqlite;

class IdleCloseTask implements Runnable {
    
    final SqliteStore store;

    IdleCloseTask(SqliteStore store) {
        this.store = store;
    }
    
    public void run() {
        
        //happens in the insert thread
        synchronized (SqliteStore.lock) {
            // 1 is the "what" code of queued insert messages
            if (SqliteStore.transactionOpen &&
                    !SqliteStore.handler.hasMessages(1)) {
                    SqliteStore.transactionThread.endTransaction();
                    SqliteStore.transactionOpen = false;
                    SqliteStore.transactionThread.quit();
                    SqliteStore.transactionThread = null;
                    SqliteStore.handler = null;
                    SqliteStore.idleTask = null;
            }
        }
    }

}
