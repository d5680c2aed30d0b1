package com.jalnetec.store.sqlite;

import com.jalnetec.pal.android.store.SqliteStoreFactory;

/**
 * Runs before the process exits: commits the insert transactions that both store stacks keep
 * open between batches, so the rows written last are not lost, and drops the store factory.
 */
public final class ProcessCleanup {

    private ProcessCleanup() {
    }

    public static void run() {
        SqliteStore.flush();
        SqliteStoreFactory.resetInstance();
    }

    public static void cleanup() {
        run();
    }
}
