/*
 * Stand-in for the outside SDK: what hears of one exchange over a NetworkConnection.
 */
package com.jalnetec.nb.internal.network;

import com.jalnetec.nb.NBException;

import sdk.XmlElement;

public interface NetworkRequestListener {

    void onStart(NetworkConnection connection);

    void onProgress(NetworkConnection connection, int percentage);

    void onResponse(NetworkConnection connection, XmlElement response);

    void onError(NetworkConnection connection, NBException exception);

    void onComplete(NetworkConnection connection);
}
