/*
 * Holds one cached location item (key, category, sort order, label and a Place) and can save a
 * snapshot of these and later restore it. Changes to the place or its location are reported to an
 * optional LocationChangeListener, with the old and new Location, before they take effect.
 * saveCopy must run before restoreCopy; a restore with nothing saved does nothing.
 */
package com.jalnetec.app.atlasbook.commonui;

import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;

public class LocationCacheEntry {

    private String key;
    private int category;
    private int sortOrder;
    private Place place;
    private String label;
    private LocationCacheEntry savedCopy;
    private Location savedLocation;
    private LocationChangeListener changeListener;

    public LocationCacheEntry(String key, int category) {
        this.key = key;
        this.category = category;
        // A new entry starts with a place at latitude and longitude 0, and setPlace ignores null,
        // so getPlace never returns null.
        place = new Place();
        Location location = new Location();
        location.setLatLon(0.0D, 0.0D);
        place.setLocation(location);
    }

    /**
     * The copy refers to the same Place object rather than a new one, and carries no listener or
     * saved snapshot.
     */
    public LocationCacheEntry copy() {
        LocationCacheEntry entry = new LocationCacheEntry(key, category);
        entry.setSortOrder(sortOrder);
        entry.setPlace(place);
        entry.setLabel(getLabel());
        return entry;
    }

    public void reset() {
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void copyFrom(LocationCacheEntry source) {
        setSortOrder(source.getSortOrder());
        setPlace(source.getPlace());
        setLabel(source.getLabel());
    }

    public void setChangeListener(LocationChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Null is ignored. The location is written into the current Place object, so any other entry
     * sharing that Place sees the change.
     */
    public void setLocation(Location location) {
        if (location != null) {
            if (changeListener != null)
                changeListener.onLocationChanged(place.getLocation(), location);
            place.setLocation(location);
        }
    }

    public void setPlace(Place place) {
        if (place != null) {
            if (changeListener != null)
                changeListener.onLocationChanged(this.place.getLocation(), place.getLocation());
            this.place = place;
        }
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    /**
     * The Location reference is kept separately because a later setLocation writes into the same
     * Place that the snapshot refers to.
     */
    public boolean saveCopy() {
        if (place != null) {
            savedCopy = copy();
            savedLocation = place.getLocation();
            return true;
        }
        return false;
    }

    /**
     * Putting the saved Location back after copyFrom undoes any setLocation made since the save.
     * The listener fires for both steps, and clearing the snapshot makes a second restore do
     * nothing.
     */
    public void restoreCopy() {
        if (savedCopy != null) {
            copyFrom(savedCopy);
            setLocation(savedLocation);
            savedCopy = null;
        }
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public Place getPlace() {
        return place;
    }

    public String getLabel() {
        return label;
    }

    public String getKey() {
        return key;
    }

    public int getCategory() {
        return category;
    }
}
