/*
 * Stand-in for the outside SDK: the settings of the client's connection to its servers. Here the
 * stand-in servers read the device id, MDN and client GUID from it (NBContext.getIden); the rest is
 * kept as given.
 */
package com.jalnetec.nb.client;

import java.util.Hashtable;

public class NetworkConfig {

    private String authenticationToken;

    private String carrier;

    private byte[] clientGuid;

    private boolean compression;

    private String device;

    private String deviceSerialNumber;

    private String hostName;

    private int hostPort;

    private String locale;

    private String mdn;

    private boolean pushGuidEncode;

    private String pushMessageGuid;

    private String servlets;

    private final Hashtable<String, String> properties = new Hashtable<String, String>();

    public NetworkConfig() {
    }

    public String getAuthenticationToken() {
        return authenticationToken;
    }

    public void setAuthenticationToken(String authenticationToken) {
        this.authenticationToken = authenticationToken;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public byte[] getClientGuid() {
        return clientGuid;
    }

    public void setClientGuid(byte[] clientGuid) {
        this.clientGuid = clientGuid;
    }

    public void setCompression(boolean compression) {
        this.compression = compression;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    /**
     * The device id: the serial number given to setDeviceSerialNumber.
     */
    public String getDeviceId() {
        return deviceSerialNumber;
    }

    public void setDeviceSerialNumber(String deviceSerialNumber) {
        this.deviceSerialNumber = deviceSerialNumber;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setHostPort(int hostPort) {
        this.hostPort = hostPort;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getMdn() {
        return mdn;
    }

    public void setMdn(String mdn) {
        this.mdn = mdn;
    }

    public void setProperty(String key, String value) {
        if (value == null) {
            properties.remove(key);
        } else {
            properties.put(key, value);
        }
    }

    public String getProperty(String key) {
        return properties.get(key);
    }

    public void setPushGuidEncode(boolean pushGuidEncode) {
        this.pushGuidEncode = pushGuidEncode;
    }

    public void setPushMessageGuid(String pushMessageGuid) {
        this.pushMessageGuid = pushMessageGuid;
    }

    public void setServlets(String servlets) {
        this.servlets = servlets;
    }
}
