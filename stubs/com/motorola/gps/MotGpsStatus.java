/*
 * Stand-in for the vendor API (Motorola assisted GPS): the status events of the GPS and of the
 * login to the PDE server, reported to a Listener through its one method a(event).
 */
package com.motorola.gps;

public class MotGpsStatus {

    public static final int GPS_STARTED = 0;

    public static final int GPS_STOPPED = 1;

    public static final int SATELLITE_FOUND = 2;

    public static final int AUTHORIZATION_QUEUED = 3;

    public static final int AUTHORIZATION_STARTED = 4;

    public static final int AUTHORIZATION_PASSED = 5;

    public static final int AUTHORIZATION_FAILED = 6;

    public static final int AUTHORIZATION_EXPIRED = 7;

    public static final int AUTHORIZATION_REJECTED = 8;

    public static final int AUTHORIZATION_RETRY = 9;

    private MotGpsStatus() {
    }

    public interface Listener {
        void a(int event);
    }
}
