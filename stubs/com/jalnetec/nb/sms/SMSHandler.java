/*
 * Stand-in for the outside SDK (nb.sms). The real SDK parses the place-message SMS that its
 * server sends; here processSMS parses the stand-in's own text format below and calls the
 * SMSListener before it returns.
 *
 * The app removes a leading "//VZWVNAV:" or "//VNAV_AND" marker before it calls processSMS, so the
 * text given here is the body after the marker:
 *
 *   body    = [ ":" ] kind *( "|" field )        surrounding white space is ignored
 *   kind    = "PM" / "SY" / "PU" / "DE"
 *
 *   PM|<sender phone>|<sender name>|<send time>|<size>
 *           a new place message: onNewPlaceMessage; the send time is in milliseconds since 1970,
 *           the size in bytes; the phone may be empty
 *   SY|<set>[,<set>...]
 *           a sync trigger: onSyncMessage with the data-set names, for example "SY|R,F"
 *   PU|<I or D>|<name>|<description>
 *           a custom POI update: onPOIUpdate, insert for "I" and remove for "D"
 *   DE|<recipient>|<1 or 0>|<reason>
 *           a place message could not be delivered: onPlaceMessageDeliveryError, 1 = retry
 *
 * The last field of a kind takes the rest of the text, "|" included. Any other text, and a kind
 * with fields missing or not numbers where numbers belong, goes to onUnKnownSMS unchanged.
 */
package com.jalnetec.nb.sms;

import com.jalnetec.nb.NBContext;

/**
 * Parses place-message SMS bodies for one listener.
 */
public class SMSHandler {
    private final SMSListener listener;

    private SMSHandler(SMSListener listener) {
        this.listener = listener;
    }

    public static SMSHandler getSMSHandler(SMSListener listener, NBContext context) {
        return new SMSHandler(listener);
    }

    /**
     * Parses text and calls exactly one listener method before it returns.
     */
    public void processSMS(String text) {
        String body = text == null ? "" : text.trim();
        if (body.startsWith(":")) {
            body = body.substring(1);
        }
        int bar = body.indexOf('|');
        String kind = bar < 0 ? body : body.substring(0, bar);
        String rest = bar < 0 ? null : body.substring(bar + 1);
        try {
            if ("PM".equals(kind) && rest != null) {
                String[] f = rest.split("\\|", 4);
                if (f.length == 4) {
                    listener.onNewPlaceMessage(new PlaceMessageInfo(f[0], f[1],
                            Long.parseLong(f[2].trim()), Integer.parseInt(f[3].trim())));
                    return;
                }
            } else if ("SY".equals(kind) && rest != null && rest.length() > 0) {
                listener.onSyncMessage(rest.split(","));
                return;
            } else if ("PU".equals(kind) && rest != null) {
                String[] f = rest.split("\\|", 3);
                if (f.length == 3 && ("I".equals(f[0]) || "D".equals(f[0]))) {
                    listener.onPOIUpdate("I".equals(f[0]), f[1], f[2]);
                    return;
                }
            } else if ("DE".equals(kind) && rest != null) {
                String[] f = rest.split("\\|", 3);
                if (f.length == 3 && ("1".equals(f[1]) || "0".equals(f[1]))) {
                    listener.onPlaceMessageDeliveryError(f[0], "1".equals(f[1]), f[2]);
                    return;
                }
            }
        } catch (NumberFormatException e) {
            // a number field that is no number makes the text unknown
        }
        listener.onUnKnownSMS(text);
    }
}
