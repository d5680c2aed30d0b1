/*
 * Stand-in for the outside SDK (helper of the com.jalnetec.ab stand-ins): writes a place (its
 * name and the fields of its location) to bytes and reads it back, for the mailbox and sync
 * stores.
 */
package com.jalnetec.ab.internal;

import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class PlaceCodec {

    private PlaceCodec() {
    }

    public static void write(DataOutputStream out, Place place) throws IOException {
        out.writeBoolean(place != null);
        if (place == null) {
            return;
        }
        writeString(out, place.getName());
        Location location = place.getLocation();
        out.writeBoolean(location != null);
        if (location == null) {
            return;
        }
        out.writeInt(location.getType());
        out.writeDouble(location.getLatitude());
        out.writeDouble(location.getLongitude());
        writeString(out, location.getAreaName());
        writeString(out, location.getAddress());
        writeString(out, location.getStreet());
        writeString(out, location.getCity());
        writeString(out, location.getState());
        writeString(out, location.getPostalCode());
        writeString(out, location.getCountry());
        writeString(out, location.getFreeform());
    }

    public static Place read(DataInputStream in) throws IOException {
        if (!in.readBoolean()) {
            return null;
        }
        String name = readString(in);
        Location location = null;
        if (in.readBoolean()) {
            location = new Location();
            location.setType(in.readInt());
            location.setLatLon(in.readDouble(), in.readDouble());
            location.setAreaName(readString(in));
            location.setAddress(readString(in));
            location.setStreet(readString(in));
            location.setCity(readString(in));
            location.setState(readString(in));
            location.setPostal(readString(in));
            location.setCountry(readString(in));
            location.setFreeform(readString(in));
        }
        return new Place(name, location);
    }

    public static void writeString(DataOutputStream out, String value) throws IOException {
        out.writeBoolean(value != null);
        if (value != null) {
            out.writeUTF(value);
        }
    }

    public static String readString(DataInputStream in) throws IOException {
        return in.readBoolean() ? in.readUTF() : null;
    }
}
