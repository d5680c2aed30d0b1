/*
 * Stand-in for the outside SDK: asks whether there are messages newer than a timestamp, in a
 * language, other than the ones of these ids the client has already seen.
 */
package com.jalnetec.ab.servermessage;

public class ServerMessageStatusParameters {

    private final long timestamp;

    private final String language;

    private final String[] seenIds;

    public ServerMessageStatusParameters(long timestamp, String language, String[] seenIds) {
        this.timestamp = timestamp;
        this.language = language;
        this.seenIds = seenIds != null ? seenIds : new String[0];
    }

    long getTimestamp() {
        return timestamp;
    }

    String getLanguage() {
        return language;
    }

    String[] getSeenIds() {
        return seenIds;
    }
}
