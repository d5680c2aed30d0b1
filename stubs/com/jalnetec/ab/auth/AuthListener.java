/*
 * Stand-in for the outside SDK: the callbacks of an auth request. The stand-in licence server
 * always refuses, so onAuth is never called (see AuthHandler).
 */
package com.jalnetec.ab.auth;

import com.jalnetec.nb.NBHandlerListener;

public interface AuthListener extends NBHandlerListener {

    void onAuth(AuthInformation information, AuthHandler handler);
}
