/*
 * Stand-in for the outside SDK (nb.sms): the announcement of a new place message, as
 * SMSHandler.processSMS reads it from a "PM" message (grammar in SMSHandler).
 */
package com.jalnetec.nb.sms;

/**
 * Who sent a place message, when, and how large it is.
 */
public class PlaceMessageInfo {
    private final String senderPhoneNumber;
    private final String senderName;
    private final long time;
    private final int size;

    PlaceMessageInfo(String senderPhoneNumber, String senderName, long time, int size) {
        this.senderPhoneNumber = senderPhoneNumber;
        this.senderName = senderName;
        this.time = time;
        this.size = size;
    }

    /** Never null; empty when the message names no number. */
    public String getSenderPhoneNumber() {
        return senderPhoneNumber;
    }

    public String getSenderName() {
        return senderName;
    }

    /** The send time in milliseconds since 1970. */
    public long getTime() {
        return time;
    }

    /** The size of the message in bytes. */
    public int getSize() {
        return size;
    }
}
