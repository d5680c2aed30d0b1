/*
 * Forwards the events of one profile request to a single ResultCallback2, each tagged with the
 * request id fixed at construction. Its only other effect is in onProfile, which clears the
 * owner's analytics when the action is "deny".
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.ab.profile.ProfileHandler;
import com.jalnetec.ab.profile.ProfileInformation;
import com.jalnetec.ab.profile.ProfileListener;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;

/**
 * Turns profile request events into ResultCallback2 statuses: 0 cancelled, 1 complete, 2 progress, 3
 * error, 4 start, 5 timed out, 6 result. A null callback drops every event.
 */
class ProfileResultListener implements ProfileListener {
    private ResultCallback2 callback;
    private int requestId;
    final AnalyticsLogger owner;
    private String action;

    ProfileResultListener(AnalyticsLogger owner, ResultCallback2 callback, int requestId,
            String action) {
        this.owner = owner;
        this.callback = callback;
        this.requestId = requestId;
        this.action = action;
    }

    @Override
    public void onProfile(ProfileInformation profileInfo, ProfileHandler hdl) {
        // The deny cleanup runs before the callback check, so it happens even when no callback is
        // set.
        if (action.equals("deny")) {
            owner.clearAnalytics();
        }
        if (null != callback) {
            // A non-null error code is parsed as a decimal integer, so "15" becomes
            // NBException(15). Text that is not numeric throws NumberFormatException out of this
            // listener.
            if (profileInfo.getErrorCode() != null) {
                callback.onResult(requestId, 3,
                        new Object[] {
                            new NBException(Integer.parseInt(profileInfo.getErrorCode()))
                        });
            } else {
                callback.onResult(requestId, 6,
                        new Object[] {
                            profileInfo
                        });
            }
        }
    }

    @Override
    public void onRequestCancelled(NBHandler handler) {
        if (null != callback) {
            // Cancel, complete and start send a null array, so receivers must not read rtn for
            // statuses 0, 1 and 4.
            callback.onResult(requestId, 0, null);
        }
    }

    @Override
    public void onRequestComplete(NBHandler handler) {
        if (null != callback) {
            callback.onResult(requestId, 1, null);
        }
    }

    @Override
    public void onRequestError(NBException excp, NBHandler handler) {
        if (null != callback) {
            callback.onResult(requestId, 3, new Object[] {
                excp
            });
        }
    }

    @Override
    public void onRequestProgress(int nProgress, NBHandler handler) {
        // The progress value is boxed as the single element of the result array.
        if (null != callback) {
            callback.onResult(requestId, 2, new Object[] {
                Integer.valueOf(nProgress)
            });
        }
    }

    @Override
    public void onRequestStart(NBHandler handler) {
        if (null != callback) {
            callback.onResult(requestId, 4, null);
        }
    }

    @Override
    public void onRequestTimedOut(NBHandler handler) {
        // A timeout carries a fixed NBException in rtn[0], so receivers can read it the same way
        // as on the error path.
        if (null != callback) {
            callback.onResult(requestId, 5, new Object[] {
                new NBException(2002)
            });
        }
    }
}
