/*
 * Keeps LocationCacheEntry objects in a static, shared map under generated keys, so screens can
 * create an entry, fill it in step by step and read it back by key. getInstance creates the one
 * manager on first use and keeps the first context it is given. clearInstance empties the map and
 * drops the manager, so the next getInstance starts empty. The update methods look up the key, do
 * nothing when it is missing and return the manager so calls can be chained.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.content.Context;

import com.jalnetec.app.atlasbook.core.messages.FavoritePlace;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.data.TrafficIncidentPlace;

import java.util.HashMap;

public class LocationCacheManager {

    private static final String KEY_SEPARATOR = "_";
    /**
     * Null until the first getInstance and null again after clearInstance.
     */
    private static LocationCacheManager instance = null;
    private Context context;
    /**
     * Maps item keys to entries; it is a raw HashMap, so findEntry casts each value it reads.
     */
    private HashMap entries;

    private LocationCacheManager(Context context) {
        this.context = context;
        entries = new HashMap();
    }

    /**
     * Synchronized so that two first calls cannot build two managers; a later call with another
     * context still gets the manager holding the first one.
     */
    public static synchronized LocationCacheManager getInstance(Context context) {
        if (instance == null)
            instance = new LocationCacheManager(context);
        return instance;
    }

    public static void clearInstance() {
        if (instance != null && instance.entries != null)
            instance.entries.clear();
        instance = null;
    }

    private LocationCacheEntry findEntry(String itemKey) {
        return (LocationCacheEntry) entries.get(itemKey);
    }

    public LocationCacheManager updateLocation(String itemKey, double lat, double lng) {
        LocationCacheEntry entry = findEntry(itemKey);
        if (entry != null) {
            Location location = new Location();
            location.setLatLon(lat, lng);
            entry.setLocation(location);
        }
        return instance;
    }

    public LocationCacheManager updateLocationWithCountry(String itemKey, double lat, double lng, String country) {
        LocationCacheEntry entry = findEntry(itemKey);
        if (entry != null) {
            Location location = new Location();
            location.setLatLon(lat, lng);
            location.setCountry(country);
            entry.setLocation(location);
        }
        return instance;
    }

    public LocationCacheManager updateLocationObject(String itemKey, Location location) {
        LocationCacheEntry entry = findEntry(itemKey);
        if (entry != null)
            entry.setLocation(location);
        return instance;
    }

    /**
     * Stores a new object built from the given place: a FavoritePlace or TrafficIncidentPlace for
     * those kinds, a plain Place otherwise, so the entry never holds the caller's object itself.
     * The given place, not the stored one, is what gets saved as a recent place.
     */
    public LocationCacheManager updatePlace(String itemKey, Place place) {
        LocationCacheEntry entry = findEntry(itemKey);
        if (entry != null) {
            if (place instanceof FavoritePlace) {
                FavoritePlace fp = new FavoritePlace((FavoritePlace) place);
                entry.setPlace(fp);
            } else {
                if (place instanceof TrafficIncidentPlace) {
                    TrafficIncidentPlace trafficIncidentPlace = new TrafficIncidentPlace();
                    trafficIncidentPlace.copy(place);
                    entry.setPlace(trafficIncidentPlace);
                } else {
                    Place p = new Place();
                    p.copy(place);
                    entry.setPlace(p);
                }
            }
            AppNavigator.saveRecentPlace(context, place);
        }
        return instance;
    }

    public LocationCacheManager updateLabel(String itemKey, String label) {
        LocationCacheEntry entry = findEntry(itemKey);
        if (entry != null)
            entry.setLabel(label);
        return instance;
    }

    /**
     * Keys join the current time in milliseconds and the category with "_", so time 1234 and
     * category 5 give "1234_5". Two calls in the same millisecond with the same category produce
     * the same key, and the second entry replaces the first in the map.
     */
    public String createEntry(int category) {
        long currentTimeMs = System.currentTimeMillis();
        String itemKey = currentTimeMs + KEY_SEPARATOR + category;
        entries.put(itemKey, new LocationCacheEntry(itemKey, category));
        return itemKey;
    }

    /**
     * Stores the caller's entry under a newly generated key. The entry's own key field is left as
     * it was, so getKey on the entry can differ from its map key.
     */
    public String addEntry(LocationCacheEntry entry, int category) {
        long currentTimeMs = System.currentTimeMillis();
        String itemKey = currentTimeMs + KEY_SEPARATOR + category;
        entries.put(itemKey, entry);
        return itemKey;
    }

    public void removeEntry(String itemKey) {
        entries.remove(itemKey);
    }

    /**
     * Returns false and changes nothing for an unknown key.
     */
    public boolean updateCategory(String itemKey, int category) {
        boolean updated = false;
        if (containsEntry(itemKey)) {
            LocationCacheEntry entry = findEntry(itemKey);
            entry.setCategory(category);
            updated = true;
        }
        return updated;
    }

    public LocationCacheManager updateSortOrder(String itemKey, int sortOrder) {
        LocationCacheEntry entry = findEntry(itemKey);
        if (entry != null)
            entry.setSortOrder(sortOrder);
        return instance;
    }

    /**
     * Like updatePlace, but without the traffic-incident branch, so such a place is stored as a
     * plain Place, and without saving the place as a recent place.
     */
    public LocationCacheManager updatePlaceCopy(String itemKey, Place place) {
        LocationCacheEntry entry = findEntry(itemKey);
        if (entry != null)
            if (place instanceof FavoritePlace) {
                FavoritePlace fp = new FavoritePlace((FavoritePlace) place);
                entry.setPlace(fp);
            } else {
                Place p = new Place();
                p.copy(place);
                entry.setPlace(p);
            }
        return instance;
    }

    public boolean containsEntry(String itemKey) {
        return entries.containsKey(itemKey);
    }

    /**
     * Package-visible; returns defaultValue for an unknown key.
     */
    int getSortOrderOrDefault(String itemKey, int defaultValue) {
        int sortOrder = defaultValue;
        LocationCacheEntry entry = findEntry(itemKey);
        if (entry != null)
            sortOrder = entry.getSortOrder();
        return sortOrder;
    }

    /**
     * Null for an unknown key, and also for an entry whose label was never set.
     */
    public String getLabel(String itemKey) {
        String label = null;
        LocationCacheEntry entry = findEntry(itemKey);
        if (entry != null)
            label = entry.getLabel();
        return label;
    }

    public Place getPlace(String itemKey) {
        Place place = null;
        LocationCacheEntry entry = findEntry(itemKey);
        if (entry != null)
            place = entry.getPlace();
        return place;
    }

    public LocationCacheEntry getEntry(String itemKey) {
        return findEntry(itemKey);
    }

    /**
     * Returns 0 for an unknown key, which callers cannot tell apart from a stored category of 0.
     */
    public int getCategory(String itemKey) {
        int category = 0;
        LocationCacheEntry entry = findEntry(itemKey);
        if (entry != null)
            category = entry.getCategory();
        return category;
    }
}
