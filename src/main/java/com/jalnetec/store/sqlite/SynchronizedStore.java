/*
 * Wraps another IStore so that each call runs while holding a lock object supplied by the caller.
 * Stores that share one lock therefore run their operations one at a time across threads. The
 * methods only forward, so results, checks and exceptions all come from the delegate.
 */
package com.jalnetec.store.sqlite;

import com.jalnetec.pal.store.IStore;
import com.jalnetec.pal.store.IStoreComparator;
import com.jalnetec.pal.store.NimRecordEnumerator;

public class SynchronizedStore implements IStore {
    private IStore delegate;
    private Object lock;

    /**
     * Neither argument is checked, and a null lock makes each method throw when it tries to
     * synchronize.
     */
    public SynchronizedStore(Object lock, IStore delegate) {
        this.lock = lock;
        this.delegate = delegate;
    }

    public int addRecord(byte[] data, int offset, int length, boolean commit) {
        synchronized(lock) {
            return delegate.addRecord(data, offset, length, commit);
        }
    }

    public void clear() {
        synchronized(lock) {
            delegate.clear();
        }
    }

    public void close() {
        synchronized(lock) {
            delegate.close();
        }
    }

    public void deleteRecord(int id, boolean commit) {
        synchronized(lock) {
            delegate.deleteRecord(id, commit);
        }
    }

    public NimRecordEnumerator enumerateRecords(IStoreComparator comparator) {
        synchronized(lock) {
            // Only creating the enumerator is guarded, and walking it later runs outside the lock.
            return delegate.enumerateRecords(comparator);
        }
    }

    public int getNextRecordId() {
        synchronized(lock) {
            return delegate.getNextRecordId();
        }
    }

    public int getNumRecords() {
        synchronized(lock) {
            return delegate.getNumRecords();
        }
    }

    public byte[] getRecord(int id) {
        synchronized(lock) {
            // With SqliteStore as the delegate, this lock stays held while getRecord waits for the
            // commit, which blocks other users of the same lock.
            return delegate.getRecord(id);
        }
    }

    public long getSize() {
        synchronized(lock) {
            return delegate.getSize();
        }
    }

    public void save() {
        synchronized(lock) {
            delegate.save();
        }
    }

    public void setRecord(int id, byte[] data, int offset, int length, boolean commit) {
        synchronized(lock) {
            delegate.setRecord(id, data, offset, length, commit);
        }
    }
   
  }
