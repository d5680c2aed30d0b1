/*
 * Relays the handler events of a data store request to one ResultCallback2, each tagged with the
 * request id given at construction. The delete and retrieve events produce no call.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.ab.datastore.DataStoreData;
import com.jalnetec.ab.datastore.DataStoreInformation;
import com.jalnetec.ab.datastore.DataStoreListener;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;

/**
 * Forwards data store events to the ResultCallback2 with the request id given at construction. Event
 * codes are 0 cancelled, 1 complete, 2 progress, 3 error, 4 start, 5 timed out and 6 stored ids.
 */
class StoreRequestListener implements DataStoreListener {

    final DataStoreRequester owner;
    private ResultCallback2 callback;
    private int requestId;

    public StoreRequestListener(DataStoreRequester dataStoreRequestSender, ResultCallback2 callback, int id) {
        this.owner = dataStoreRequestSender;
        this.callback = callback;
        this.requestId = id;
    }

    public void onDelete(DataStoreInformation information, NBHandler handler) {
    }

    public void onRequestCancelled(NBHandler handler) {
        // Callback must be non-null, since every relayed event calls it directly.
        callback.onResult(requestId, 0, null);
    }

    public void onRequestComplete(NBHandler handler) {
        callback.onResult(requestId, 1, null);
    }

    public void onRequestError(NBException exception, NBHandler handler) {
        // The payload has one element: the message ErrorMessages derives from the exception.
        callback.onResult(requestId, 3, new Object[] {ErrorMessages.getErrorMessage(exception)});
    }

    public void onRequestProgress(int progress, NBHandler handler) {
        // The progress value is boxed into a one-element array.
        callback.onResult(requestId, 2, new Object[] {progress});
    }

    public void onRequestStart(NBHandler handler) {
        callback.onResult(requestId, 4, null);
    }

    public void onRequestTimedOut(NBHandler handler) {
        callback.onResult(requestId, 5, null);
    }

    public void onRetrieve(DataStoreInformation information, NBHandler handler) {
    }

    public void onStore(DataStoreInformation information, NBHandler handler) {
        DataStoreData[] dataStoreDatas = information.getDataSoreData();
        String[] id = null;
        // Only a non-empty store result calls back, with the ids in the same order as the stored
        // data; null or empty data sends nothing.
        if (dataStoreDatas != null && dataStoreDatas.length > 0) {
            id = new String[dataStoreDatas.length];
            for (int i = 0; i < id.length; i++) {
                id[i] = dataStoreDatas[i].getId();
            }
            callback.onResult(requestId, 6, id);
        }
    }
}
