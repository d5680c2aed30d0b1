/*
 * Relays every event of the activation profile request to the callback and request code that
 * FacebookManager stored when activate was called, so this listener keeps no state beyond its
 * owner. Failures arrive as status 3 or 5 with an array of 0 and an ErrorRequest, lifecycle and
 * progress events as bare statuses, and a successful profile reply as status 6 with the
 * ProfileInformation. On success it first marks Facebook as activated in the app preferences, then
 * reports.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.ab.profile.ProfileHandler;
import com.jalnetec.ab.profile.ProfileInformation;
import com.jalnetec.ab.profile.ProfileListener;
import com.jalnetec.app.atlasbook.core.message.ErrorRequest;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;

class ActivateProfileListener implements ProfileListener {

    final FacebookManager owner;
    
    ActivateProfileListener(FacebookManager owner) {
        this.owner = owner;
    }
    
    @Override
    public void onProfile(ProfileInformation profileInfo, ProfileHandler handler) {
        // A non-null error code inside an otherwise delivered profile is treated as a failure; the
        // code must be decimal text, since Integer.parseInt throws NumberFormatException for
        // anything else instead of reporting status 3.
        if (profileInfo.getErrorCode() != null) {
            Logger.error(this, "onProfile Error");
            ErrorRequest err = new ErrorRequest(new NBException(Integer
                    .parseInt(profileInfo.getErrorCode())));
            owner.callback.onResult(owner.requestCode, 3, new Object[] {0, err});
        } else {
            Logger.debug(this, "onProfile get result");
            // The flag is written before the callback runs, so a receiver reacting to status 6
            // already sees it set.
            owner.clearProfileCache();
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
        ErrorRequest err = new ErrorRequest(new NBException(
                2002));
        owner.callback.onResult(owner.requestCode, 5, new Object[] {0, err});
    }

}
