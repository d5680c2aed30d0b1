/*
 * Stand-in for the outside SDK: a roadside assistance (ERS) request: its type and the caller's
 * details (name, e-mail, phone number, and the GPS position when known).
 */
package com.jalnetec.ab.ers;

import com.jalnetec.nb.data.GPSPositionData;
import com.jalnetec.nb.data.PhoneNumber;

public class ERSParameters {

    private final byte type;

    private String name;

    private String email;

    private PhoneNumber phoneNumber;

    private GPSPositionData position;

    public ERSParameters(byte type) {
        this.type = type;
    }

    public void addRoadsideDetail(String name, String email, PhoneNumber phoneNumber) {
        this.name = name;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.position = null;
    }

    public void addRoadsideGpsDetail(String name, String email, PhoneNumber phoneNumber,
            GPSPositionData position) {
        addRoadsideDetail(name, email, phoneNumber);
        this.position = position;
    }

    byte getType() {
        return type;
    }

    String getName() {
        return name;
    }

    String getEmail() {
        return email;
    }

    PhoneNumber getPhoneNumber() {
        return phoneNumber;
    }

    GPSPositionData getPosition() {
        return position;
    }
}
