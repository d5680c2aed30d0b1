/*
 * Stand-in for the outside SDK: what the client sends for one sync set: its name, the generation
 * and id it last got from the server, and its own changes.
 */
package com.jalnetec.ab.sync;

import java.util.ArrayList;
import java.util.List;

public class SyncData {

    private final String name;

    private final long generation;

    private final long id;

    private final List<SyncItem> items = new ArrayList<SyncItem>();

    public SyncData(String name, long generation, long id) {
        this.name = name;
        this.generation = generation;
        this.id = id;
    }

    public void addSyncItem(SyncItem item) {
        items.add(item);
    }

    String getName() {
        return name;
    }

    long getGeneration() {
        return generation;
    }

    long getId() {
        return id;
    }

    List<SyncItem> getItems() {
        return items;
    }
}
