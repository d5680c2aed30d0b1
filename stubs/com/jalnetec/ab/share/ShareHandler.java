/*
 * Stand-in for the outside SDK: the place-message server, a local mailbox. Each recipient of a
 * PlaceMessage must be a phone number (10 to 15 digits, with only spaces, dots, dashes, brackets
 * or a leading + besides) or an e-mail address, else it gets error "I". The message goes into the
 * recipient's "placeinbox" sync set (see SyncSets), where the recipient's device fetches it
 * through the sync stand-in; a mailbox that already holds 100 messages gives error "F". A
 * ContentMessage for a social network ("facebook" and the user's key) needs a key and is put in
 * that network's outbox. Every delivered message is counted as sent for its sender in the record
 * store "nbstub.mailbox" ("sent/<sender>"). The answer is one onMessageSend with one
 * ShareInformation per recipient.
 */
package com.jalnetec.ab.share;

import com.jalnetec.ab.internal.Ids;
import com.jalnetec.ab.internal.RecordMap;
import com.jalnetec.ab.internal.Servers;
import com.jalnetec.ab.internal.SyncSets;
import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBHandler;

import java.util.List;
import java.util.regex.Pattern;

public class ShareHandler extends NBHandler {

    /** Most place messages a mailbox holds. */
    public static final int MAILBOX_SIZE = 100;

    static final String ERROR_INVALID = "I";

    static final String ERROR_FULL = "F";

    private static final Pattern PHONE = Pattern.compile("\\+?[0-9 .()\\-]+");

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private ShareHandler(ShareListener listener, NBContext context) {
        super(listener, context);
    }

    public static ShareHandler getHandler(ShareListener listener, NBContext context) {
        Servers.remember(context);
        return new ShareHandler(listener, context);
    }

    public void startRequest(ShareParameters parameters) {
        start(parameters);
    }

    @Override
    protected void compute(Object parameters) {
        ShareParameters request = (ShareParameters) parameters;
        List<ShareMessageRecipient> recipients = request.getRecipients();
        final ShareInformation[] answers = new ShareInformation[recipients.size()];
        for (int i = 0; i < answers.length; i++) {
            answers[i] = send(request, recipients.get(i));
            progress((i + 1) * 100 / answers.length);
        }
        result(new Runnable() {
            public void run() {
                ((ShareListener) getListener()).onMessageSend(answers, ShareHandler.this);
            }
        });
    }

    private ShareInformation send(ShareParameters request, ShareMessageRecipient recipient) {
        Object message = request.getMessage();
        String sender = request.getSender() != null ? request.getSender().getSenderNumber() : "";
        long now = System.currentTimeMillis();
        String id;
        if (message instanceof PlaceMessage) {
            if (!isAddress(recipient.getRecipient())) {
                return new ShareInformation(recipient, message, ERROR_INVALID,
                        "not a phone number or e-mail address: " + recipient.getRecipient(), null);
            }
            String account = SyncSets.account(recipient.getRecipient());
            SyncSets sets = SyncSets.open(getContext());
            synchronized (SyncSets.class) {
                if (sets.liveCount("placeinbox", account) >= MAILBOX_SIZE) {
                    return new ShareInformation(recipient, message, ERROR_FULL,
                            "mailbox full: " + recipient.getRecipient(), null);
                }
                PlaceMessage placeMessage = (PlaceMessage) message;
                id = sets.add("placeinbox", account, placeMessage.getPlace(), placeMessage.getMessage(),
                        placeMessage.getBannerID(), sender, recipient.getRecipient(), now);
            }
        } else {
            ContentMessage content = (ContentMessage) message;
            if (recipient.getKey() == null || recipient.getKey().length() == 0) {
                return new ShareInformation(recipient, message, ERROR_INVALID,
                        "no key for " + recipient.getRecipient(), null);
            }
            id = Ids.sha1Hex(sender, recipient.getRecipient(), content.getText(), String.valueOf(now));
            RecordMap.open(getContext(), "mailbox").putString(
                    "outbox/" + recipient.getRecipient() + "/" + id, content.getText());
        }
        countSent(sender);
        return new ShareInformation(recipient, message, null, null, request.isWantMessageId() ? id : null);
    }

    private void countSent(String sender) {
        RecordMap mailbox = RecordMap.open(getContext(), "mailbox");
        synchronized (mailbox) {
            String key = "sent/" + SyncSets.account(sender);
            String count = mailbox.getString(key);
            mailbox.putString(key, String.valueOf(count != null ? Integer.parseInt(count) + 1 : 1));
        }
    }

    static boolean isAddress(String address) {
        if (EMAIL.matcher(address).matches()) {
            return true;
        }
        int digits = address.replaceAll("[^0-9]", "").length();
        return PHONE.matcher(address).matches() && digits >= 10 && digits <= 15;
    }
}
