/*
 * Stand-in for the vendor API (Motorola assisted GPS): the criteria of the carrier's location
 * service, here the URL of its PDE authorization server.
 */
package com.motorola.gps;

public class VZCriteria {

    String authServerURL;

    public VZCriteria() {
    }

    public void setAuthServerURL(String authServerURL) {
        this.authServerURL = authServerURL;
    }
}
