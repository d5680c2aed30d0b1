/*
 * Intent extra keys for a message's title, text and two further fields; senders and readers must
 * use these same strings.
 */
package com.jalnetec.app.atlasbook;

public final class MessageExtraKeys {
    public static final String messageTitleKey = "MessageTitle";
    public static final String messageTextKey = "MessageText";
    public static final String messagePosKey = "MessagePos";
    public static final String messageDecKey = "MessageDec";
}
