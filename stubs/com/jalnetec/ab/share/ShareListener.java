/*
 * Stand-in for the outside SDK: the callbacks of a share request (see ShareHandler).
 */
package com.jalnetec.ab.share;

import com.jalnetec.nb.NBHandlerListener;

public interface ShareListener extends NBHandlerListener {

    /**
     * One ShareInformation for each recipient, in the order they were added.
     */
    void onMessageSend(ShareInformation[] information, ShareHandler handler);
}
