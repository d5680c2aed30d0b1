package com.jalnetec.app.atlasbook.core;

import java.util.HashSet;
import java.util.Set;

/**
 * The controllers whose pending request was cancelled. A cancelled controller drops the next
 * request that reaches it instead of handling it, and is then taken off the list.
 */
public class RequestQueue {

    private final Set cancelled = new HashSet();

    /** Marks the controller's pending request as cancelled. */
    public synchronized void cancel(Object controller) {
        cancelled.add(controller);
    }

    public synchronized boolean isCancelled(Object controller) {
        return cancelled.contains(controller);
    }

    /** Takes the controller off the list; its next request is handled again. */
    public synchronized void remove(Object controller) {
        cancelled.remove(controller);
    }
}
