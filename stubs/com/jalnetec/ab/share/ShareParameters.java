/*
 * Stand-in for the outside SDK: a share request: the sender, the recipients and the message (a
 * PlaceMessage or a ContentMessage).
 */
package com.jalnetec.ab.share;

import java.util.ArrayList;
import java.util.List;

public class ShareParameters {

    private final ShareMessageSender sender;

    private final List<ShareMessageRecipient> recipients = new ArrayList<ShareMessageRecipient>();

    private final Object message;

    private boolean wantMessageId;

    public ShareParameters(ShareMessageSender sender, ShareMessageRecipient recipient,
            PlaceMessage message) {
        this(sender, recipient, (Object) message);
    }

    public ShareParameters(ShareMessageSender sender, ShareMessageRecipient recipient,
            ContentMessage message) {
        this(sender, recipient, (Object) message);
    }

    private ShareParameters(ShareMessageSender sender, ShareMessageRecipient recipient, Object message) {
        this.sender = sender;
        this.message = message;
        recipients.add(recipient);
    }

    public void addRecipient(ShareMessageRecipient recipient) {
        recipients.add(recipient);
    }

    public ShareMessageSender getSender() {
        return sender;
    }

    /**
     * The PlaceMessage or ContentMessage.
     */
    public Object getMessage() {
        return message;
    }

    /**
     * Asks for the id each delivered message gets in the recipient's mailbox.
     */
    public void setWantMessageId(boolean wantMessageId) {
        this.wantMessageId = wantMessageId;
    }

    boolean isWantMessageId() {
        return wantMessageId;
    }

    List<ShareMessageRecipient> getRecipients() {
        return recipients;
    }
}
