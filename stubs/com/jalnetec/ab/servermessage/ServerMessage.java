/*
 * Stand-in for the outside SDK: one message of the message server (see ServerMessageHandler for
 * where it comes from). Types, as the app treats them: 1 terms of use (confirmation), 2 notice,
 * 3 service status, 6 notice kept apart, 7 client store, 8 notification for the place-message box,
 * 9 upgrade. No message carries a purchase option: getPurchaseOption is always null.
 */
package com.jalnetec.ab.servermessage;

import com.jalnetec.ab.auth.PurchaseOption;
import com.jalnetec.ab.internal.RecordMap;
import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.data.FormattedText;
import com.jalnetec.nb.data.FormattedTextBlock;

import java.util.Enumeration;

import sdk.XmlElement;

public class ServerMessage {

    private final NBContext context;

    private final String id;

    private final int type;

    private final int ts;

    private final String language;

    private final String title;

    private final String acceptText;

    private final String declineText;

    private final String centerText;

    private final String url;

    private final boolean confirmationRequired;

    private final boolean exitOnDecline;

    private final FormattedTextBlock formattedTextBlock;

    private final MessageInfo messageInfo;

    ServerMessage(NBContext context, String id, int type, int ts, String language, String title,
            String acceptText, String declineText, String centerText, String url,
            boolean confirmationRequired, boolean exitOnDecline, FormattedTextBlock formattedTextBlock,
            MessageInfo messageInfo) {
        this.context = context;
        this.id = id;
        this.type = type;
        this.ts = ts;
        this.language = language;
        this.title = title;
        this.acceptText = acceptText;
        this.declineText = declineText;
        this.centerText = centerText;
        this.url = url;
        this.confirmationRequired = confirmationRequired;
        this.exitOnDecline = exitOnDecline;
        this.formattedTextBlock = formattedTextBlock;
        this.messageInfo = messageInfo;
    }

    /**
     * A message as a server reply carries it: an element with the attributes and text children of
     * a message of nbstub/messages.xml (see Messages). It is not bound to a context, so confirming
     * it records nothing.
     */
    public static ServerMessage fromXml(XmlElement e) {
        FormattedTextBlock block = new FormattedTextBlock();
        for (Enumeration<?> texts = e.getChildren("text"); texts.hasMoreElements();) {
            XmlElement text = (XmlElement) texts.nextElement();
            block.addFormattedText(new FormattedText(text.getText(), 0, 0, 0,
                    text.getAttribute("href"), Boolean.parseBoolean(text.getAttribute("newline"))));
        }
        return new ServerMessage(null, e.getAttribute("id"), number(e, "type"), number(e, "ts"),
                e.getAttribute("language"), e.getAttribute("title"), e.getAttribute("accept-text"),
                e.getAttribute("decline-text"), e.getAttribute("center-text"), e.getAttribute("url"),
                Boolean.parseBoolean(e.getAttribute("confirm")),
                Boolean.parseBoolean(e.getAttribute("exit-on-decline")), block,
                new MessageInfo(0, 0));
    }

    private static int number(XmlElement e, String name) {
        String value = e.getAttribute(name);
        return value != null ? Integer.parseInt(value) : 0;
    }

    public String getID() {
        return id;
    }

    public int getType() {
        return type;
    }

    /**
     * The message's timestamp: messages newer than a request's timestamp are sent.
     */
    public int getTs() {
        return ts;
    }

    String getLanguage() {
        return language;
    }

    public String getTitle() {
        return title;
    }

    public String getAcceptText() {
        return acceptText;
    }

    public String getDeclineText() {
        return declineText;
    }

    public String getCenterText() {
        return centerText;
    }

    public String getUrl() {
        return url;
    }

    public boolean isConfirmationRequired() {
        return confirmationRequired;
    }

    public boolean isExitOnDecine() {
        return exitOnDecline;
    }

    public FormattedTextBlock getFormattedTextBlock() {
        return formattedTextBlock;
    }

    /**
     * The product description of a purchase message; none here.
     */
    public FormattedTextBlock getProductDescFormattedText() {
        return null;
    }

    /**
     * Always null: the stand-in servers offer nothing for purchase.
     */
    public PurchaseOption getPurchaseOption() {
        return null;
    }

    public MessageInfo getMessageInfo() {
        return messageInfo;
    }

    /**
     * Tells the server the user's answer ("accept" or "decline"); the server then sends this
     * message no more. Returns true once stored; a message that came in a reply (fromXml) has
     * nowhere to store it.
     */
    public boolean confirm(String action) {
        if (context == null) {
            return false;
        }
        RecordMap.open(context, "messages").putString("confirmed/" + id, action != null ? action : "");
        return true;
    }

    /**
     * When the message is shown: from its activation time until its expiration time, both in
     * milliseconds since 1970 (0: no limit).
     */
    public static class MessageInfo {

        private final long activationTime;

        private final long expirationTime;

        MessageInfo(long activationTime, long expirationTime) {
            this.activationTime = activationTime;
            this.expirationTime = expirationTime;
        }

        public long getActivationTime() {
            return activationTime;
        }

        public long getExpirationTime() {
            return expirationTime;
        }

        boolean isActive(long now) {
            return activationTime <= now && (expirationTime == 0 || now < expirationTime);
        }
    }
}
