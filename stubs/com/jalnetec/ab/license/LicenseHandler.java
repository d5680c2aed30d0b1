/*
 * Stand-in for the outside SDK: the licence (billing) server. This stand-in always refuses: every
 * request is answered by onLicenses with error code "4299" (not licensed) and no licence, then
 * onRequestComplete. No licence, trial, promo code or paid state is ever granted.
 */
package com.jalnetec.ab.license;

import com.jalnetec.ab.auth.AuthHandler;
import com.jalnetec.ab.internal.Servers;
import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBHandler;

public class LicenseHandler extends NBHandler {

    private LicenseHandler(LicenseListener listener, NBContext context) {
        super(listener, context);
    }

    public static LicenseHandler getHandler(LicenseListener listener, NBContext context) {
        Servers.remember(context);
        return new LicenseHandler(listener, context);
    }

    public void startRequest(LicenseParameters parameters) {
        start(parameters);
    }

    @Override
    protected void compute(Object parameters) {
        final LicenseInformation refusal = new LicenseInformation(
                String.valueOf(AuthHandler.ERROR_NOT_LICENSED));
        result(new Runnable() {
            public void run() {
                ((LicenseListener) getListener()).onLicenses(refusal, LicenseHandler.this);
            }
        });
    }
}
