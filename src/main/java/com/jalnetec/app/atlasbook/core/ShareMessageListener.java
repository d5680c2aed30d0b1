/*
 * Reports each event of a share request to the callback and request code last stored in
 * FacebookManager, the same way the profile listeners do. A sent message comes back as an array of
 * ShareInformation, and only its first entry decides the outcome: an error code there becomes
 * status 3 with an array of 0 and an ErrorRequest, otherwise status 6 carries that entry. Cancel,
 * complete, progress and start are passed on as statuses 0, 1, 2 and 4 with no data.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.ab.share.ShareHandler;
import com.jalnetec.ab.share.ShareInformation;
import com.jalnetec.ab.share.ShareListener;
import com.jalnetec.app.atlasbook.core.message.ErrorRequest;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;

class ShareMessageListener implements ShareListener {

    final FacebookManager owner;
    
    ShareMessageListener(FacebookManager owner) {
        this.owner = owner;
    }
    
    @Override
    public void onMessageSend(ShareInformation[] list, ShareHandler handler) {
        // Entries after the first are never read, and an empty array throws
        // ArrayIndexOutOfBoundsException here; a non-numeric error code makes Integer.parseInt
        // throw.
        if (list[0].getErrorCode() != null) {
            Logger.error(this, "onMessageSend error");
            ErrorRequest err = new ErrorRequest(new NBException(Integer
                    .parseInt(list[0].getErrorCode())));
            owner.callback.onResult(owner.requestCode, 3, new Object[] {
                        0, err
                    });
        } else {
            Logger.debug(this, "onMessageSend get result");
            owner.callback.onResult(owner.requestCode, 6, new Object[] {
                    0, list[0]
                });
        }
    }

    @Override
    public void onRequestCancelled(NBHandler handler) {
        Logger.debug(this, "onRequestCancelled");
        owner.callback.onResult(owner.requestCode, 0, null);
    }

    @Override
    public void onRequestComplete(NBHandler handler) {
        Logger.debug(this, "onRequestComplete");
        owner.callback.onResult(owner.requestCode, 1, null);
    }

    @Override
    public void onRequestError(NBException error, NBHandler handler) {
        Logger.error(this, "onRequestError");
        ErrorRequest err = new ErrorRequest(error);
        owner.callback.onResult(owner.requestCode, 3, new Object[] {
                    0, err
                });

    }

    @Override
    public void onRequestProgress(int progress, NBHandler handler) {
        Logger.debug(this, "onRequestProgress");
        // The progress value is dropped, so receivers only learn that progress occurred.
        owner.callback.onResult(owner.requestCode, 2, null);
    }

    @Override
    public void onRequestStart(NBHandler handler) {
        Logger.debug(this, "onRequestStart");
        owner.callback.onResult(owner.requestCode, 4, null);
    }

    @Override
    public void onRequestTimedOut(NBHandler handler) {
        Logger.debug(this, "onRequestTimedOut");
        ErrorRequest err = new ErrorRequest(new NBException(
                2002));
        owner.callback.onResult(owner.requestCode, 5, new Object[] {
                    0, err
                });
    }

}
