/*
 * Stores byte-array records as blob rows of one SQLite table, keyed by an autoincrement id. Reads,
 * updates and deletes run directly on the caller's thread. addRecord instead hands each insert to
 * a background transaction thread through a Handler, so back-to-back inserts share one
 * transaction. The static fields are shared by all instances and guarded by lock. An idle task
 * ends the transaction and stops the thread after FLUSH_DELAY_MS without inserts, while getRecord
 * and flush post tasks that commit it first so pending inserts become readable.
 */
package com.jalnetec.store.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.os.Message;

import com.jalnetec.debug.Debug;
import com.jalnetec.pal.android.store.DbAccess;
import com.jalnetec.pal.store.IStore;
import com.jalnetec.pal.store.IStoreComparator;
import com.jalnetec.pal.store.NimRecordEnumerator;
import com.jalnetec.pal.store.NimStoreException;

import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class SqliteStore implements IStore {
  /**
   * Delay before the idle task closes the transaction. It is also the longest that getRecord and
   * flush wait for a commit.
   */
  protected static final int FLUSH_DELAY_MS = 100;
  /**
   * IdleCloseTask checks for pending messages with this same value, 1.
   */
  private static final int MSG_INSERT = 1;
  
  protected String storeType = "NIMSTORE";
  protected String tableName;

  /**
   * One more than the largest id seen. It is volatile because addRecord calls on different threads
   * update it under lock while getNextRecordId reads it without the lock.
   */
  protected volatile int nextRecordId;

  
  
  Context context;

  protected DbAccess dbHelper;

  protected final String valueColumn = "value";
  /**
   * Most operations throw "Store Closed" when open is false, while getNumRecords and
   * enumerateRecords also depend on tableExists.
   */
  protected boolean tableExists;
  protected int version;
  protected boolean open;
  
  /**  Background thread that holds the open insert transaction. */
  static TransactionThread transactionThread;
  /**  Handler of the transaction thread; null while no transaction thread is running. */
  static Handler handler;
  /**  Task that ends the transaction and stops the thread once no insert is pending. */
  static Runnable idleTask;
  /**  Whether we have a transaction open.  Modifications should be in synchronized blocks. */
  static boolean transactionOpen;


  /** Locking object for the above static fields. */
  static final Object lock = new Object();

  public SqliteStore( Context context, String tableName ) {
    // Opens without checking or creating the table, so tableExists stays false and nextRecordId
    // starts at 0.
    dbHelper = new DbAccess( context );
	this.context = context;
    this.tableName = tableName;
    open = true;
  }

  public SqliteStore( Context context, String tableName, boolean justCreated ) {
    this.context = context;
    SQLiteDatabase db = null;
    
    Cursor  record = null;
    Cursor  cursor = null;
    
    try {
      dbHelper = new DbAccess( context );
      // Open db
      db = dbHelper.getWritableDatabase();
      // Stops this connection from waiting for writes to reach disk, trading durability for speed.
      db.execSQL( "PRAGMA synchronous = OFF" );
      // See if table exists
      this.tableName = tableName;
      
      // A schema row of type table with this name means the table is already there.
      record = db.rawQuery( "SELECT * FROM  'Sqlite_master' where type='table' and name='" + tableName + "'" , null);
      if ( record != null && record.getCount() > 0 ) {
          tableExists = true;          
          record.close();
          record = null;
          
      } else {
          if ( record != null ) {
              record.close();
              record = null;
          }
          if ( justCreated ) {
              db.execSQL( "CREATE TABLE IF NOT EXISTS  '"
                      + tableName
                      + "' (id INTEGER PRIMARY KEY AUTOINCREMENT, "  + valueColumn + " BLOB);" );
              tableExists = true;
            
          } else {
            // Without justCreated, a missing table leaves the store closed, so later calls throw
            // "Store Closed".
            open = false;
            tableExists = false;
          }
        }
      
    if ( tableExists ) {
        version = db.getVersion();
        String sql_cmdS = "SELECT MAX(id)  FROM '" + tableName + "'";
        cursor = db.rawQuery(sql_cmdS, null);
        if ( cursor != null && cursor.moveToFirst() ) {
          // For example, a table whose top id is 41 gives nextRecordId 42.
          nextRecordId = cursor.getInt(0) + 1;
          tableExists = true;
          open = true;
        }
        if ( cursor != null ) {
        cursor.close();
        }
        cursor = null;   
    
    }
    
    } catch ( NimStoreException e ) {
      // Only NimStoreException is caught, and tableExists and open keep whatever values were set
      // before the failure.
      Debug.log( e, 2251799813685248L, (byte) 1 );

    } finally {
      // Closes cursors left open by an exception, since normal paths null them after closing.
      if ( record != null ) {
        record.close();
        record = null;
      }
      if ( cursor != null ) {
        cursor.close();
        cursor = null;
      }
    }
  }

  public void save() {
    // This is a no-op on this platform
  }

  public void close() {
    // After this, every method that checks open throws.
    dbHelper.close();
    context = null;
    open = false;
  }

  public long getSize() {
    // Reports 0 whatever the table holds.
    return 0;
  }

  public int getNumRecords() {
    int ans = 0;
    Cursor cursor = null;
    if ( tableExists ) {
      try {
        // Returns 0 when the table is missing or the query fails, since errors here are only
        // logged.
        String sql_cmdS = "SELECT COUNT(" + "id" + ") FROM '" + tableName + "'";
        cursor = dbHelper.getReadableDatabase().rawQuery( sql_cmdS, null );
        if ( cursor != null && cursor.moveToFirst() ) {
          ans = cursor.getInt( 0 );
        }
      } catch ( Exception e ) {
          Debug.log( e, 2251799813685248L, (byte) 1 );
      } finally {
        if ( cursor != null ) {
          cursor.close();
          cursor = null;
        }
      }
    }
    return ans;
  }

  public NimRecordEnumerator enumerateRecords( IStoreComparator comparator ) {
    // The enumerator reads all rows while it is being built here.
    if ( tableExists && open ) {
      return new RecordEnumerator( this, comparator );
    }
    throw new NimStoreException( "Store Closed" );
  }

  public byte[] getRecord( int id ) {
    if ( open ) {
        //adding record require a transaction.  if the transaction is opened, we need
      //to flush them before we can get the record.
      Thread caller = Thread.currentThread();
      BlockingQueue queue = null;
      synchronized (lock) {
          // Only when inserts left a transaction open, this cancels the idle close and posts
          // EndTransactionTask to commit on the transaction thread.
          if (transactionOpen) {
              queue = new ArrayBlockingQueue(1);
              handler.removeCallbacks(getIdleTask());
              handler.post(new EndTransactionTask(this, queue, caller));
          }
      }
      
      if (queue != null) {
          //wait until the db transaction is closed
          try {
              // Waits up to FLUSH_DELAY_MS, and after a timeout or an interrupt the read goes
              // ahead anyway.
              queue.poll(FLUSH_DELAY_MS, TimeUnit.MILLISECONDS);
          } catch (InterruptedException e) {}
      }
      Cursor cursor = null;
      byte[] ans = null;
      try {
        cursor = dbHelper.getReadableDatabase().rawQuery(
        "SELECT " + valueColumn + "  FROM '" + tableName + "' WHERE id = "
                  + id, null );

        if ( cursor != null ) {
          if ( cursor.moveToFirst() ) {
            // Returns null when no row has this id.
            ans = cursor.getBlob( 0 );
          }
          cursor.close();
          cursor = null;
        }
      } catch ( Exception e ) {
        // Any query error is rethrown as NimStoreException with the cause kept.
        throw new NimStoreException( e.getMessage(), e );
      } finally {
        if ( cursor != null ) {
          cursor.close();
          cursor = null;
        }
      }
      return ans;
    }
    throw new NimStoreException( "Store Closed" );

  }

  public void setRecord( int id, byte[] data, int offset, int length,
      boolean commit ) {
    if ( open ) {
      ContentValues values;
      try {
        values = new ContentValues();
        // range copies just the requested slice. For example, offset 2 and length 3 of a 10-byte
        // array give bytes 2 to 4.
        values.put( valueColumn, range( data, offset, length ) );
        // update returns the number of changed rows. A result of 0 means no row has this id, so
        // the data is added as a new record with a newly assigned id.
        if ( dbHelper.getWritableDatabase().update( "'" + tableName + "'", values,
            "id=?", new String[] { String.valueOf( id ) } ) == 0 ) {
          addRecord( data, offset, length, true );
        }
      } catch ( Exception e ) {
        throw new NimStoreException( e.getMessage(), e );
      }
    } else {
      throw new NimStoreException( "Store Closed" );
    }
  }

  public int addRecord( byte[] data, int offset, int length, boolean commit )  {
	
   // Boxed so the value taken from the queue can be checked for null below.
   Integer ans = -1;
   if ( open ) {
       data = range( data, offset, length );
       Thread caller = Thread.currentThread();
       // One-slot queue through which InsertTask returns the row id to this thread.
       BlockingQueue queue = new ArrayBlockingQueue(1);
       InsertTask task = new InsertTask(this, data, queue, caller);
       
       synchronized (lock) {
           // No handler means no transaction thread, so one is started and a handler bound to its
           // looper. getLooper blocks until that looper is ready.
           if (handler == null) {
               //we start the transaction thread and the handler
               TransactionThread it = transactionThread = new TransactionThread(this);
               it.start();
               handler = new Handler(it.getLooper());
           } else {
               //cancel the idle task
               Runnable idleTask = getIdleTask();
               // Cancels the pending idle close so the thread stays up for this insert, and
               // InsertTask posts it again afterwards.
               handler.removeCallbacks(idleTask);
           }
           //schedule the insert task
           Message msg = Message.obtain(handler, task);
           // The MSG_INSERT tag lets IdleCloseTask see queued inserts through hasMessages.
           msg.what = MSG_INSERT;
           handler.sendMessage(msg);
       }
       
       //wait for the insert to finish
       boolean interrupted = false;
       // take() is retried after an interrupt because the insert is already queued and will still
       // report. The interrupt flag is restored afterwards.
       while (true) {
           try {
               ans = (Integer)queue.take();
               break;
           } catch (InterruptedException e) {
               //interrupted while waiting: keep waiting for the queued insert
               interrupted = true;
           }
       }
       if (interrupted) {
           Thread.currentThread().interrupt();
       }
       
       //retry the insertion on the calling thread
       if (task.error != null || ans == null) {
           
           // When the background insert threw, this removes the task and the idle close. If a
           // transaction is still open, it posts the idle task at once so the transaction gets
           // closed.
           synchronized (lock) {
               if (handler != null) {
                   //clean up the handler
                   handler.removeCallbacks(task);
                   handler.removeCallbacks(getIdleTask());
                   if (transactionOpen) {
                       handler.post(getIdleTask());
                   }
               }
           }
           
           //retry it on the calling thread
           ContentValues values = new ContentValues();
           try {
               values.put(valueColumn, data);              
               
               // Repeats the insert directly on the calling thread, and a SQLiteException here is
               // rethrown as NimStoreException.
               ans = (int) dbHelper.getWritableDatabase().insert("'" + tableName + "'", null, values);              
           } catch (SQLiteException e) {           
             throw new NimStoreException( e.getMessage(), e );
           }
       }
     
     synchronized (lock) {
       // Raises nextRecordId past the new id. For example, ans 42 with nextRecordId 40 gives 43,
       // and a -1 result leaves it unchanged.
       if ( ans != null && ans >= nextRecordId ) {
         nextRecordId = ans + 1;
       }
     }
   } else {
     throw new NimStoreException( "Store Closed" );
   }

   return ans;
  }

  /**
   * Failures are logged and thrown.
   */
  public void deleteRecord( int recordID, boolean commit ) {
    if ( open ) {
      try {
        // An id with no row deletes nothing and raises no error.
        dbHelper.getWritableDatabase().delete(
            "'" + tableName + "'",
            "id =" + recordID, null );
      } catch ( SQLiteException e ) {
        Debug.log( e, 2251799813685248L, (byte) 1 );
        throw new NimStoreException( e.getMessage(), e );
      }

    } else {
      throw new NimStoreException( "Store Closed" );
    }

  }

  public int getNextRecordId() {
    return nextRecordId;
  }

  private static byte[] range( byte[] data, int offset, int length ) {
    // Returns data itself when it is null or the slice is the whole array, and otherwise a copy of
    // length bytes starting at offset.
    if ( data == null || ( offset == 0 && length == data.length ) ) {
      return data;
    }
    return Arrays.copyOfRange( data, offset, offset + length );
  }

  public void clear() {
    // A closed store is skipped silently here, unlike the other writers.
    if ( open ) {
      try {
        // Removes every row but keeps the table, and under AUTOINCREMENT ids already used are not
        // handed out again.
        dbHelper.getWritableDatabase().execSQL( "DELETE" + " FROM '" + tableName + "'" );
      } catch ( SQLiteException e ) {
        throw new NimStoreException( e.getMessage(), e );
      }
    }

  }
  
  /**
   * Static, so it commits and stops the shared transaction thread for all stores by posting
   * CloseStoreTask and waiting up to FLUSH_DELAY_MS.
   */
  static public void flush() {
      Thread caller = Thread.currentThread();
      BlockingQueue queue = null;
      synchronized (lock) {
          if (transactionOpen && handler != null && transactionThread != null) {
              queue = new ArrayBlockingQueue(1);
              //cancel the idle task on the handler because we are taking care of the final close operation
              if (idleTask != null) {
                  handler.removeCallbacks(idleTask);
              }
              handler.post(new CloseStoreTask(queue, caller));
          }
      }

      if (queue != null) {
          //wait until the db transaction is closed
          try {
              queue.poll(FLUSH_DELAY_MS, TimeUnit.MILLISECONDS);
          } catch (InterruptedException e) {}
      }
  }
  
  Runnable getIdleTask() {
      // Created on demand, with one instance shared by every store until a close task clears it.
      // Each caller shown holds lock when calling this.
      if (idleTask == null) {
          idleTask = new IdleCloseTask(this);
      }
      return idleTask;
  }

boolean isTableExists() {
	return tableExists;
}
  
}
