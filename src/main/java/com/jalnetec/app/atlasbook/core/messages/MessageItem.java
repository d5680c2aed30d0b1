package com.jalnetec.app.atlasbook.core.messages;

import com.jalnetec.ab.share.PlaceMessage;
import com.jalnetec.ab.share.ShareMessageRecipient;
import com.jalnetec.ab.share.ShareMessageSender;

/**
 * One row of the message box: either a place message (a place a contact shared, or one shared
 * from here), which has a sender, a recipient and the place, or a server message, which has a
 * title and an HTML text. The getters under several names serve the inbox, the sent box and the
 * detail screen.
 */
public class MessageItem {

    private ShareMessageSender sender;
    private ShareMessageRecipient recipient;
    private PlaceMessage placeMessage;

    /** The HTML text of a server message; null for a place message. */
    private String text;

    private long messageId = -1;
    private long sentTime;
    private String syncItemId;
    private String bannerId;
    private String serverMessageId;
    private String serverMessageTitle;
    private long activation;
    private long expiration;

    /** A place message between the sender and the recipient. */
    public MessageItem(ShareMessageSender sender, ShareMessageRecipient recipient, PlaceMessage placeMessage) {
        this.sender = sender;
        this.recipient = recipient;
        this.placeMessage = placeMessage;
    }

    /** A server message with this HTML text. */
    public MessageItem(String text) {
        this.text = text;
    }

    /** True for a place message, false for a server message. */
    public boolean isPlaceMessage() {
        return placeMessage != null;
    }

    /* The sender of a place message; null for a server message. */

    public ShareMessageSender getSender() {
        return sender;
    }

    public ShareMessageSender getReceivedMessage() {
        return sender;
    }

    public ShareMessageSender getNotification() {
        return sender;
    }

    public ShareMessageSender getReceivedInfo() {
        return sender;
    }

    /* The recipient of a place message; null for a server message. */

    public ShareMessageRecipient getRecipient() {
        return recipient;
    }

    public ShareMessageRecipient getSentMessage() {
        return recipient;
    }

    public ShareMessageRecipient getFeedback() {
        return recipient;
    }

    public ShareMessageRecipient getSentInfo() {
        return recipient;
    }

    /* The place and note of a place message; null for a server message. */

    public PlaceMessage getPlaceMessage() {
        return placeMessage;
    }

    public PlaceMessage getMessage() {
        return placeMessage;
    }

    public PlaceMessage getPlaceContent() {
        return placeMessage;
    }

    /** The HTML text of a server message; null for a place message, which shows its place. */
    public String getHtmlContent() {
        return placeMessage == null ? text : null;
    }

    /**
     * What the list shows for a server message: the title, then "<br>", then the text. A place
     * message shows its note.
     */
    public String getDisplayText() {
        if (placeMessage != null) {
            return placeMessage.getMessage();
        }
        String title = serverMessageTitle == null ? "" : serverMessageTitle;
        return title + "<br>" + (text == null ? "" : text);
    }

    /**
     * The key the list caches the sender's name under: the sender's number for a received place
     * message, the recipient for a sent one, the server message id otherwise.
     */
    public String getSenderKey() {
        if (sender != null && sender.getSenderNumber() != null && sender.getSenderNumber().length() > 0) {
            return sender.getSenderNumber();
        }
        if (recipient != null && recipient.getRecipient() != null) {
            return recipient.getRecipient();
        }
        return serverMessageId == null ? String.valueOf(messageId) : serverMessageId;
    }

    /** The server message's id; null for a place message, which can be called back. */
    public String getExtra() {
        return placeMessage == null ? serverMessageId : null;
    }

    /** Who provided the place (the banner id, e.g. "411connect"); null when unknown. */
    public String getSource() {
        return bannerId;
    }

    /** The row id. */
    public long getId() {
        return messageId;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    /** When the message was sent: GPS time for received messages, Java time for sent ones. */
    public long getTime() {
        return sentTime;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public String getSyncItemId() {
        return syncItemId;
    }

    public void setSyncItemId(String syncItemId) {
        this.syncItemId = syncItemId;
    }

    public String getBannerId() {
        return bannerId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public String getServerMessageId() {
        return serverMessageId;
    }

    public void setServerMessageId(String serverMessageId) {
        this.serverMessageId = serverMessageId;
    }

    public String getServerMessageTitle() {
        return serverMessageTitle;
    }

    public void setServerMessageTitle(String serverMessageTitle) {
        this.serverMessageTitle = serverMessageTitle;
    }

    public long getActivation() {
        return activation;
    }

    public void setActivation(long activation) {
        this.activation = activation;
    }

    public long getExpiration() {
        return expiration;
    }

    public void setExpiration(long expiration) {
        this.expiration = expiration;
    }
}
