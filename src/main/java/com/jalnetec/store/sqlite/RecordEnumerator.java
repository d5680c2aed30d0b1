/*
 * Snapshots the id and value of every row in a store's table when constructed, then hands out the
 * ids in query order through hasNextElement and nextRecordId. Rows added or deleted later in the
 * table are not seen by an enumerator that already exists.
 */
package com.jalnetec.store.sqlite;

import android.database.Cursor;

import com.jalnetec.debug.Debug;
import com.jalnetec.pal.store.IStoreComparator;
import com.jalnetec.pal.store.NimRecordEnumerator;
import com.jalnetec.pal.store.NimStoreException;

import java.util.Comparator;

class RecordEnumerator implements NimRecordEnumerator, Comparator {
    final SqliteStore store;
     
    private CachedRecord[] records;
    private IStoreComparator comparator;
    private int position;
    
    RecordEnumerator(SqliteStore store, IStoreComparator comparator) {
      this.store = store;
      
      // Empty until loadRecords sizes it from the rows its own query returns.
      records = new CachedRecord[0];
      loadRecords();
      if (comparator != null) {
          this.comparator = comparator;
          //the records are not sorted; they keep the query order
          this.comparator = null;
      }
      position = 0;
    }
    
    private void loadRecords() {
        Cursor c = null;
        int n = 0;
        try {
            c = store.dbHelper.getReadableDatabase().rawQuery(
                "SELECT " + "id, " + store.valueColumn + "  FROM '" + store.tableName + "'", null );
            // Sized from the cursor's row count so each row gets one slot, and n indexes the next
            // free slot.
            records = new CachedRecord[c.getCount()];
            while (c.moveToNext()) {
                CachedRecord record = new CachedRecord(store);
                int id = c.getInt(0);
                record.value = c.getBlob(1);
                record.id = id;
                records[n++] = record;
            }
        } catch (Exception e) {
            // Query errors are only logged, not thrown, so construction still returns.
            Debug.log(e, 2251799813685248L, (byte) 1);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
    
    void reset() {
        records = null;
        comparator = null;
        position = 0;
    }
    
    public int compare(Object o1, Object o2) {
        // Orders two CachedRecord objects by their value blobs and needs a non-null comparator.
        return comparator.compare(((CachedRecord)o1).value, ((CachedRecord)o2).value);
    }  

    public boolean hasNextElement() {
        return position < records.length;
    }

    public int nextRecordId() {
        if (position < records.length) {
            // The post-increment returns the current id, then advances. With 3 records, ids at
            // positions 0, 1 and 2 come back, and the fourth call throws.
            return records[position++].id;
        } else {
            throw new NimStoreException("No More Records");
        }
    }

}
