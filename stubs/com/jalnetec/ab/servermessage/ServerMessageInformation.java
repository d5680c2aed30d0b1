/*
 * Stand-in for the outside SDK: the messages the message server sends, oldest first.
 */
package com.jalnetec.ab.servermessage;

import java.util.ArrayList;
import java.util.List;

public class ServerMessageInformation {

    private final List<ServerMessage> messages;

    ServerMessageInformation(List<ServerMessage> messages) {
        this.messages = messages;
    }

    public int size() {
        return messages.size();
    }

    public ServerMessage getMessage(int index) {
        return messages.get(index);
    }

    public boolean hasMessageOfType(int type) {
        for (ServerMessage message : messages) {
            if (message.getType() == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * The messages of one type.
     */
    public ServerMessageInformation filter(int type) {
        List<ServerMessage> kept = new ArrayList<ServerMessage>();
        for (ServerMessage message : messages) {
            if (message.getType() == type) {
                kept.add(message);
            }
        }
        return new ServerMessageInformation(kept);
    }

    /**
     * The newest message's timestamp, to send with the next request; 0 without messages.
     */
    public long getTimestamp() {
        long newest = 0;
        for (ServerMessage message : messages) {
            newest = Math.max(newest, message.getTs());
        }
        return newest;
    }
}
