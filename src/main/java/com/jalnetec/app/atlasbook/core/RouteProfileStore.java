package com.jalnetec.app.atlasbook.core;

import android.content.Context;

import com.jalnetec.app.atlasbook.preference.NavPreference;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/* Keeps route profiles in memory under generated keys.
 * DEFAULT_KEY selects the stored default profile,
 * RESERVED_KEY holds a single profile that is removed once it is read.
 */
public class RouteProfileStore {
    public static final int DEFAULT_KEY = -1;

    public static final int RESERVED_KEY = -999;

    /**
     * Static, so keys are unique across all instances. The first key issued is 1.
     */
    private static int lastKey = 0;

    // profiles kept in memory
    private Hashtable profiles;

    private Context context;

    RouteProfileStore(Context context)
    {
        profiles = new Hashtable();
        this.context = context.getApplicationContext();
    } 
    

    private NavPreference loadDefaultNavPreference()
    {
        return AppPreferences2.getInstance(context).loadNavPreferences();
    }

    private int storeNavPreference(NavPreference navPreference)
    {
        // Incrementing before the check means 0 is never used, and keys already present are
        // skipped.
        do
        {
            ++lastKey;
        } while (profiles.containsKey(lastKey));
        profiles.put(lastKey, navPreference);
        return lastKey;
    }

    // fills the unset (-1) fields from the stored default profile
    private void applyDefaults(NavPreference navPreference)
    {
        NavPreference defaults = loadDefaultNavPreference();
        if (-1 == navPreference.getAvoidFeatures()) 
            navPreference.setAvoidFeatures(defaults.getAvoidFeatures());
        if (-1 == navPreference.getVehicleType()) 
            navPreference.setVehicleType(defaults.getVehicleType());
        if (-1 == navPreference.getRouteType()) 
            navPreference.setRouteType(defaults.getRouteType());
        if (-1 == navPreference.getNavShow())
            navPreference.setNavShow(defaults.getNavShow());
        // Vehicle types 2 and 3 turn avoid options off, and every other type turns them on.
        if (navPreference.getVehicleType() == 2 || navPreference.getVehicleType() == 3) {
            navPreference.enableAvoid(false);
        } else {
            navPreference.enableAvoid(true);
        }
    }

    /**
     * When fillDefaults is true, unset fields are filled from the stored default first. The object
     * is kept by reference, so later changes to it show through its key.
     */
    public int saveNavPreference(NavPreference navPreference, boolean fillDefaults)
    {
        if (fillDefaults)
        {
            applyDefaults(navPreference);
            return storeNavPreference(navPreference);
        } else
        {
            return storeNavPreference(navPreference);
        }
    }

    public NavPreference getNavPreferenceForKey(int key)
    {
        NavPreference navPreference;
        // DEFAULT_KEY and unknown keys both read the stored default profile.
        if (key == DEFAULT_KEY || !profiles.containsKey(key))
        {
            navPreference = loadDefaultNavPreference();
        } else
        {
            navPreference = (NavPreference)profiles.get(key);
            // The reserved profile is handed out once, so a second read gets the default.
            if (key == RESERVED_KEY)
                removeNavPreference(key);
        }
        return navPreference;
    }

    public void updateDefaultNavPreference(NavPreference navPreference)
    {
        AppPreferences2.getInstance(context).saveNavPreferences(navPreference);
    }

    /**
     * Every element must be an Integer. The remove in the loop update runs after each element is
     * read.
     */
    public void removeNavPreferences(Vector keys)
    {
        Integer key;
        for (Iterator iterator = keys.iterator(); iterator.hasNext(); profiles.remove(key))
            key = (Integer) iterator.next();

    }

    public int saveReservedNavPreference(NavPreference navPreference, boolean fillDefaults)
    {
        if (fillDefaults)
            applyDefaults(navPreference);
        // Replaces any earlier reserved profile. The return value is always RESERVED_KEY.
        if (profiles.containsKey(RESERVED_KEY))
            removeNavPreference(RESERVED_KEY);
        profiles.put(RESERVED_KEY, navPreference);
        return RESERVED_KEY;
    }

    public boolean hasNavPreference(int key)
    {
        return profiles.containsKey(key);
    }

    public void removeNavPreference(int key)
    {
        // The boxed key matches the autoboxed keys used by put.
        profiles.remove(Integer.valueOf(key));
    }

    /* The names the route screens use; a key is a route option's id, -1 the default options. */

    public NavPreference getPreference(int key) {
        return getNavPreferenceForKey(key);
    }

    public NavPreference getNavPreference(int key) {
        return getNavPreferenceForKey(key);
    }

    public NavPreference getRouteOption(int key) {
        return getNavPreferenceForKey(key);
    }

    public boolean containsPreference(int key) {
        return hasNavPreference(key);
    }

    public void removePreference(int key) {
        removeNavPreference(key);
    }

    /** A screen is done with the route option it opened. */
    public void releaseRouteOption(int key) {
        removeNavPreference(key);
    }

    public void removePreferences(Vector keys) {
        removeNavPreferences(keys);
    }

    /* The names the route screens save under; each stores the profile and returns its new key. */

    public int addPreference(NavPreference navPreference, boolean applyDefaults) {
        return saveNavPreference(navPreference, applyDefaults);
    }

    public int addRouteOption(NavPreference navPreference, boolean applyDefaults) {
        return saveNavPreference(navPreference, applyDefaults);
    }

    public int registerRouteOption(NavPreference navPreference, boolean applyDefaults) {
        return saveNavPreference(navPreference, applyDefaults);
    }

    public int saveRouteOption(NavPreference navPreference, boolean applyDefaults) {
        return saveNavPreference(navPreference, applyDefaults);
    }

    public int getOptionMask(NavPreference navPreference, boolean applyDefaults) {
        return saveNavPreference(navPreference, applyDefaults);
    }

    /** Replaces the one reserved profile; the key is always RESERVED_KEY. */
    public int addRetainedPreference(NavPreference navPreference, boolean applyDefaults) {
        return saveReservedNavPreference(navPreference, applyDefaults);
    }

    /** Makes the profile the stored default. */
    public void saveDefault(NavPreference navPreference) {
        updateDefaultNavPreference(navPreference);
    }

    /** A settings screen saves its edited options as the default. */
    public void saveRouteOption(NavPreference navPreference) {
        updateDefaultNavPreference(navPreference);
    }

    public NavPreference getProfile(int key) {
        return getNavPreferenceForKey(key);
    }
}
