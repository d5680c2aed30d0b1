/*
 * Stand-in for the outside SDK: the server's answer for one sync set: its new generation, the
 * items changed since the client's generation, how many live items it holds, and the server ids
 * given to the client's new items (none here: the client sends only deletes).
 */
package com.jalnetec.ab.sync;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SyncInformation {

    private final String name;

    private final long generation;

    private final long id;

    private final List<SyncItem> items;

    private final int serverPlacesCount;

    private final Map<String, String> clientServerMappings = new HashMap<String, String>();

    SyncInformation(String name, long generation, long id, List<SyncItem> items, int serverPlacesCount) {
        this.name = name;
        this.generation = generation;
        this.id = id;
        this.items = items;
        this.serverPlacesCount = serverPlacesCount;
    }

    public String getName() {
        return name;
    }

    public long getGeneration() {
        return generation;
    }

    public long getId() {
        return id;
    }

    public int getSyncCount() {
        return items.size();
    }

    public SyncItem getSyncItem(int index) {
        return items.get(index);
    }

    public int getServerPlacesCount() {
        return serverPlacesCount;
    }

    /**
     * Client item id to server item id.
     */
    public Map<String, String> getClientServerMappings() {
        return clientServerMappings;
    }
}
