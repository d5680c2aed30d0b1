/*
 * Stand-in for the outside SDK: the message status server: one onStatusUpdate telling whether a
 * message the request would get (see Messages) has an id other than the ones the client has seen.
 */
package com.jalnetec.ab.servermessage;

import com.jalnetec.ab.internal.Servers;
import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBHandler;

import java.util.Arrays;
import java.util.List;

public class ServerMessageStatusHandler extends NBHandler {

    private ServerMessageStatusHandler(ServerMessageListener listener, NBContext context) {
        super(listener, context);
    }

    public static ServerMessageStatusHandler getHandler(ServerMessageListener listener, NBContext context) {
        Servers.remember(context);
        return new ServerMessageStatusHandler(listener, context);
    }

    public void startRequest(ServerMessageStatusParameters parameters) {
        start(parameters);
    }

    @Override
    protected void compute(Object parameters) {
        ServerMessageStatusParameters request = (ServerMessageStatusParameters) parameters;
        List<String> seen = Arrays.asList(request.getSeenIds());
        boolean pending = false;
        for (ServerMessage message : Messages.select(getContext(), request.getTimestamp(),
                request.getLanguage(), false)) {
            pending |= !seen.contains(message.getID());
        }
        final ServerMessageStatusInformation information = new ServerMessageStatusInformation(pending);
        result(new Runnable() {
            public void run() {
                ((ServerMessageListener) getListener()).onStatusUpdate(information,
                        ServerMessageStatusHandler.this);
            }
        });
    }
}
