/*
 * Stand-in for the outside SDK: the answer to an auth request, as the app's own reply parser
 * (sdk/AuthRequest) builds it. The stand-in licence server never sends one (see AuthHandler).
 */
package com.jalnetec.ab.auth;

import com.jalnetec.ab.servermessage.ServerMessage;

import java.util.Vector;

import sdk.AuthMessage;

public class AuthInformation {

    private final int statusCode;

    private final Vector features = new Vector();

    private final Vector messages = new Vector();

    private ServerMessage clientStoreMessage;

    private ServerMessage subscribedMessage;

    private OptinInfo optinInfo;

    public AuthInformation(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void addFeature(Feature feature) {
        features.addElement(feature);
    }

    public Vector getFeatures() {
        return features;
    }

    public void addMessage(AuthMessage message) {
        messages.addElement(message);
    }

    public Vector getMessages() {
        return messages;
    }

    public ServerMessage getClientStoreMessage() {
        return clientStoreMessage;
    }

    public void setClientStoreMessage(ServerMessage message) {
        this.clientStoreMessage = message;
    }

    public ServerMessage getSubscribedMessage() {
        return subscribedMessage;
    }

    public void setSubscribedMessage(ServerMessage message) {
        this.subscribedMessage = message;
    }

    public OptinInfo getOptinInfo() {
        return optinInfo;
    }

    public void setOptinInfo(OptinInfo optinInfo) {
        this.optinInfo = optinInfo;
    }
}
