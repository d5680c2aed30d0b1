/*
 * Stand-in for the outside SDK: the outcome of a share for one recipient. Error codes: "I" the
 * recipient is not a valid phone number or e-mail address (or social network key), "F" the
 * recipient's mailbox is full.
 */
package com.jalnetec.ab.share;

public class ShareInformation {

    private final ShareMessageRecipient recipient;

    private final Object message;

    private final String errorCode;

    private final String errorMessage;

    private final String messageId;

    ShareInformation(ShareMessageRecipient recipient, Object message, String errorCode,
            String errorMessage, String messageId) {
        this.recipient = recipient;
        this.message = message;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.messageId = messageId;
    }

    public boolean isSuccessfull() {
        return errorCode == null;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public ShareMessageRecipient getRecipient() {
        return recipient;
    }

    /**
     * The PlaceMessage or ContentMessage that was sent.
     */
    public Object getMessage() {
        return message;
    }

    /**
     * The server's id of the sent message, when the share asked for it; null otherwise.
     */
    public String getMessageId() {
        return messageId;
    }
}
