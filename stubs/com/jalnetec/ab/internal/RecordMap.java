/*
 * Stand-in for the outside SDK (helper of the com.jalnetec.ab stand-ins): the server-side state of
 * a stand-in server (profile values, mailbox, sync sets, blobs, confirmed messages) as a map from
 * key to bytes, kept in a record store of the app's PAL named "nbstub.<service>", one record per
 * key (a UTF key followed by the value). So it survives a restart. Without a PAL it lives in memory.
 */
package com.jalnetec.ab.internal;

import com.jalnetec.nb.NBContext;
import com.jalnetec.pal.store.IStore;
import com.jalnetec.pal.store.IStoreFactory;
import com.jalnetec.pal.store.NimRecordEnumerator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RecordMap {

    private static final Map<String, RecordMap> OPEN = new HashMap<String, RecordMap>();

    private final IStore store;

    private final Map<String, byte[]> values = new LinkedHashMap<String, byte[]>();

    private final Map<String, Integer> recordIds = new HashMap<String, Integer>();

    private RecordMap(IStore store) {
        this.store = store;
        if (store != null) {
            load();
        }
    }

    /**
     * The map of the store "nbstub.<service>" of this context's PAL; one instance per store.
     */
    public static RecordMap open(NBContext context, String service) {
        IStoreFactory factory = context != null && context.getPAL() != null
                ? context.getPAL().getStoreFactory() : null;
        String key = System.identityHashCode(factory) + ":" + service;
        synchronized (OPEN) {
            RecordMap map = OPEN.get(key);
            if (map == null) {
                map = new RecordMap(factory != null ? factory.openStore("nbstub." + service, true) : null);
                OPEN.put(key, map);
            }
            return map;
        }
    }

    public synchronized byte[] get(String key) {
        return values.get(key);
    }

    public synchronized String getString(String key) {
        byte[] value = values.get(key);
        return value != null ? utf8(value) : null;
    }

    public synchronized List<String> keys() {
        return new ArrayList<String>(values.keySet());
    }

    public synchronized void put(String key, byte[] value) {
        values.put(key, value);
        if (store == null) {
            return;
        }
        byte[] record = encode(key, value);
        Integer id = recordIds.get(key);
        if (id != null) {
            store.setRecord(id.intValue(), record, 0, record.length, true);
        } else {
            recordIds.put(key, Integer.valueOf(store.addRecord(record, 0, record.length, true)));
        }
    }

    public void putString(String key, String value) {
        put(key, value.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    public synchronized void remove(String key) {
        values.remove(key);
        Integer id = recordIds.remove(key);
        if (store != null && id != null) {
            store.deleteRecord(id.intValue(), true);
        }
    }

    public static String utf8(byte[] value) {
        return new String(value, java.nio.charset.StandardCharsets.UTF_8);
    }

    private void load() {
        NimRecordEnumerator records = store.enumerateRecords(null);
        while (records.hasNextElement()) {
            int id = records.nextRecordId();
            byte[] record = store.getRecord(id);
            if (record == null) {
                continue;
            }
            try {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(record));
                String key = in.readUTF();
                byte[] value = new byte[record.length - 2 - utfLength(key)];
                in.readFully(value);
                values.put(key, value);
                recordIds.put(key, Integer.valueOf(id));
            } catch (IOException e) {
                // not one of ours: leave it
            }
        }
    }

    private static byte[] encode(String key, byte[] value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeUTF(key);
            out.write(value);
            out.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int utfLength(String key) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            new DataOutputStream(bytes).writeUTF(key);
            return bytes.size() - 2;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
