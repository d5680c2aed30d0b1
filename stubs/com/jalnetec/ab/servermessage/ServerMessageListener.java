/*
 * Stand-in for the outside SDK: the callbacks of message and message status requests (see
 * ServerMessageHandler and ServerMessageStatusHandler).
 */
package com.jalnetec.ab.servermessage;

import com.jalnetec.nb.NBHandlerListener;

public interface ServerMessageListener extends NBHandlerListener {

    void onMessage(ServerMessageInformation information, ServerMessageHandler handler);

    void onStatusUpdate(ServerMessageStatusInformation information, ServerMessageStatusHandler handler);
}
