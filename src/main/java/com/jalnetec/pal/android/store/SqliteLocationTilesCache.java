/*
 * An encrypted cache of location tiles kept in one SQLite table with key, tile_key, value and
 * timestamp columns; getInstance hands out one shared object until close resets it. The
 * constructor first derives an encryption password from the lengths of Build strings and the
 * Android ID. It then checks, probes and if needed rebuilds the table, and seeds nextRecordID from
 * MAX(id). putLocationTile encrypts each entry's data with AndroidCrypter under that password and
 * upserts it by key. At the record cap it instead evicts every row of the oldest tile. getEntries
 * decrypts rows back into entry objects whose class is chosen by key prefix, and deleteEntries
 * removes rows by key or by age; batch methods run inside a single transaction.
 */
package com.jalnetec.pal.android.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.provider.Settings;

import com.jalnetec.debug.Debug;
import com.jalnetec.pal.android.utils.AndroidCrypter;
import com.jalnetec.pal.location.ILocationCache;
import com.jalnetec.pal.location.NBCDMALocationTileEntry;
import com.jalnetec.pal.location.NBGSMLocationTileEntry;
import com.jalnetec.pal.location.NBLocationTileEntry;
import com.jalnetec.pal.location.NBWIFILocationTileEntry;
import com.jalnetec.pal.store.NimStoreException;

import java.util.Vector;

public class SqliteLocationTilesCache extends SqliteStoreImpl implements ILocationCache{
    /**
     * Column name for key
     */
    protected final String col_key = "key";
    /**
     * Column name for tile_key
     */
    protected final String col_tileKey = "tile_key";
    
    /**
     * Column name for value
     */
    protected final String col_value = "value";
    
    /**
     * Column name for timestamp
     */
    protected final String col_timestamp = "timestamp";
     
    /**
     * Replaced by makeDeviceKey in the constructor before any encrypt or decrypt call.
     */
    protected String crypt_key = "CRYPT_KEY_PLACEHOLDER";
    /**
     * Row cap, rechecked for every entry of a putLocationTile batch.
     */
    private int max_records = 10000;
    
    private static SqliteLocationTilesCache mSelf = null;
    

    /**
     * storeName is used only when no instance exists; later calls return the same object whatever
     * name they pass, until close sets mSelf back to null.
     */
    static public SqliteLocationTilesCache getInstance(Context context, String storeName){
        if (mSelf == null){
        	mSelf = new SqliteLocationTilesCache(context,storeName);
        }
        return mSelf;
    }

	/**
    * Constructs a SqliteLocationTilesCache object, opens a store if exists.
    * Will be created if not already exists
    * 
    * @param context
    *            Application context
    * @param storeName
    *            Name of the store
    */
    protected SqliteLocationTilesCache(Context context, String storeName) {
    	super(context, storeName);
    	// The password must be set before any method can encrypt or decrypt.
    	makeDeviceKey(context);
		Cursor c = null;
    	boolean bRecreateTable = true;
    	try {
    		
    		c = db.getReadableDatabase().rawQuery("SELECT * FROM  'Sqlite_master' where type='table' and name='" + storeName + "'", null);
    		if ((c != null) && (c.getCount() > 0)) {
    			c.close();
    			c = null;
    			storeExist = true;
    			try {
        			// Column probe: if key, tile_key or timestamp is missing, rawQuery throws and
        			// the catch drops the table so it is recreated.
        			c = db.getReadableDatabase().rawQuery("SELECT " + col_key + ", " + col_tileKey + ", " + this.col_timestamp
        						+ " from '" + storeName + "' LIMIT 1" , null);
        			bRecreateTable = false;
        			if (c != null) {
        	    		c.close();
        	    		c = null;
        	    	}
        		} catch (Exception e) {
    				Debug.log(e, 2251799813685248L, (byte) 1);
    				db.getWritableDatabase().execSQL("DROP TABLE IF EXISTS  '" + storeName + "'");
    			} finally {
    				if (c != null) {
    					c.close();
    		    		c = null;
    		    	}
    			}
    		}
    		if (c != null) {
    			c.close();
    			c = null;
    		}
    		// Unlike the hash store, a missing table is always created here.
    		if (bRecreateTable) {
    			createCacheTable();
    			storeExist = true;
    		}
    		if (storeExist) {
    			currentVersion = db.getWritableDatabase().getVersion();
    			try {
    				c = db.getWritableDatabase().rawQuery("SELECT MAX(id) FROM '" + storeName + "'", null);
	    			if (c != null && c.moveToFirst())
	    				nextRecordID = c.getInt(0) + 1;
	    			if (c != null) {
	    				c.close();
	    				c = null;
	    			}
    			} catch (Exception e) {
    				Debug.log(e, 2251799813685248L, (byte) 1);
    			} finally {
    				if (c != null) {
    					c.close();
    		    		c = null;
    		    	}
    			}
    		}
    	} catch (NimStoreException e) {
    		Debug.log(e, 2251799813685248L, (byte) 1);
    	} finally {
    		if (c != null) {
    			c.close();
    		}
    	}     
    }
    
    private void makeDeviceKey(Context context) {
    	
    	// Thirteen digits, each the length of one Build string modulo 10; e.g. a 12-character
    	// MODEL contributes the digit 2.
    	String devIDShort = "" + Build.BOARD.length()%10+ Build.BRAND.length()%10 + Build.CPU_ABI.length()%10 + Build.DEVICE.length()%10 + Build.DISPLAY.length()%10 + Build.HOST.length()%10 + Build.ID.length()%10
    			+ Build.MANUFACTURER.length()%10+ Build.MODEL.length()%10 + Build.PRODUCT.length()%10 + Build.TAGS.length()%10+ Build.TYPE.length()%10 + Build.USER.length()%10;
    	
    	String androidID = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);  
    	
    	// On the same device the inputs repeat, so rows written earlier are encrypted under the
    	// same password that getEntries later uses.
    	crypt_key = devIDShort + androidID;
    	
    }
    
    private void createCacheTable() {
    	SQLiteDatabase w = db.getWritableDatabase();
    	w.execSQL("CREATE TABLE IF NOT EXISTS  '" + 
    			storeName + "' (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
    			col_key + " TEXT, " +
    			col_tileKey + " TEXT, " +
    			col_value +  " BLOB, " +
    			col_timestamp + " INTEGER );");
    	
    	recreateIndex();
    }
    
    private void recreateIndex() {
    	SQLiteDatabase w = db.getWritableDatabase();
    	// All three indexes are dropped and rebuilt: key for lookups and deletes by key, tile_key
    	// for tile eviction, timestamp for oldest-first ordering.
    	w.execSQL("DROP INDEX IF EXISTS '" + storeName + "_key';");
    	w.execSQL("DROP INDEX IF EXISTS '" + storeName + "_tile_key';");
    	w.execSQL("DROP INDEX IF EXISTS '" + storeName + "_timestamp';");
        w.execSQL( "CREATE INDEX IF NOT EXISTS '" + storeName + "_key' ON '" + storeName + "'(" +
                col_key + ");");
        w.execSQL( "CREATE INDEX IF NOT EXISTS '" + storeName + "_tile_key' ON '" + storeName + "'(" +
                col_tileKey + ");");
        w.execSQL( "CREATE INDEX IF NOT EXISTS '" + storeName + "_timestamp' ON '" + storeName + "'(" +
                col_timestamp + ");");
    }
    
    /**
     * @see com.jalnetec.pal.android.store.SqliteStoreImpl#close()
     */
    public void close() throws NimStoreException{
    	super.close();
    	// Lets the next getInstance build a fresh object that reopens the store.
    	mSelf = null;
    }
    
    /**
     * @see com.jalnetec.pal.location.ILocationCache#putLocationTile(Vector)
     */
	public void putLocationTile(Vector entries) throws NimStoreException {
		if (storeOpen) {
            // A null or empty batch returns before any transaction, but only on an open store.
            if (entries == null || entries.size() == 0) {
            	return;
            }
            SQLiteDatabase w = db.getWritableDatabase();
            try {
            	String key = null;
    			w.beginTransaction();
    			NBLocationTileEntry entry = null;
    			Cursor c = null;
    			for (int i = 0; i < entries.size(); i++) {
    				entry = (NBLocationTileEntry)entries.elementAt(i);
    				if (entry == null) {
    					continue;
    				}
    				key = entry.getKey();
    				if (key == null) {
    					continue;
    				}
    				// A fresh crypter per entry, always set to the same device password.
    				AndroidCrypter crypter = new AndroidCrypter();
    				crypter.setPassword(crypt_key);
    				byte[] data = crypter.encrypt(entry.getData()); 
    				// Entries whose encryption yields nothing are skipped, as are null entries and
    				// null keys.
    				if (data == null || data.length == 0) {
    					continue;
    				}

    				ContentValues cv = new ContentValues();
    				cv.put(col_value,  data);
    				cv.put(col_tileKey, entry.getTileKey());
    				cv.put(col_timestamp, System.currentTimeMillis());
    				// Counted per entry, so one batch can switch from upserts to evictions partway
    				// through.
    				if (getNumRecords() >= max_records) {
    				
    					cv.put(col_key, key);
   						// Only the oldest row's tile_key is used; deleting by tile_key removes
   						// every row of that tile, so one eviction can free many rows.
   						c = w.rawQuery("SELECT id, tile_key from '" + storeName + "'" + " order by timestamp asc LIMIT 1", null);	
   						if (c.moveToFirst()) {
   							String tile_key = c.getString(1);
   							c.close();
   							c = null;
   							// evict every record of the oldest tile
   							db.getWritableDatabase().delete(storeName, col_tileKey + " = ?", new String[] { String.valueOf(tile_key) });
   						}
						if (c != null) {
							c.close();
						}
    				} else {
	    				c = w.rawQuery("SELECT id FROM '" + storeName + "'" + 
	    						" WHERE " + col_key + " = ?", new String[] { key });		
	    				if (c.moveToFirst()) {
	    					// Every row with this key gets the new value, tile key and timestamp.
	    					w.update("'" + storeName + "'", cv, col_key + " = ?", new String[] { key });
	    				} else {
	    					cv.put(col_key, key);
	    					w.insert( "'" + storeName + "'", null, cv);					
	    				}
						if (c != null) {
							c.close();
						}
    				}
    			}  								

	    		w.setTransactionSuccessful();
			} catch(SQLiteException e) {
				// endTransaction without setTransactionSuccessful rolls back the whole batch.
				throw new NimStoreException(e.getMessage());
			} finally {
				w.endTransaction();
			}          
        	return;
		}

        throw new NimStoreException("Store Closed");
	}
	
	public void clear() {
		if (storeOpen) {
			try {
				// createCacheTable runs after super.clear so that the table and its three indexes
				// exist afterwards; IF NOT EXISTS leaves an existing table as it is.
				super.clear();
				createCacheTable();
			} catch (SQLiteException sqle) {
				throw new NimStoreException(sqle.getMessage(), sqle);
			}
		}
	}
	
	/**
	 * @see com.jalnetec.pal.location.ILocationCache#getEntries(Vector)
	 */
	public Vector getEntries(Vector keys) throws NimStoreException {

        if (storeOpen) {
            // A null list returns null, while keys that match nothing give an empty Vector.
            if (keys == null)
                return null;
            Vector v = new Vector();
            SQLiteDatabase w = db.getWritableDatabase();
    		Cursor c = null;
    		try {
    			w.beginTransaction();
	            for (int i=0; i < keys.size(); i++) {
	            	String key = (String)keys.elementAt(i);
	                if (key == null) {
	                    continue;
	                }
	            	c = db.getWritableDatabase().rawQuery("select key, tile_key, value  from '" + storeName + "'" +
	    					" WHERE " + col_key + " = ?", new String[] { key });
	    			if (c != null && c.moveToFirst()) {
	    				String rec_key = c.getString(0);
	    				String tileKey = c.getString(1);
	    				byte[] data = c.getBlob(2);	    				
	    				NBLocationTileEntry entry = null;
	    				// The entry class follows the stored key's prefix, so keys are expected to
	    				// begin with CDMA:, GSM: or WIFI:.
	    				if (rec_key.startsWith("CDMA:")) {
	    					entry = new NBCDMALocationTileEntry();
	    				} else  if (rec_key.startsWith("GSM:")) {
	    					entry = new NBGSMLocationTileEntry();
	    				} else  if (rec_key.startsWith("WIFI:")) {
	    					entry = new NBWIFILocationTileEntry();
	    				}
	    				AndroidCrypter decrypter = new AndroidCrypter();
	    				decrypter.setPassword(crypt_key);
	    				// Only keys that are found and decrypt to non-empty data are added, so the
	    				// result can be shorter than keys and its positions need not match them.
	    				byte[] retval = decrypter.decrypt(data);
	    				if (retval != null && retval.length > 0) {
	    					entry.setData(retval);
	    					v.addElement(entry);
	    				}
	    			}
	    			if (c != null) {
	    				c.close();
	    				c = null;
	    			}
	    		}
	            if (c != null) {
    				c.close();
    				c = null;
    			}
	            w.setTransactionSuccessful();
            } catch(SQLiteException e) {
				throw new NimStoreException(e.getMessage());
			} finally {
				if (c != null) {
					c.close();
				}
				w.endTransaction();
			} 
            return v;
        }

        throw new NimStoreException("Store Closed");
	}
	
	/**
	 * @see com.jalnetec.pal.location.ILocationCache#deleteEntries(Vector)
	 */
	public void deleteEntries(Vector keys) throws NimStoreException{
		if (storeOpen) {
            if (keys == null) {
                return;
            }
            SQLiteDatabase w = db.getWritableDatabase();
            try {
    			w.beginTransaction();
	            for (int i=0; i < keys.size(); i++) {
	            	String key = (String)keys.elementAt(i);
	                if (key == null) {
	                    continue;
	                }
	            	// Deletes for all keys happen in one transaction and are rolled back together
	            	// if any fails.
	            	db.getWritableDatabase().delete("'" + storeName + "'", col_key + " = ?", new String[] { key });
	    		}     
	            
				w.setTransactionSuccessful();
            } catch(SQLiteException e) {
				throw new NimStoreException(e.getMessage());
			} finally {
				w.endTransaction();
			}
            return;
		}
        throw new NimStoreException("Store Closed");
	}
	
	/**
	 * @see com.jalnetec.pal.location.ILocationCache#deleteEntries(long)
	 */
	public boolean deleteEntries(long timeStamp) throws NimStoreException{
		if (storeOpen) {
			boolean retval = false;
            // A negative timestamp deletes nothing and returns false; otherwise the result is
            // true, even when the delete throws an SQLiteException, which is swallowed.
            if (timeStamp >= 0) {
            	try {
	    			// Removes rows whose stored time is at or before timeStamp, which is compared
	    			// in the same milliseconds that putLocationTile stores.
	    			String query = "delete from " + storeName + " WHERE " + col_timestamp + " <= " + "'" + Long.toString(timeStamp) + "'";
	    			SQLiteDatabase w = db.getWritableDatabase();
	    			w.execSQL(query);	    			
            	} catch(SQLiteException e) {
				}
            	retval = true;
            } 
            return retval;
		}
        throw new NimStoreException("Store Closed");
	}	
}
