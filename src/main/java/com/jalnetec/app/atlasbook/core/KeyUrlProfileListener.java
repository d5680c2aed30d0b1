/*
 * Reports each event of the activation key URL request to the callback and request code last
 * stored in FacebookManager, using the same status numbers and payload shapes as the activation
 * listener. A profile carrying an error code becomes status 3 with an array of 0 and an
 * ErrorRequest, a timeout becomes status 5, and a clean reply is passed on as status 6 with the
 * ProfileInformation itself. Unlike the activation listener, success changes no stored preference.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.ab.profile.ProfileHandler;
import com.jalnetec.ab.profile.ProfileInformation;
import com.jalnetec.ab.profile.ProfileListener;
import com.jalnetec.app.atlasbook.core.message.ErrorRequest;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;

class KeyUrlProfileListener implements ProfileListener {

    final FacebookManager owner;

    KeyUrlProfileListener(FacebookManager owner) {
        this.owner = owner;
    }

    @Override
    public void onProfile(ProfileInformation profileInfo, ProfileHandler handler) {
        // Integer.parseInt requires the error code to be numeric text; any other value throws
        // NumberFormatException out of this callback instead of reporting status 3.
        if (profileInfo.getErrorCode() != null) {
            Logger.error(this, "onProfile Error");
            ErrorRequest err = new ErrorRequest(new NBException(Integer.parseInt(profileInfo.getErrorCode())));
            owner.callback.onResult(owner.requestCode, 3, new Object[] {0, err});
        } else {
            Logger.debug(this, "onProfile get result");
            owner.callback.onResult(owner.requestCode, 6, new Object[] {0, profileInfo});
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
        owner.callback.onResult(owner.requestCode, 3, new Object[] {0, err});        
    }

    @Override
    public void onRequestProgress(int progress, NBHandler handler) {
        Logger.debug(this, "onRequestProgress");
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
        // Timeouts get a fixed NBException code built here, since the handler passes no exception
        // for them.
        ErrorRequest err = new ErrorRequest(new NBException(
                        2002));
        owner.callback.onResult(owner.requestCode, 5, new Object[] {0, err});
    }

}
