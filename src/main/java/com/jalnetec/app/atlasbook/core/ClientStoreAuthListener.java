/*
 * Relays the events of one client-store auth request to the callback held by an AuthController,
 * tagging each report with the controller's requestId and a numeric status. On auth it first
 * copies any client-store message lines into SCVManager and then reports the auth info. Each of
 * the four ending events reports first and then clears context.callback.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.ab.auth.AuthHandler;
import com.jalnetec.ab.auth.AuthInformation;
import com.jalnetec.ab.auth.AuthListener;
import com.jalnetec.ab.servermessage.ServerMessage;
import com.jalnetec.app.atlasbook.core.message.ErrorRequest;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;

class ClientStoreAuthListener implements AuthListener {

    /**
     * Shared with the controller: this listener reads its callback, requestId and app, and sets
     * callback back to null when a request ends.
     */
    final AuthController context;

    ClientStoreAuthListener(AuthController controller) {
        context = controller;
    }

    @Override
    public void onRequestStart(NBHandler handler) {
        Logger.info(this, "onRequestStart");
        context.callback.onResult(context.requestId, 4, null);
    }

    @Override
    public void onRequestProgress(int percentage, NBHandler handler) {
        Logger.info(this, "onRequestProgress");
        context.callback.onResult(context.requestId, 2, null);
    }

    @Override
    public void onAuth(AuthInformation authInfo, AuthHandler handler) {
        Logger.info(this, "Auth status = " + authInfo.getStatusCode());
        // The message count and timestamp are stored before the lines are added, and each line
        // keeps its index as its rank, so a block of three lines gets ranks 0, 1 and 2.
        if (authInfo.getClientStoreMessage() != null) {
            ServerMessage msg = authInfo.getClientStoreMessage();
            SCVManager.getInstance(context.app.getContext())
                    .setMessageCount(msg.getFormattedTextBlock().getFormattedTextCount());
            SCVManager.getInstance(context.app.getContext()).setTimestamp(msg.getTs());

            for (int i = 0; i < authInfo.getClientStoreMessage().getFormattedTextBlock()
                    .getFormattedTextCount(); i++) {
                Logger.info(this, msg.getFormattedTextBlock().getFormattedText(i).getText());
                String text = msg.getFormattedTextBlock().getFormattedText(i).getText();
                String href = msg.getFormattedTextBlock().getFormattedText(i).getHref();
                int rank = i;
                SCVManager.getInstance(context.app.getContext()).addMessage(text, href, rank);

            }

        }
        // Reported whether or not a client-store message came with the auth; the payload pairs 0
        // with the auth info.
        context.callback.onResult(context.requestId, 6, new Object[] {
                0, authInfo
        });
    }

    @Override
    public void onRequestCancelled(NBHandler handler) {
        Logger.info(this, "onRequestCancelled");
        context.callback.onResult(context.requestId, 0, null);
        // Cleared only after reporting, because the report itself goes through the callback; the
        // same order holds in the error and timeout handlers below.
        context.callback = null;
    }

    @Override
    public void onRequestComplete(NBHandler handler) {
        Logger.info(this, "onRequestComplete");
        context.callback.onResult(context.requestId, 1, null);
        context.callback = null;
    }

    @Override
    public void onRequestError(NBException ex, NBHandler handler) {
        Logger.error(this, "onRequestError");
        ErrorRequest errReq = new ErrorRequest(ex);
        context.callback.onResult(context.requestId, 3, new Object[] {
                0, errReq
        });
        context.callback = null;
    }

    @Override
    public void onRequestTimedOut(NBHandler handler) {
        Logger.info(this, "onRequestTimedOut");
        // A timeout is reported with an ErrorRequest built from a fixed NBException code, under
        // its own status 5 rather than the error status 3.
        ErrorRequest errReq = new ErrorRequest(new NBException(2002));
        context.callback.onResult(context.requestId, 5, new Object[] {
                0, errReq
        });
        context.callback = null;
    }
}
