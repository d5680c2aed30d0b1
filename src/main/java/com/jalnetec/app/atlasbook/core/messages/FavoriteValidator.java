/*
 * Decides whether a name or place means the user's home or work destination, and turns a place's
 * location, categories and phone numbers into bytes and back with DataOutputStream and
 * DataInputStream. Name checks compare against two localized strings from the app context. Place
 * checks compare exact coordinates with the stored home or work place. Each write method has a
 * matching read method that must consume the fields in exactly the order they were written, so
 * changing one side without the other corrupts every stored blob.
 */
package com.jalnetec.app.atlasbook.core.messages;

import android.content.Context;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.nb.data.Category;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.PhoneNumber;
import com.jalnetec.nb.data.Place;
import com.alvedor.SCHI535.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Tells the home and work places apart from other favorites, and writes a place's location,
 * categories and phone numbers into the blobs the stores keep (and reads them back).
 */
public class FavoriteValidator {

    private FavoriteValidator() {
    }

    /**
     * Only the input is trimmed; the resource strings are compared as they are, ignoring case, so
     * " home " would match a resource text "HOME". A null name returns false before the context is
     * touched.
     */
    private static boolean matches(String name, int resId, int altResId) {
        if (name == null) {
            return false;
        }
        Context context = AppContext.getInstance().getContext();
        String trimmed = name.trim();
        return trimmed.equalsIgnoreCase(context.getString(resId))
                || trimmed.equalsIgnoreCase(context.getString(altResId));
    }

    /** True for a stored destination named as the home place. */
    public static boolean isHome(String name) {
        return matches(name, R.string.IDS_MY_HOME, R.string.IDS_HOME);
    }

    public static boolean isWork(String name) {
        return matches(name, R.string.IDS_MY_WORK, R.string.IDS_WORK);
    }

    /** True for a name the user typed for the home place. */
    public static boolean isHomeName(String name) {
        return isHome(name);
    }

    public static boolean isWorkName(String name) {
        return isWork(name);
    }

    /** True when the place is at the stored home place. */
    public static boolean isHomePlace(Place place, Context context) {
        Place home = AddressFormatter.getHomePlace(context);
        return home != null && place != null && sameLocation(home.getLocation(), place.getLocation());
    }

    public static boolean isWorkPlace(Place place, Context context) {
        Place work = AddressFormatter.getWorkPlace(context);
        return work != null && place != null && sameLocation(work.getLocation(), place.getLocation());
    }

    /**
     * Coordinates must be exactly equal as doubles, so a place a tiny fraction of a degree away
     * does not count as the same. A null location on either side gives false.
     */
    private static boolean sameLocation(Location a, Location b) {
        return a != null && b != null && a.getLatitude() == b.getLatitude()
                && a.getLongitude() == b.getLongitude();
    }

    /**
     * A null string is written as the empty string, so after a round trip a field that was null
     * reads back as "" rather than null.
     */
    private static void writeString(DataOutputStream out, String s) throws IOException {
        out.writeUTF(s != null ? s : "");
    }

    /**
     * Writes latitude, longitude, the type and then eleven strings. A null location is written as
     * the fields of a fresh Location, so the reader still finds a complete record.
     */
    public static void writeLocation(DataOutputStream out, Location location) throws IOException {
        Location l = location != null ? location : new Location();
        out.writeDouble(l.getLatitude());
        out.writeDouble(l.getLongitude());
        out.writeInt(l.getType());
        writeString(out, l.getAreaName());
        writeString(out, l.getAddress());
        writeString(out, l.getStreet());
        writeString(out, l.getCrossStreet());
        writeString(out, l.getCity());
        writeString(out, l.getCounty());
        writeString(out, l.getState());
        writeString(out, l.getPostalCode());
        writeString(out, l.getCountry());
        writeString(out, l.getAirport());
        writeString(out, l.getFreeform());
        out.flush();
    }

    /**
     * Reads the fields in the same order writeLocation writes them. A stream that ends early
     * throws EOFException, an IOException, which the callers turn into null, -1 or an error.
     */
    public static Location readLocation(DataInputStream in) throws IOException {
        Location l = new Location();
        l.setLatitude(in.readDouble());
        l.setLongitude(in.readDouble());
        l.setType(in.readInt());
        l.setAreaName(in.readUTF());
        l.setAddress(in.readUTF());
        l.setStreet(in.readUTF());
        l.setCrossStreet(in.readUTF());
        l.setCity(in.readUTF());
        l.setCounty(in.readUTF());
        l.setState(in.readUTF());
        l.setPostal(in.readUTF());
        l.setCountry(in.readUTF());
        l.setAirport(in.readUTF());
        l.setFreeform(in.readUTF());
        return l;
    }

    /**
     * The layout is a count followed by one code and name pair per category; for example, two
     * categories give the int 2 and then four strings.
     */
    public static void writeCategories(DataOutputStream out, Place place) throws IOException {
        int count = place.getCategoriesCount();
        out.writeInt(count);
        for (int i = 0; i < count; i++) {
            Category c = place.getCategory(i);
            writeString(out, c.getCode());
            writeString(out, c.getName());
        }
        out.flush();
    }

    /**
     * Java evaluates constructor arguments left to right, so the first readUTF supplies the code
     * and the second the name, matching the write order. Categories are added to those the place
     * already has, and a count of zero or less adds none.
     */
    public static void readCategories(DataInputStream in, Place place) throws IOException {
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            place.addCategory(new Category(in.readUTF(), in.readUTF()));
        }
    }

    /**
     * Each phone is stored only as the text String.valueOf gives for it, so the phone number's
     * other fields are not kept.
     */
    public static void writePhones(DataOutputStream out, Place place) throws IOException {
        int count = place.getPhoneNumberCount();
        out.writeInt(count);
        for (int i = 0; i < count; i++) {
            writeString(out, String.valueOf(place.getPhoneNumber(i)));
        }
        out.flush();
    }

    /**
     * Only that text comes back: each phone read gets 0 and two empty strings for its other
     * constructor arguments, and is appended to the place's existing numbers.
     */
    public static void readPhones(DataInputStream in, Place place) throws IOException {
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            place.addPhoneNumber(new PhoneNumber(0, "", "", in.readUTF()));
        }
    }
}
