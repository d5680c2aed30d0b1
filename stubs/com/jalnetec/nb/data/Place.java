/*
 * Stand-in for the outside SDK: a named place: its location, categories, phone numbers, fuel products (for a station), a client id and the time the client last changed it.
 */
package com.jalnetec.nb.data;

import java.util.Vector;

public class Place {

    private String name = "";

    private Location location = new Location();

    private final Vector<Category> categories = new Vector<Category>();

    private final Vector<PhoneNumber> phoneNumbers = new Vector<PhoneNumber>();

    private final Vector<FuelProduct> fuels = new Vector<FuelProduct>();

    private long id;

    private long clientModTime;

    public Place() {
    }

    public Place(String name, Location location) {
        setName(name);
        setLocation(location);
    }

    /**
     * Makes this place a copy of the given one (its location copied too).
     */
    public void copy(Place place) {
        name = place.name;
        location = place.location.copy();
        categories.clear();
        categories.addAll(place.categories);
        phoneNumbers.clear();
        phoneNumbers.addAll(place.phoneNumbers);
        fuels.clear();
        fuels.addAll(place.fuels);
        id = place.id;
        clientModTime = place.clientModTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location == null ? new Location() : location;
    }

    public void addCategory(Category category) {
        categories.addElement(category);
    }

    public void clearCategories() {
        categories.clear();
    }

    public int getCategoriesCount() {
        return categories.size();
    }

    public Category getCategory(int index) {
        return categories.elementAt(index);
    }

    public void addPhoneNumber(PhoneNumber phoneNumber) {
        phoneNumbers.addElement(phoneNumber);
    }

    public void updatePhoneNumber(int index, PhoneNumber phoneNumber) {
        if (index < phoneNumbers.size()) {
            phoneNumbers.setElementAt(phoneNumber, index);
        } else {
            phoneNumbers.addElement(phoneNumber);
        }
    }

    public int getPhoneNumberCount() {
        return phoneNumbers.size();
    }

    public PhoneNumber getPhoneNumber(int index) {
        return phoneNumbers.elementAt(index);
    }

    public void addFuel(FuelProduct fuel) {
        fuels.addElement(fuel);
    }

    public int getFuelCount() {
        return fuels.size();
    }

    public FuelProduct getFuel(int index) {
        return fuels.elementAt(index);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getClientModTime() {
        return clientModTime;
    }

    public void setClientModTime(long clientModTime) {
        this.clientModTime = clientModTime;
    }

    /**
     * Same name, location, categories and phone numbers.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Place)) {
            return false;
        }
        Place other = (Place) object;
        if (!name.equals(other.name) || !location.equals(other.location)
                || categories.size() != other.categories.size() || phoneNumbers.size() != other.phoneNumbers.size()) {
            return false;
        }
        for (int i = 0; i < categories.size(); i++) {
            if (!same(categories.elementAt(i).getCode(), other.categories.elementAt(i).getCode())) {
                return false;
            }
        }
        for (int i = 0; i < phoneNumbers.size(); i++) {
            if (!phoneNumbers.elementAt(i).toString().equals(other.phoneNumbers.elementAt(i).toString())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        return name.hashCode() * 31 + location.hashCode();
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
