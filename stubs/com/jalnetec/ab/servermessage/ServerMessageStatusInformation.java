/*
 * Stand-in for the outside SDK: whether the message server holds messages the client hasn't seen.
 */
package com.jalnetec.ab.servermessage;

public class ServerMessageStatusInformation {

    private final boolean messageIsPending;

    ServerMessageStatusInformation(boolean messageIsPending) {
        this.messageIsPending = messageIsPending;
    }

    public boolean isMessageIsPending() {
        return messageIsPending;
    }
}
