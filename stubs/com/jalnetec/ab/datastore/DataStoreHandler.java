/*
 * Stand-in for the outside SDK: the data store server. Each blob is kept in the record store
 * "nbstub.blobs" of the app's PAL under its id, the hex SHA-1 of its bytes (so storing the same
 * bytes twice keeps one copy), with its expiry time (now plus the request's lifetime in seconds).
 * Expired blobs are dropped at the next request. The answer is one onStore with the blobs and
 * their ids.
 */
package com.jalnetec.ab.datastore;

import com.jalnetec.ab.internal.Ids;
import com.jalnetec.ab.internal.RecordMap;
import com.jalnetec.ab.internal.Servers;
import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;

import java.nio.ByteBuffer;

public class DataStoreHandler extends NBHandler {

    /** A blob without bytes. */
    public static final int ERROR_BAD_REQUEST = 2001;

    private DataStoreHandler(DataStoreListener listener, NBContext context) {
        super(listener, context);
    }

    public static DataStoreHandler getHandler(DataStoreListener listener, NBContext context) {
        Servers.remember(context);
        return new DataStoreHandler(listener, context);
    }

    public void startRequest(DataStoreParameters parameters) {
        start(parameters);
    }

    @Override
    protected void compute(Object parameters) {
        DataStoreParameters request = (DataStoreParameters) parameters;
        RecordMap blobs = RecordMap.open(getContext(), "blobs");
        long now = System.currentTimeMillis();
        for (String id : blobs.keys()) {
            byte[] entry = blobs.get(id);
            if (entry != null && ByteBuffer.wrap(entry).getLong() <= now) {
                blobs.remove(id);
            }
        }
        DataStoreData[] data = request.getData();
        final DataStoreData[] stored = new DataStoreData[data.length];
        long expiry = now + request.getLifetimeSeconds() * 1000L;
        for (int i = 0; i < data.length; i++) {
            byte[] bytes = data[i].getData();
            if (bytes == null) {
                throw new NBException(ERROR_BAD_REQUEST, "blob without data", (String) null);
            }
            String id = Ids.sha1Hex(bytes);
            blobs.put(id, ByteBuffer.allocate(8 + bytes.length).putLong(expiry).put(bytes).array());
            stored[i] = new DataStoreData(id, bytes);
            progress((i + 1) * 100 / data.length);
        }
        result(new Runnable() {
            public void run() {
                ((DataStoreListener) getListener()).onStore(new DataStoreInformation(stored),
                        DataStoreHandler.this);
            }
        });
    }
}
