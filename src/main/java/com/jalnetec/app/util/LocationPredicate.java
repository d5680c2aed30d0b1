/*
 * Test that LocationFilter.filter applies to each location it keeps or drops.
 */
package com.jalnetec.app.util;

import com.jalnetec.nb.data.Location;

public interface LocationPredicate{

    public boolean accept(Location location);

}
