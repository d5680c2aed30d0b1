/*
 * A key-to-blob cache kept in one SQLite table named after the store, with id, key, value, crc32
 * and timestamp columns and indexes on key and timestamp. The constructor looks the table up in
 * sqlite_master and probes its columns. It drops a table that fails the probe, creates the table
 * when needed, and seeds nextRecordID from MAX(id). put stamps each value with its CRC32 and the
 * current time, and once the row count reaches max_records it overwrites rows in place instead of
 * inserting. setCacheID records a source id in a side table and rebuilds the cache table whenever
 * that id changes.
 */
package com.jalnetec.pal.android.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.jalnetec.debug.Debug;
import com.jalnetec.pal.store.IHashStore;
import com.jalnetec.pal.store.NimStoreException;

import java.util.zip.CRC32;

public class SqliteHashStoreImpl extends SqliteStoreImpl implements IHashStore{
	
    /**
     * Column name for key
     */
    protected final String col_key = "key";
    
    /**
     * Column name for crc32
     */
    protected final String col_crc32 = "crc32";
    
    /**
     * timestamp
     */
    protected final String col_timestamp = "timestamp";
    
    /**
     * Table that contains the cache source id
     */
    protected final String table_source = "maptile_cache_source_id";
    /**
     * Column name for cache source id
     */
    protected final String col_source_id = "source_id";
    
    /**
     * Row cap checked by put before each write; setMaxRecords replaces it only with a positive
     * value.
     */
    private int max_records = 5000; 

	
	/**
     * Constructs a SqliteHashStoreImpl object, opens a store if exists.
     * Will be created if not already exists and createIfNecessary is set
     * 
     * @param context
     *            Application context
     * @param storeName
     *            Name of the store
     */
    public SqliteHashStoreImpl(Context context, String storeName, boolean createIfNecessary) {
    	super(context, storeName);
		Cursor c = null;
    	Cursor cr = null;
    	Cursor cursor = null;
    	boolean bRecreateTable = true;
    	try {
    		
    		// A row count above zero means a table with exactly this name exists.
    		c = db.getWritableDatabase().rawQuery("SELECT * FROM  'Sqlite_master' where type='table' and name='" + storeName + "'", null);
    		if ((c != null) && (c.getCount() > 0)) {
    			c.close();
    			c = null;
    			storeExist = true;
    			try {
        			// Probe for the expected columns: if key, crc32 or timestamp is missing,
        			// rawQuery throws before bRecreateTable is cleared, and the catch drops the
        			// table so it is rebuilt with the current layout.
        			cr = db.getReadableDatabase().rawQuery("SELECT " 
        						+ this.col_key + ", " + this.col_crc32 + ", " + this.col_timestamp
        						+ " from '" + storeName + "' LIMIT 1" , null);
        			bRecreateTable = false;
        			if (cr != null) {
        	    		cr.close();
        	    		cr = null;
        	    	}
        		} catch (Exception e) {
    				Debug.log(e, 2251799813685248L, (byte) 1);
    				db.getWritableDatabase().execSQL("DROP TABLE IF EXISTS  '" + storeName + "'");
    			} finally {
    				if (cr != null) {
    		    		cr.close();
    		    		cr = null;
    		    	}
    			}
    		}
    		if (c != null) {
    			c.close();
    			c = null;
    		}
    		// A table dropped by the probe is always rebuilt, since storeExist is already true; a
    		// missing table is created only when createIfNecessary is set.
    		if (bRecreateTable && (storeExist || createIfNecessary)) {
    			createCacheTable();
    			storeExist = true;
    		}
    		if (storeExist) {
    			currentVersion = db.getWritableDatabase().getVersion();
    			cursor = db.getReadableDatabase().rawQuery(
    					"SELECT MAX(id) FROM '" + storeName + "'", null);
   			
    			// Continues numbering after the highest stored id, e.g. MAX(id) of 41 gives
    			// nextRecordID 42.
    			if (cursor != null && cursor.moveToFirst())
    				nextRecordID = cursor.getInt(0) + 1;
    			if (cursor != null) {
    				cursor.close();
    				cursor = null;
    			}
    		}
    	} catch (NimStoreException e) {
    		Debug.log(e, 2251799813685248L, (byte) 1);
    	} finally {
    		if (cursor != null)
    			cursor.close();
    		if (c != null)
    			c.close();
    		if (cr != null) {
        		cr.close();
        		cr = null;
        	}
    	}     
    }
    
    private void createCacheTable() {
    	SQLiteDatabase w = db.getWritableDatabase();
    	w.execSQL("PRAGMA synchronous = OFF");
    	// IF NOT EXISTS makes this a no-op on an existing table, so only the index rebuild below
    	// takes effect.
    	w.execSQL("CREATE TABLE IF NOT EXISTS  '" + 
    			storeName + "' (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
    			this.col_key + " TEXT, " +
    			this.col_value +  " BLOB, " +
    			this.col_crc32 + " INTEGER, " +
    			this.col_timestamp + " INTEGER );");
    	
    	recreateIndex();
    }
    
    private void recreateIndex() {
    	SQLiteDatabase w = db.getWritableDatabase();
    	w.execSQL("PRAGMA synchronous = OFF");
    	// Both indexes are dropped and recreated under the names storeName_key and
    	// storeName_timestamp; the key index serves lookups in get and put, the timestamp index
    	// the oldest-first ordering at the cap.
    	w.execSQL("DROP INDEX IF EXISTS '" + storeName + "_key';");
    	w.execSQL("DROP INDEX IF EXISTS '" + storeName + "_timestamp';");
        w.execSQL( "CREATE INDEX IF NOT EXISTS '" + storeName + "_key' ON '" + storeName + "'(" +
                this.col_key + ");");
        w.execSQL( "CREATE INDEX IF NOT EXISTS '" + storeName + "_timestamp' ON '" + storeName + "'(" +
                this.col_timestamp + ");");

    }

    /**
     * Below the cap, an existing key is rewritten only when its CRC differs, and a new key is
     * inserted. At the cap, the row already holding this key, or else the row with the smallest
     * timestamp, is overwritten with this key and value. An SQLiteException is only logged, and the
     * transaction rolls back.
     */
    public void put(String key, byte[] value) throws NimStoreException {
        if (storeOpen) {
        	// The readable handle also carries the transaction and the writes below.
        	SQLiteDatabase r = db.getReadableDatabase();
    		Cursor c = null;
    		try {
    			r.beginTransaction();
				ContentValues cv = new ContentValues();
				// The checksum covers the whole value and is stored with the row, so a later put
				// with identical bytes can skip the rewrite.
				CRC32 x = new CRC32();
				x.update(value);
				cv.put(col_value, value);
				cv.put(col_crc32, x.getValue());
				cv.put(col_timestamp, System.currentTimeMillis());
				if (getNumRecords() >= max_records) {
					cv.put(col_key, key);
					// (key = ?) evaluates to 1 for a matching row, so a row already holding this
					// key sorts first; otherwise the oldest timestamp wins. E.g. with cap 5000 and
					// 5000 rows, a new key takes over the oldest row's id and the count stays at
					// 5000.
					c = r.rawQuery("SELECT id from '" + storeName + "'" + " order by (" + col_key + " = ?) desc, timestamp asc LIMIT 1", new String[] { String.valueOf(key) });	
					if (c.moveToFirst()) {
						int id = c.getInt(0);
						r.update("'" + storeName + "'", cv, "id = " + Integer.toString(id), null);
					}
					if (c != null) {
						c.close();
						c = null;
					}
				} else {
					c = r.rawQuery("SELECT " + col_crc32 + " FROM " +
							"'" + storeName + "'" + " WHERE " + col_key + " = ?", new String[] { String.valueOf(key) });		
					if (c.moveToFirst()) {
						long crc = c.getLong(0);
						// The row is rewritten only when the bytes differ, so an unchanged value
						// keeps its old timestamp and moves earlier in the eviction order.
						if (crc != x.getValue()) {
							r.update("'" + storeName + "'", cv, col_key + " = ?", new String[] { String.valueOf(key) });
						}
					} else {
						cv.put(col_key, key);
						r.insert( "'" + storeName + "'", null, cv);					
					}
					if (c != null) {
						c.close();
						c = null;
					}
				}  								

		    	// Reached only if no exception occurred; otherwise endTransaction rolls back
		    	// everything done in this call.
		    	r.setTransactionSuccessful();
    		} catch(SQLiteException e) {
    			Debug.log(e, 2251799813685248L, (byte) 1);
    		} finally {
    			if (c != null) {
    				c.close();
    			}
    			r.endTransaction();
    		}          
            return;
        }

        throw new NimStoreException("Store Closed");

    }

    /**
     * Returns the blob of the first row matching the key, or null when none matches; any query
     * failure is rethrown as NimStoreException.
     */
    public byte[] get( String key) {
        if (storeOpen) {
        	byte[] data = null;
    		Cursor c = null;
    		try {
    			c = db.getReadableDatabase().rawQuery("SELECT " + col_value + "  FROM " +
    					"'" + storeName + "'" + " WHERE " + col_key + " = ?", new String[] { String.valueOf(key) });		
    			if (c != null && c.moveToFirst()) {
    				data = c.getBlob(0);  					
    			}
    			if (c != null) {
    				c.close();
    				c = null;
    			}
    		} catch (Exception e) {
    			throw new NimStoreException(e.getMessage(), e);
    		} finally {
    			if (c != null) {
    				c.close();
    			}
    		}          
            return data;
        }

        throw new NimStoreException("Store Closed");
    }

	public boolean remove(String key) {
		// Purging is based on the number of records, not on key.
		return false;
	}
	
	public void setMaxRecords(int records) {
		if (records > 0) {
			max_records = records;
		}
	}
	
	/**
	 * The side table holds the source id of the cached data; a different id, or a side table that
	 * did not exist yet, causes the cache table to be dropped and rebuilt.
	 */
	public void setCacheID(int cache_id) {
		boolean bCreateNewCache = false;
    	Cursor c = null;
    	Cursor cr = null;
    	SQLiteDatabase w = db.getWritableDatabase();
    	try {
    		c = w.rawQuery("SELECT * FROM  'Sqlite_master' where type='table' and name='" + table_source + "'", null);
			if (c != null) {
				if (c.getCount() > 0) {
					c.close();
					c = null;
					storeExist = true;
					//need to check if source_id is the same, if not, just recreate the cache
					try {
						cr = w.rawQuery("SELECT " + col_source_id + " from '" + table_source + "' LIMIT 1" , null);
						// If the side table exists but has no row, nothing is written and no
						// rebuild happens.
						if (cr.moveToFirst()) {
							int id = cr.getInt(0);
							// The new id is written over every row of the side table whether or
							// not it differs.
							if (id != cache_id) {
								bCreateNewCache = true;
								
							} 
							ContentValues cv = new ContentValues();
							cv.put(col_source_id, cache_id);
							w.update("'" + table_source + "'", cv, null, null);
						}
						if (cr != null) {
							cr.close();
				    		cr = null;
				    	}
					} catch (Exception e) {
						Debug.log(e, 2251799813685248L, (byte) 1);
					}
				} else {
					if (c != null) {
						c.close();
						c = null;
					}
					// A first call creates the side table with this id and always wipes the cache
					// table.
					w.execSQL("CREATE TABLE IF NOT EXISTS  '" + 
			    			table_source + "' (" +
			    			col_source_id + " INTEGER);");
					ContentValues cv = new ContentValues();
					cv.put(col_source_id, cache_id);
					w.insert( "'" + table_source + "'", null, cv);
					bCreateNewCache = true;
				}
    		}
			if (cr != null) {
	    		cr.close();
	    		cr = null;
	    	}
    	} catch (Exception e) {
    		Debug.log(e, 2251799813685248L, (byte) 1);
    	} finally {
    		if (c != null) {
    			c.close();
    		}
    		if (cr != null) {
        		cr.close();
        		cr = null;
        	}
    	}
    	
    	// Runs after all cursors are closed; dropping and recreating clears every cached row and
    	// rebuilds the indexes.
    	if (bCreateNewCache) {
    		w.execSQL("DROP TABLE IF EXISTS  '" + storeName + "'");
    		createCacheTable();
    	}	   	
	}
	
	public void clear() {
		if (storeOpen) {
			try {
				SQLiteDatabase w = db.getWritableDatabase();
				// Deletes the rows but keeps the table; with AUTOINCREMENT, SQLite keeps counting
				// ids from the previous highest value. A closed store is left untouched.
				w.execSQL("DELETE FROM " + "'" + storeName + "'");
				recreateIndex();
			} catch (SQLiteException sqle) {
				throw new NimStoreException(sqle.getMessage(), sqle);
			}
		}
	}
}
