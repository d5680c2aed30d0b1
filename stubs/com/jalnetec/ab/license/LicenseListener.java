/*
 * Stand-in for the outside SDK: the callbacks of a licence request (see LicenseHandler).
 */
package com.jalnetec.ab.license;

import com.jalnetec.nb.NBHandlerListener;

public interface LicenseListener extends NBHandlerListener {

    void onLicenses(LicenseInformation information, LicenseHandler handler);
}
