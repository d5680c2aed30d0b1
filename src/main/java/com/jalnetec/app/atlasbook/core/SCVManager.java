package com.jalnetec.app.atlasbook.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The client store's messages of the last licence answer: their texts with their links, in the
 * server's order, with the count and the timestamp the server gave them. A new answer's count
 * and timestamp replace the old ones; its messages are added with their rank.
 */
public class SCVManager {

    private static SCVManager instance;

    /** One message: its text, the link it opens (or null) and its position in the answer. */
    public static class Message {
        public final String text;
        public final String href;
        public final int rank;

        Message(String text, String href, int rank) {
            this.text = text;
            this.href = href;
            this.rank = rank;
        }
    }

    private final List messages = new ArrayList();
    private int messageCount;
    private long timestamp;

    private SCVManager() {
    }

    public static synchronized SCVManager getInstance(Context context) {
        if (instance == null) {
            instance = new SCVManager();
        }
        return instance;
    }

    /** The count of the new answer's messages; the messages kept so far go. */
    public synchronized void setMessageCount(int count) {
        this.messageCount = count;
        messages.clear();
    }

    public synchronized int getMessageCount() {
        return messageCount;
    }

    public synchronized void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public synchronized long getTimestamp() {
        return timestamp;
    }

    public synchronized void addMessage(String text, String href, int rank) {
        messages.add(new Message(text, href, rank));
    }

    /** The messages in rank order. */
    public synchronized List getMessages() {
        return new ArrayList(messages);
    }
}
