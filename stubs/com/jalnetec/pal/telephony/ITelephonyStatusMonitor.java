/*
 * Stand-in for the outside SDK: the watcher of the phone state that the PAL supplies.
 */
package com.jalnetec.pal.telephony;

public interface ITelephonyStatusMonitor {

    void destroy();
}
