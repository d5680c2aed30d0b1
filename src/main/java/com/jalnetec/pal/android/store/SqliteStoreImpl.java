/*
 * Keeps a record store as one SQLite table of auto-increment ids and blob values behind the IStore
 * interface. Reads, updates and deletes run on the calling thread. addRecord hands each insert to
 * one shared background HandlerThread, which begins a transaction on the first insert and keeps it
 * open across later inserts. A delayed end-batch callback, reposted after each insert, commits and
 * stops that thread about 100 ms after the last insert. getRecord and closeTransactions instead
 * end the batch at once. The batch state is static and guarded by LOCK, so every instance shares
 * it.
 */
package com.jalnetec.pal.android.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.jalnetec.debug.Debug;
import com.jalnetec.pal.store.IStore;
import com.jalnetec.pal.store.IStoreComparator;
import com.jalnetec.pal.store.NimRecordEnumerator;
import com.jalnetec.pal.store.NimStoreException;

import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class SqliteStoreImpl implements IStore {
	protected DbAccess db;
	protected boolean storeExist;
	protected boolean storeOpen;
	protected String storeName;
	protected int currentVersion;
	/**
	 * One past the highest id known; a table whose MAX(id) is 41 starts at 42, and addRecord
	 * raises it after each insert.
	 */
	protected volatile int nextRecordID;
	protected String TAG = "NIMSTORE";
	protected final static int BATCH_THRESHOLD = 100;
	protected final String col_value = "value";

	/**
	 * Does no table lookup, so storeExist stays false: enumerateRecords throws and getNumRecords
	 * returns 0 for stores built this way, while the record methods still run.
	 */
	public SqliteStoreImpl(Context context, String storeName) {
		db = new DbAccess(context);
		this.context = context;
		this.storeName = storeName;
		storeOpen = true;
	}
	
	public SqliteStoreImpl(Context context, final String storeName, boolean create) {
		Cursor tableCursor = null;
		Cursor rec = null;
		this.context = context;
		try {
			db = new DbAccess(context);
			SQLiteDatabase sqlDb = db.getWritableDatabase();
			sqlDb.execSQL("PRAGMA synchronous = OFF");
			/*
			 * By default, SQLite does paranoid filesystem syncs between modifications
			 * This can lead to a significant write slowdown, so turn this off
			 */
			this.storeName = storeName;
			// A row in sqlite_master with type 'table' and this name means the store already
			// exists.
			tableCursor = sqlDb.rawQuery("SELECT * FROM  \'Sqlite_master\' where type=\'table\' and name=\'" + storeName + "\'", null);
			if (tableCursor != null && tableCursor.getCount() > 0) {
				storeExist = true;
				tableCursor.close();
				tableCursor = null;
			} else {
				if (tableCursor != null) {
					tableCursor.close();
					tableCursor = null;
				}
				// Without create, both flags stay false, so the record methods later throw "Store
				// Closed".
				if (create) {
					sqlDb.execSQL("CREATE TABLE IF NOT EXISTS  '" + storeName
							+ "' (id INTEGER PRIMARY KEY AUTOINCREMENT, value BLOB);");
					storeExist = true;
				} else {
					storeOpen = false;
					storeExist = false;
				}
			}
			if (storeExist) {
				// getVersion reads the database's user version, which is shared by every table in
				// the file rather than kept per store.
				currentVersion = sqlDb.getVersion();
				rec = sqlDb.rawQuery("SELECT MAX(id)  FROM '" + storeName + "'", null);
				// storeOpen becomes true only when the MAX(id) query yields a row.
				if (rec != null && rec.moveToFirst()) {
					nextRecordID = rec.getInt(0) + 1;
					storeExist = true;
					storeOpen = true;
				}
				if (rec != null) {
					rec.close();
					rec = null;
				}
			}
		} catch (NimStoreException se) {
			Debug.log(se, 2251799813685248L, (byte) 1);
		} finally {
			// These closes run only when an exception left the try before its own close calls.
			if (tableCursor != null) { 
				tableCursor.close();
			}
			if (rec != null) { 
				rec.close();
			}
		}
	}

	boolean storeExists() {
		return storeExist;
	}

	@Override
	public void close() {
		db.close();
		context = null;
		storeOpen = false;
	}

	@Override
	public NimRecordEnumerator enumerateRecords(IStoreComparator lengthComparator) throws NimStoreException {
		if (!storeExist || !storeOpen)
			throw new NimStoreException("Store Closed");
		return new NimRecordEnumeratorImpl(lengthComparator);
	}

	@Override
	public int getNextRecordId() throws NimStoreException {
		return nextRecordID;
	}

	@Override
	public int getNumRecords() {
		int numRecords = 0;

		if (storeExist) {
			Cursor rec = null;
			try {
				rec = db.getReadableDatabase().rawQuery("SELECT COUNT(id) FROM '" + storeName + "'", null);
				if (rec != null && rec.moveToFirst()) {
					numRecords = rec.getInt(0);
				}
			} catch (Exception e) {
				Debug.log(e, 2251799813685248L, (byte) 1);
			} finally {
				if (rec != null) {
					rec.close();
					rec = null;
				}
			} 
		}
		return (numRecords);
	}

	@Override
	public byte[] getRecord(int recordId) throws NimStoreException {
		if (!storeOpen)
			throw new NimStoreException("Store Closed");
		
		// Kept so the worker can re-interrupt this caller if its hand-off put is interrupted.
		final Thread calledThread = Thread.currentThread();
		BlockingQueue<Integer> ret = null;
		synchronized(LOCK) {
			// An open batch holds uncommitted inserts on the insert thread, so the delayed end is
			// cancelled and the commit is posted to that thread to run now.
			if(batchStarted) {
				ret = new ArrayBlockingQueue<Integer>(1);
			    insertHandler.removeCallbacks(getEndBatchCallback());
			    final BlockingQueue<Integer> queue = ret;
			    insertHandler.post(new Runnable() {
					@Override
					public void run() {
						try {
							synchronized(LOCK) {
								if(batchStarted) {
									insertThread.endTransaction();
									batchStarted = false;
								}
							}
						}finally {
							try {
								queue.put(0);
							} catch (InterruptedException e1) {
								calledThread.interrupt();
							}
						}
					}});
			}
		}
		
		if (ret != null) {
			try {
				// Waits at most 100 ms; on timeout or interruption the read goes ahead anyway, and
				// the interrupt is not restored.
				ret.poll(100, TimeUnit.MILLISECONDS);
			} catch (InterruptedException interrupted) {
			}
		}
			
		
		byte[] data = null;
		Cursor rec = null;
		try {
			// data stays null when no row has this id.
			rec = db.getReadableDatabase().rawQuery("SELECT value  FROM '" + storeName + "' WHERE id = " + recordId, null);
			if (rec != null) {
				if (rec.moveToFirst()) {
					data = rec.getBlob(0);
				}
				rec.close();
				rec = null;
			}
		} catch (Exception e) {
			throw new NimStoreException(e.getMessage(), e);
		} finally {
			if (rec != null) {
				rec.close();
				rec = null;
			}
		} 
		return data;
	}

	@Override
	public void clear() {
		// Removes every row but leaves nextRecordID unchanged.
		if (storeOpen) {
			try {
				db.getWritableDatabase().execSQL("DELETE FROM '" + storeName + "'");
			} catch (SQLiteException se) {
				throw new NimStoreException(se.getMessage(), se);
			} 
		}
	}

	@Override
	public int addRecord(final byte[] data, final int offset, final int numBytes, boolean save) throws NimStoreException {
		if (!storeOpen)
			throw new NimStoreException("Store Closed");
		Integer id = -1;
		final Thread calledThread = Thread.currentThread();
		// One-slot queue that carries the new row id, or -1, from the insert thread back to this
		// caller; failure carries any thrown error.
		final BlockingQueue<Integer> ret = new ArrayBlockingQueue<Integer>(1);
		final Throwable[] failure = new Throwable[1];
		
		final Runnable runInsert = new Runnable() {
			@Override
			public void run(){
				int id = -1;
				try {
					ContentValues cv = new ContentValues();
					synchronized(LOCK){
						// The first insert after the thread starts, or after a commit, opens the
						// transaction, and later inserts join the same batch.
						if(!batchStarted) {
							insertThread.beginTransaction();
							batchStarted = true;
						}
						cv.put(col_value, slice(data, offset, numBytes));
						id = (int) db.getWritableDatabase().insert("'" + storeName + "'", null, cv);
						Runnable callback = getEndBatchCallback();
						insertHandler.removeCallbacks(callback);
						// Pushing the end callback 100 ms past each insert keeps the batch open
						// while inserts keep arriving.
						insertHandler.postDelayed(callback, 100);
					}
				}catch(Throwable t) {
					id = -1;
					// The per-call failure holder tells the waiting caller that the worker failed.
					failure[0] = t;
				}finally {
					try {
						ret.put(id);
					} catch (InterruptedException e) {
						calledThread.interrupt();
					}
				}
			}
		};
		synchronized(LOCK){
			// The thread is started lazily, either on the first add or after the end callback has
			// stopped it; getLooper blocks until the new thread's looper exists.
			if (insertHandler == null){
				insertThread = new InsertThread();
				insertThread.start();
				insertHandler = new Handler(insertThread.getLooper());
			}else{ 
				// Cancelling the pending end here keeps it from committing between this point and
				// the queued insert.
				Runnable callback = getEndBatchCallback();
				insertHandler.removeCallbacks(callback);
			}
			Message insertMessage = Message.obtain(insertHandler, runInsert);
			// The what tag lets the end callback use hasMessages to see inserts that are still
			// queued.
			insertMessage.what = INSERT_MESSAGE_ID;
			insertHandler.sendMessage(insertMessage);
		}
		try {
			// Blocks until the worker puts a value; an interruption gives up with id -1.
			id = ret.take();
		} catch (InterruptedException e1) {
			id = -1;
		}
		if(failure[0] != null || id == null) {
			// After a worker failure, this drops the queued insert and the pending end, posts an
			// immediate commit if a batch is open, then retries the insert on the calling thread,
			// where SQLite errors become NimStoreException.
			synchronized(LOCK){
				if(insertHandler != null) {
				    insertHandler.removeCallbacks(runInsert);
					insertHandler.removeCallbacks(getEndBatchCallback());
					if(batchStarted) {
						insertHandler.post(getEndBatchCallback());
					}
				}
			}
			ContentValues cv = new ContentValues();
			try {
				cv.put(col_value, slice(data, offset, numBytes));
				id = (int) db.getWritableDatabase().insert("'" + storeName + "'", null, cv);
			}catch (SQLiteException se) {
				throw new NimStoreException(se.getMessage(), se);
			}
		}
		synchronized(LOCK){
			// If the insert returned 57 while nextRecordID was 50, it becomes 58; -1 leaves it
			// unchanged.
			if(id != null && id >= nextRecordID) {
				nextRecordID = id + 1;
			}
		}
		return id;
	}
	
	@Override
	public void deleteRecord(int recordId, boolean save) throws NimStoreException {
		if (!storeOpen)
			throw new NimStoreException("Store Closed");
		try {
			// Failures are logged and thrown.
			db.getWritableDatabase().delete("'" + storeName + "'", "id =" + recordId, null);
		} catch (SQLiteException se) {
			Debug.log(se, 2251799813685248L, (byte) 1);
			throw new NimStoreException(se.getMessage(), se);
		} 
	}

	@Override
	public void save() throws NimStoreException {
		// No Op...
	}

	@Override
	public void setRecord(int recordId, byte[] data, int offset, int numBytes, boolean save) throws NimStoreException {
		if (!storeOpen)
			throw new NimStoreException("Store Closed");
		try {
			ContentValues cv = new ContentValues();
			cv.put(col_value, data);
			int rowsAffected = db.getWritableDatabase().update("'" + storeName + "'", cv, "id=?", new String[]{String.valueOf(recordId)});
			if (rowsAffected == 0) {
				addRecord(data, offset, numBytes, true);
			}
		} catch (Exception e) {
			throw new NimStoreException(e.getMessage(), e);
		} 
	}
	
	@Override
	public long getSize() {
		return 0;
	}

	/**
	 * Walks the ids in the order the table query returned them, using the rows loaded once at
	 * construction.
	 */
	class NimRecordEnumeratorImpl implements NimRecordEnumerator, java.util.Comparator<Object> {
		private RecordHeader records[];
		private IStoreComparator comparator;
		private int currentIndex;

		NimRecordEnumeratorImpl(IStoreComparator comp) {
			// Empty until initHeaders sizes it from the rows its own query returns.
			records = new RecordHeader[0];
			initHeaders();
			if (comp != null) {
				comparator = comp;
				comparator = null;
			}
			currentIndex = 0;
		}

		private void initHeaders() {
			Cursor rec = null;
			try {
				rec = db.getReadableDatabase().rawQuery("SELECT id, value  FROM '" + storeName + "'", null);
				// The array is sized to the row count, so the loop fills every slot.
				records = new RecordHeader[rec.getCount()];
				int count = 0;
				// initialize the records
				while (rec.moveToNext()) {
					RecordHeader rHeader = new RecordHeader();
					int id = rec.getInt(0);
					byte[] data = rec.getBlob(1);
					rHeader.recordHeader = data;
					rHeader.recordID = id;
					records[count] = rHeader;
					count++;
				}
			} catch (Exception e) {
				Debug.log(e, 2251799813685248L, (byte) 1);
			} finally {
				if (rec != null) {
					rec.close();
					rec = null;
				}
			} 
		}

		@Override
		public boolean hasNextElement() {
			return (currentIndex < records.length);
		}

		@Override
		public int nextRecordId() {
			// Past the end, this throws instead of returning an id.
			if (currentIndex >= records.length) {
				throw new NimStoreException("No More Records");
			}
			int nValue = records[currentIndex].recordID;
			currentIndex++;
			return nValue;
		}

		/**
		 * Compares the specified objects for their ordering property.
		 * 
		 * @param lhs the left-hand object.
		 * @param rhs the right-hand object.
		 * @return a negative integer, zero, or a positive integer as the first argument is less than, equal to, or greater than the second.
		 */
		@Override
		public int compare(Object lhs, Object rhs) {
			return comparator.compare(((RecordHeader) lhs).recordHeader, ((RecordHeader) rhs).recordHeader);
		}

		void clear() {
			records = null;
			comparator = null;
			currentIndex = 0;
		}
	}

	/**
	 * Pairs a row id with that row's full value blob.
	 */
	class RecordHeader {
		int recordID;
		byte[] recordHeader;
	}
	
	private Context context;
	/**
	 * Static, so all stores share one insert thread, handler, batch flag and end callback; every
	 * access goes through LOCK.
	 */
	static private boolean batchStarted;
	static private InsertThread insertThread;
	static private Runnable endBatchTask;
	static private Handler insertHandler;
	private final static int INSERT_MESSAGE_ID = 1;
	private final static Object LOCK = new Object();
	
	/**
	 * Its looper runs the insert tasks, and it owns the connection that holds the batch
	 * transaction.
	 */
	class InsertThread extends HandlerThread{
		private SQLiteDatabase conn;
		private DbAccess insertDb;
		
		public InsertThread() {
			super("InsertThread");
		}
		
		public void beginTransaction(){
			Debug.log("beginTransaction", 2251799813685248L, (byte) 8);
			try {
				// Each batch opens its own helper and connection; if opening fails, conn stays
				// null and endTransaction only logs.
				insertDb = new DbAccess(context);
				conn = insertDb.getWritableDatabase();
				conn.beginTransaction();
			} catch (NimStoreException e) {
				Debug.log(e, 2251799813685248L);
				conn = null;
				if (insertDb != null) {
					insertDb.close();
					insertDb = null;
				}
			}
		}
		
		public void endTransaction(){
			Debug.log("endTransaction", 2251799813685248L, (byte) 8);
			if(conn != null){
				try{
					// Marking success lets endTransaction commit; endTransaction runs in finally
					// so the transaction is closed even if marking fails, and then the helper is
					// released.
					conn.setTransactionSuccessful();
				}catch(Exception e){
					Debug.log(e, 2251799813685248L);
				}finally{
					conn.endTransaction();
					 if(insertDb != null){
						 insertDb.close();
						 insertDb = null;
					 }
				}
			}else {
				Debug.log("InsertThread db connection is NULL!", 2251799813685248L, (byte) 1);
			}
		}
	}

	/**
	 * Static way to commit any open batch and stop the insert thread, waiting at most 100 ms for
	 * the posted task.
	 */
	public static void closeTransactions() {
		final Thread calledThread = Thread.currentThread();
		BlockingQueue<Integer> ret = null;
		synchronized(LOCK){
			if(insertHandler != null && insertThread != null){
				ret = new ArrayBlockingQueue<Integer>(1);
				if(endBatchTask != null){
					insertHandler.removeCallbacks(endBatchTask);
				}
				final BlockingQueue<Integer> queue = ret;
				insertHandler.post(new Runnable() {
					@Override
					public void run() {
						try {
							synchronized(LOCK) {
								if(batchStarted){
									insertThread.endTransaction();
									batchStarted = false;
								}
								// Clearing the statics makes the next addRecord start a fresh
								// thread and handler.
								if(insertThread != null){
									insertThread.quit();
									insertThread = null;
									insertHandler = null;
									endBatchTask = null;
								}
							}
						}finally {
							try {
								queue.put(0);
							} catch (InterruptedException e) {
								calledThread.interrupt();
							}
						}
					}});
			}
		}
		
		if (ret != null) {
			try {
				ret.poll(100, TimeUnit.MILLISECONDS);
			} catch (InterruptedException interrupted) {
			}
		}
	}

	private static byte[] slice(byte[] data, int offset, int numBytes) {
		// The caller's array is returned when it already spans the whole range; otherwise offset 2
		// with numBytes 3 copies elements 2 to 4.
		if (data == null || (offset == 0 && numBytes == data.length)) {
			return data;
		}
		return Arrays.copyOfRange(data, offset, offset + numBytes);
	}

	private Runnable getEndBatchCallback() {
		// One shared instance is created lazily, because removeCallbacks only cancels a post when
		// given the same Runnable object.
		if (endBatchTask == null) {
			endBatchTask = new Runnable() {
				@Override
				public void run() {
					synchronized (LOCK) {
						// If an insert is still queued, nothing happens here; that insert reposts
						// this callback, which ends the batch later.
						if (batchStarted && !insertHandler.hasMessages(INSERT_MESSAGE_ID)) {
							insertThread.endTransaction();
							batchStarted = false;
							insertThread.quit();
							insertThread = null;
							insertHandler = null;
							endBatchTask = null;
						}
					}
				}
			};
		}
		return endBatchTask;
	}
}
