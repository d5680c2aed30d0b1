package com.jalnetec.app.atlasbook.core.navigation;

import com.jalnetec.app.atlasbook.commonui.AsyncRequestHandler;
import com.jalnetec.app.atlasbook.core.callback.CallbackResult;

/**
 * Where the navigation engine's replies go: the screen's request handler of the moment. A reply
 * without a handler is dropped. The engine's parts send under the names they use (onResult, send,
 * onEvent); all three post the status and the reply to the handler.
 */
public class NavigationReplies {

    private volatile AsyncRequestHandler handler;

    public void setHandler(AsyncRequestHandler handler) {
        this.handler = handler;
    }

    public AsyncRequestHandler getHandler() {
        return handler;
    }

    public void onResult(int status, CallbackResult reply) {
        AsyncRequestHandler target = handler;
        if (target != null) {
            target.postResult(status, reply);
        }
    }

    public void send(int status, CallbackResult reply) {
        onResult(status, reply);
    }

    public void onEvent(int status, CallbackResult reply) {
        onResult(status, reply);
    }
}
