package com.jalnetec.app.atlasbook.search;

import com.jalnetec.ab.ers.ERSInformation;
import com.jalnetec.app.atlasbook.core.callback.CallbackResult;

/**
 * The answer of the roadside assistance service: whom to call and the number.
 */
public class RoadsideResult implements CallbackResult {
    private final ERSInformation information;

    public RoadsideResult(ERSInformation information) {
        this.information = information;
    }

    public int getType() {
        return 1030;
    }

    public String getContactName() {
        return information.getERSContactName();
    }

    public String getPhoneNumber() {
        return information.getERSPhoneNumber();
    }
}
