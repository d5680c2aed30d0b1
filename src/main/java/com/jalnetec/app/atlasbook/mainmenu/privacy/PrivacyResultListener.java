package com.jalnetec.app.atlasbook.mainmenu.privacy;

import com.jalnetec.ab.profile.ProfileInformation;
import com.jalnetec.app.atlasbook.core.ResultCallback2;
import com.jalnetec.app.atlasbook.core.message.ErrorRequest;
import com.jalnetec.app.atlasbook.core.message.ProfileItem;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.Pair;

import java.util.Vector;

/**
 * Hears the profile server's answer to a privacy read or write and hands each status on to the
 * manager's request. A received profile sets the manager's mode from its "privacy" value.
 */
class PrivacyResultListener implements ResultCallback2 {
    final PrivacyManager manager;

    PrivacyResultListener(PrivacyManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(int requestId, int status, Object[] data) {
        // A cancel asked for here was already reported by the manager.
        if (status == 0 && this.manager.isCanceled()) {
            this.manager.requestRunning = false;
            return;
        }
        switch (status) {
            case 6:
                if (data != null && data.length > 1 && data[1] instanceof ProfileItem) {
                    readMode(((ProfileItem) data[1]).getProfile());
                }
                break;
            case 3:
                this.manager.requestRunning = false;
                if (data != null && data.length > 0 && data[0] instanceof ErrorRequest) {
                    this.manager.setError(((ErrorRequest) data[0]).getException());
                }
                break;
            case 5:
                this.manager.requestRunning = false;
                this.manager.setError(new NBException(2002));
                break;
            case 0:
            case 1:
                this.manager.requestRunning = false;
                break;
            default:
                break;
        }
        this.manager.report(status);
    }

    /**
     * A profile without a privacy value leaves the mode as it was.
     */
    private void readMode(ProfileInformation profile) {
        Vector values = profile == null ? null : profile.getGetValues();
        if (values == null) {
            return;
        }
        for (int i = 0; i < values.size(); i++) {
            Pair pair = (Pair) values.get(i);
            if ("privacy".equals(pair.getKey()) && pair.getValue() != null) {
                this.manager.setPrivacyOption(pair.getValue());
                this.manager.setSelectedValue(PrivacyManager.optionValue(pair.getValue()));
            }
        }
    }
}
