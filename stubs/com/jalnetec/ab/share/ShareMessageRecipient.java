/*
 * Stand-in for the outside SDK: who a shared message goes to: a phone number or an e-mail address,
 * or a social network with the user's key (for example "facebook" and its access token).
 */
package com.jalnetec.ab.share;

public class ShareMessageRecipient {

    private final String recipient;

    private final String key;

    public ShareMessageRecipient(String recipient) {
        this(recipient, null);
    }

    public ShareMessageRecipient(String recipient, String key) {
        this.recipient = recipient != null ? recipient.trim() : "";
        this.key = key;
    }

    public String getRecipient() {
        return recipient;
    }

    String getKey() {
        return key;
    }
}
