/*
 * Stand-in for the outside SDK: asks the messages newer than a timestamp, in a language.
 */
package com.jalnetec.ab.servermessage;

public class ServerMessageParameters {

    private final long timestamp;

    private final String language;

    private boolean wantMessageNotification;

    public ServerMessageParameters(long timestamp, String language) {
        this.timestamp = timestamp;
        this.language = language;
    }

    /**
     * Also asks the notifications for the place-message box (type 8).
     */
    public void setWantMessageNotification(boolean want) {
        this.wantMessageNotification = want;
    }

    long getTimestamp() {
        return timestamp;
    }

    String getLanguage() {
        return language;
    }

    boolean isWantMessageNotification() {
        return wantMessageNotification;
    }
}
