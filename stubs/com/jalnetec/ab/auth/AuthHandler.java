/*
 * Stand-in for the outside SDK: the auth / licence server. This stand-in always refuses: every
 * request (bind a licence key, list features, add or remove a feature, trial, purchase or opt-in
 * message) ends in onRequestError with code 4299 (not licensed / subscription expired), which the
 * app shows as its expired-subscription error. No key, trial, feature, purchase option or opt-in
 * is ever granted, and onAuth is never called.
 */
package com.jalnetec.ab.auth;

import com.jalnetec.ab.internal.Servers;
import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;

public class AuthHandler extends NBHandler {

    /** The refusal of the licence server: not licensed. */
    public static final int ERROR_NOT_LICENSED = 4299;

    private AuthHandler(AuthListener listener, NBContext context) {
        super(listener, context);
    }

    public static AuthHandler getHandler(AuthListener listener, NBContext context) {
        Servers.remember(context);
        return new AuthHandler(listener, context);
    }

    public void startRequest(AuthParameters parameters) {
        start(parameters);
    }

    @Override
    protected void compute(Object parameters) {
        throw new NBException(ERROR_NOT_LICENSED, "not licensed", (String) null);
    }
}
