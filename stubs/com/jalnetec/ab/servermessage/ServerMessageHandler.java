/*
 * Stand-in for the outside SDK: the message server: one onMessage with the messages the request
 * gets from the stand-in's data (see Messages), then onRequestComplete.
 */
package com.jalnetec.ab.servermessage;

import com.jalnetec.ab.internal.Servers;
import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBHandler;

public class ServerMessageHandler extends NBHandler {

    private ServerMessageHandler(ServerMessageListener listener, NBContext context) {
        super(listener, context);
    }

    public static ServerMessageHandler getHandler(ServerMessageListener listener, NBContext context) {
        Servers.remember(context);
        return new ServerMessageHandler(listener, context);
    }

    public void startRequest(ServerMessageParameters parameters) {
        start(parameters);
    }

    @Override
    protected void compute(Object parameters) {
        ServerMessageParameters request = (ServerMessageParameters) parameters;
        final ServerMessageInformation information = new ServerMessageInformation(Messages.select(
                getContext(), request.getTimestamp(), request.getLanguage(),
                request.isWantMessageNotification()));
        result(new Runnable() {
            public void run() {
                ((ServerMessageListener) getListener()).onMessage(information, ServerMessageHandler.this);
            }
        });
    }
}
