/*
 * Stand-in for the outside SDK: who sends a shared message: a phone number (or a name) and an
 * e-mail address.
 */
package com.jalnetec.ab.share;

public class ShareMessageSender {

    private final String senderNumber;

    private final String senderEmail;

    public ShareMessageSender(String senderNumber, String senderEmail) {
        this.senderNumber = senderNumber != null ? senderNumber : "";
        this.senderEmail = senderEmail != null ? senderEmail : "";
    }

    public String getSenderNumber() {
        return senderNumber;
    }

    String getSenderEmail() {
        return senderEmail;
    }
}
