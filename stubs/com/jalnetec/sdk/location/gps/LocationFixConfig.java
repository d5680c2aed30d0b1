/*
 * Stand-in for the outside SDK: the location settings found for a device domain, with the PDE server to use.
 */
package com.jalnetec.sdk.location.gps;

import com.jalnetec.config.location.gps.PdeServerInfo;

public class LocationFixConfig {

    public PdeServerInfo pdeConfig;
}
