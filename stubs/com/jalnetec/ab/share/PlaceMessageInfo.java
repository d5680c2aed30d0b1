/*
 * Stand-in for the outside SDK: a place message as it lies in a mailbox: the message, who sent it
 * to whom, and when (milliseconds since 1970).
 */
package com.jalnetec.ab.share;

public class PlaceMessageInfo {

    private final PlaceMessage placeMessage;

    private final ShareMessageSender sender;

    private final ShareMessageRecipient recipient;

    private final long sendTime;

    public PlaceMessageInfo(PlaceMessage placeMessage, ShareMessageSender sender,
            ShareMessageRecipient recipient, long sendTime) {
        this.placeMessage = placeMessage;
        this.sender = sender;
        this.recipient = recipient;
        this.sendTime = sendTime;
    }

    public PlaceMessage getPlaceMessage() {
        return placeMessage;
    }

    public ShareMessageSender getSender() {
        return sender;
    }

    public ShareMessageRecipient getRecipient() {
        return recipient;
    }

    public long getSendTime() {
        return sendTime;
    }
}
