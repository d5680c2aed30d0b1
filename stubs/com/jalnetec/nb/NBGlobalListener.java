/*
 * Stand-in for the outside SDK: events of a whole NBContext (every request it runs), registered
 * with NBContext.addNBGlobalListener.
 */
package com.jalnetec.nb;

public interface NBGlobalListener {

    /**
     * A request of the named service (such as "auth" or "geocode") has started.
     */
    void onRequestStart(String serviceName);

    /**
     * The context went from no running request to one.
     */
    void onConnectionOpen();

    /**
     * The last running request of the context has ended.
     */
    void onConnectionClose();

    /**
     * The identity of this client, once per context, with its first request.
     */
    void onIden(IdenInformation information);

    /**
     * A request failed for a reason other than an answer of its service.
     */
    void onError(Throwable error);
}
