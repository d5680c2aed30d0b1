/*
 * Stand-in for the outside SDK (nb.sms): the callbacks that SMSHandler.processSMS calls, implemented
 * by the app's PlaceMessageListener. The grammar of the messages is in SMSHandler.
 */
package com.jalnetec.nb.sms;

/**
 * Receives the parsed place-message SMS. Every call comes before processSMS returns.
 */
public interface SMSListener {

    /** A place message was sent to this device. */
    void onNewPlaceMessage(PlaceMessageInfo info);

    /** A custom POI is to be added (insert true) or removed (insert false). */
    void onPOIUpdate(boolean insert, String name, String description);

    /** A place message this device sent could not be delivered to recipient. */
    void onPlaceMessageDeliveryError(String recipient, boolean retry, String reason);

    /** The server asks for a sync of the named data sets, for example "R" and "F". */
    void onSyncMessage(String[] dataSets);

    /** The text follows none of the message kinds. */
    void onUnKnownSMS(String message);
}
