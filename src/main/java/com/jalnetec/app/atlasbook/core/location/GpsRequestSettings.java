package com.jalnetec.app.atlasbook.core.location;

/**
 * The side of the location manager that a GPS provider reports to.
 */
public interface GpsRequestSettings {

    /**
     * The provider cannot deliver fixes any more; every pending request ends with this code.
     */
    void onCriticalError(int code);
}
