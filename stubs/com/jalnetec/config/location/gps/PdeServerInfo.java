/*
 * Stand-in for the outside SDK: the position determination (PDE) server of assisted GPS: its URL ("host:port"), the application id and password to log in with, two further values of the device index, and whether the values come from the device index. The one class of the PDE server settings, which the app also names PdeServerConfig.
 */
package com.jalnetec.config.location.gps;

public class PdeServerInfo {

    public String url;

    public String appId;

    public String password;

    public String value4;

    public String value5;

    public boolean fromDeviceIndex;

    public PdeServerInfo(String url, String appId, String password, String value4, String value5,
            boolean fromDeviceIndex) {
        this.url = url;
        this.appId = appId;
        this.password = password;
        this.value4 = value4;
        this.value5 = value5;
        this.fromDeviceIndex = fromDeviceIndex;
    }
}
