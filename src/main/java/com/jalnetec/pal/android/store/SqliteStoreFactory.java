package com.jalnetec.pal.android.store;

import android.content.Context;

import com.jalnetec.pal.store.IHashStore;
import com.jalnetec.pal.store.IStore;
import com.jalnetec.pal.store.IStoreFactory;
import com.jalnetec.pal.store.NimStoreException;

/**
 * 
 * @see com.jalnetec.pal.store.IStoreFactory
 */
public class SqliteStoreFactory implements IStoreFactory {
    /**
     * Singleton instance
     */
    private static SqliteStoreFactory instance;

    /**
     * Context for the Activity
     */
    private Context context;

    /**
     * Constructor for StoreFactory. Intentionally Constructor is kept as
     * private so that it is not possible to create the object directly.
     */
    private SqliteStoreFactory(Context context) {
        // Only the context from the first getInstance is kept. Later calls ignore their argument.
        this.context = context;
    }

    /**
     * Returns the singleton instance for StoreFactory
     * 
     * @return Singleton instance for StoreFactory
     */
    public final static SqliteStoreFactory getInstance(Context context) {
        if (instance == null) {
            instance = new SqliteStoreFactory(context);
        }
        return instance;
    }
    
    /**
     * After this call, the next getInstance builds a new factory with the context it is given.
     */
    public static void resetInstance() {
        SqliteStoreImpl.closeTransactions();
        instance = null;
    }

    /**
     * @see com.jalnetec.pal.store.IStoreFactory#deleteStore(java.lang.String)
     */
    public void deleteStore(String storeName) throws NimStoreException {
        try {
        	// With false this constructor does not create a missing table.
        	SqliteStoreImpl s = new SqliteHashStoreImpl(context, storeName, false);
            try {
                if (s.storeExists()) {
		            DbAccess db = new DbAccess(context);
		            try {
		                db.getWritableDatabase().execSQL( "DROP TABLE IF EXISTS '" + storeName + "'");
		            } finally {
		                db.close();
		            }
                }
            } finally {
        	    s.close();
            }
        } catch (Exception e) {
            throw new NimStoreException(e.getMessage(), e);
        }
    }

    /**
     * @see com.jalnetec.pal.store.IStoreFactory#openStore(java.lang.String, boolean)
     */
    public IStore openStore(String storeName, boolean fCreateIfNecessary) throws NimStoreException {
        try {
        	// A missing table is created by the constructor only when fCreateIfNecessary is set.
        	SqliteStoreImpl s = new SqliteHashStoreImpl(context, storeName, fCreateIfNecessary);
            if (!s.storeExists()) {
            	s.close();
                throw new NimStoreException(storeName + " Not found");
            }
            return s;            
        }catch (Exception e) {
        	// Every failure, including the not-found case above, is rethrown with its message
        	// only. The cause is not attached.
        	throw new NimStoreException(e.getMessage());
        }
    }

    /**
     * @see com.jalnetec.pal.store.IStoreFactory#openHashStore(java.lang.String, boolean)
     */
    public IHashStore openHashStore(String storeName, boolean fCreateIfNecessary) {
        // Failures here are not wrapped, unlike openStore.
        return new SqliteHashStoreImpl(context, storeName, fCreateIfNecessary);
    }
}
