/*
 * Collects, in iteration order, the Location elements of a wrapped collection that a
 * LocationPredicate accepts, into a new list. Every element must be a Location or the cast throws.
 */
package com.jalnetec.app.util;

import com.jalnetec.nb.data.Location;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class LocationFilter{


    /**
     * Held by reference, so filter sees the collection's contents at call time.
     */
    Collection locations = null;
    
    public LocationFilter(Collection cl){
        this.locations = cl;
    }

    public List filter(LocationPredicate predicate){
        ArrayList results = new ArrayList();
        Iterator iter = locations.iterator();
        while(iter.hasNext()){
            Location location = (Location) iter.next();
            if(predicate.accept(location)){
                results.add(location);
            }
        }
        return results;
    }
    
}
