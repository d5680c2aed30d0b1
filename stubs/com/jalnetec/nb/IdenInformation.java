/*
 * Stand-in for the outside SDK: the identity the server gives a client. Here NBContext computes it
 * from the device's network config (see NBContext.getIden).
 */
package com.jalnetec.nb;

public class IdenInformation {

    private final byte[] guid;

    IdenInformation(byte[] guid) {
        this.guid = guid;
    }

    /**
     * The client's 16-byte GUID.
     */
    public byte[] getGuid() {
        return guid.clone();
    }
}
