/*
 * Stand-in for the outside SDK: a request of the SDK's own protocol. A subclass names its service
 * and builds the request tree; NetworkConnection.send carries it to the stand-in service and calls
 * these callbacks back.
 */
package com.jalnetec.nb.internal.network;

import com.jalnetec.nb.NBException;

import sdk.RequestElement;
import sdk.XmlElement;

public abstract class NetworkRequest implements NetworkRequestListener {

    public NetworkRequest() {
    }

    /**
     * The service this request goes to, such as "auth".
     */
    protected abstract String getServiceName();

    /**
     * Adds the request's attributes and children to the root element (named after the service).
     */
    public abstract void buildRequest(RequestElement request);

    // The base has nothing to do on these events; subclasses add their handling and call these.

    public void onStart(NetworkConnection connection) {
    }

    public void onProgress(NetworkConnection connection, int percentage) {
    }

    public void onResponse(NetworkConnection connection, XmlElement response) {
    }

    public void onError(NetworkConnection connection, NBException exception) {
    }

    public void onComplete(NetworkConnection connection) {
    }
}
