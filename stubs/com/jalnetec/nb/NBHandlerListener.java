/*
 * Stand-in for the outside SDK: the callbacks every request handler reports to (see NBHandler for
 * their order and thread).
 */
package com.jalnetec.nb;

public interface NBHandlerListener {

    void onRequestStart(NBHandler handler);

    void onRequestProgress(int percentage, NBHandler handler);

    void onRequestComplete(NBHandler handler);

    void onRequestError(NBException exception, NBHandler handler);

    void onRequestCancelled(NBHandler handler);

    void onRequestTimedOut(NBHandler handler);
}
