/*
 * Stand-in for the outside SDK (helper of the com.jalnetec.ab stand-ins): the server side of the
 * sync sets ("placeinbox", "recents", "favorites", ...) of each account, kept in the record store
 * "nbstub.sync" of the app's PAL. A set has a generation counter; each change (add, update,
 * delete) takes the next generation, and a deleted item stays as a tombstone so that a client
 * behind it hears of the delete. The set "placeinbox" of an account is its place-message mailbox:
 * the share stand-in adds to it.
 */
package com.jalnetec.ab.internal;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.data.Place;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class SyncSets {

    /** Item change types, as the app compares them: added, updated, deleted. */
    public static final int ADDED = 1;

    public static final int UPDATED = 2;

    public static final int DELETED = 3;

    private final RecordMap store;

    private SyncSets(RecordMap store) {
        this.store = store;
    }

    public static SyncSets open(NBContext context) {
        return new SyncSets(RecordMap.open(context, "sync"));
    }

    /**
     * The account a set belongs to: the digits of a phone number, or an e-mail address in lower
     * case; "" for none.
     */
    public static String account(String address) {
        if (address == null) {
            return "";
        }
        if (address.indexOf('@') >= 0) {
            return address.trim().toLowerCase(java.util.Locale.US);
        }
        return address.replaceAll("[^0-9]", "");
    }

    public long generation(String set, String account) {
        synchronized (store) {
            String value = store.getString("gen/" + set + "/" + account);
            return value != null ? Long.parseLong(value) : 0L;
        }
    }

    /**
     * Adds an item, with the place-message fields when it is a place message (else nulls), and
     * returns its server id.
     */
    public String add(String set, String account, Place place, String text, String bannerId,
            String sender, String recipient, long time) {
        synchronized (store) {
            long generation = nextGeneration(set, account);
            String id = Ids.sha1Hex(set, account, String.valueOf(generation), String.valueOf(time));
            Item item = new Item(id, generation, ADDED, time, place, text, bannerId, sender, recipient);
            store.put(key(set, account, id), item.encode());
            return id;
        }
    }

    /**
     * Marks an item deleted; returns false when the set holds no live item of that id.
     */
    public boolean delete(String set, String account, String id, long time) {
        synchronized (store) {
            Item item = get(set, account, id);
            if (item == null || item.type == DELETED) {
                return false;
            }
            Item tombstone = new Item(id, nextGeneration(set, account), DELETED, time, null, null,
                    null, null, null);
            store.put(key(set, account, id), tombstone.encode());
            return true;
        }
    }

    /**
     * The items changed after that generation, oldest change first.
     */
    public List<Item> changedSince(String set, String account, long generation) {
        List<Item> items = new ArrayList<Item>();
        for (Item item : all(set, account)) {
            if (item.generation > generation) {
                items.add(item);
            }
        }
        Collections.sort(items, new Comparator<Item>() {
            public int compare(Item a, Item b) {
                return Long.compare(a.generation, b.generation);
            }
        });
        return items;
    }

    public int liveCount(String set, String account) {
        int count = 0;
        for (Item item : all(set, account)) {
            if (item.type != DELETED) {
                count++;
            }
        }
        return count;
    }

    private List<Item> all(String set, String account) {
        List<Item> items = new ArrayList<Item>();
        String prefix = "item/" + set + "/" + account + "/";
        synchronized (store) {
            for (String key : store.keys()) {
                if (key.startsWith(prefix)) {
                    items.add(Item.decode(store.get(key)));
                }
            }
        }
        return items;
    }

    private Item get(String set, String account, String id) {
        byte[] value = store.get(key(set, account, id));
        return value != null ? Item.decode(value) : null;
    }

    private long nextGeneration(String set, String account) {
        long generation = generation(set, account) + 1;
        store.putString("gen/" + set + "/" + account, String.valueOf(generation));
        return generation;
    }

    private static String key(String set, String account, String id) {
        return "item/" + set + "/" + account + "/" + id;
    }

    /**
     * One item of a set as the server keeps it.
     */
    public static final class Item {
        public final String id;

        public final long generation;

        public final int type;

        public final long modifiedTime;

        public final Place place;

        public final String text;

        public final String bannerId;

        public final String sender;

        public final String recipient;

        Item(String id, long generation, int type, long modifiedTime, Place place, String text,
                String bannerId, String sender, String recipient) {
            this.id = id;
            this.generation = generation;
            this.type = type;
            this.modifiedTime = modifiedTime;
            this.place = place;
            this.text = text;
            this.bannerId = bannerId;
            this.sender = sender;
            this.recipient = recipient;
        }

        /**
         * True for a place message (it has a sender).
         */
        public boolean isPlaceMessage() {
            return sender != null;
        }

        byte[] encode() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(bytes);
                out.writeUTF(id);
                out.writeLong(generation);
                out.writeInt(type);
                out.writeLong(modifiedTime);
                PlaceCodec.write(out, place);
                PlaceCodec.writeString(out, text);
                PlaceCodec.writeString(out, bannerId);
                PlaceCodec.writeString(out, sender);
                PlaceCodec.writeString(out, recipient);
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        static Item decode(byte[] value) {
            try {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(value));
                return new Item(in.readUTF(), in.readLong(), in.readInt(), in.readLong(),
                        PlaceCodec.read(in), PlaceCodec.readString(in), PlaceCodec.readString(in),
                        PlaceCodec.readString(in), PlaceCodec.readString(in));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
