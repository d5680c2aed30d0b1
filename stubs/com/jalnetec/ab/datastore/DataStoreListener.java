/*
 * Stand-in for the outside SDK: the callbacks of a data store request (see DataStoreHandler).
 */
package com.jalnetec.ab.datastore;

import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.NBHandlerListener;

public interface DataStoreListener extends NBHandlerListener {

    void onStore(DataStoreInformation information, NBHandler handler);

    void onRetrieve(DataStoreInformation information, NBHandler handler);

    void onDelete(DataStoreInformation information, NBHandler handler);
}
