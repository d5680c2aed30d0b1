/*
 * Stand-in for the outside SDK: a movie search of the local search stand-in: the films showing
 * today at theaters around a point, a page of films at a time, narrowed by a film or theater name.
 */
package com.jalnetec.nb.search.event;

import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.data.Pair;

public class MovieSearchParameters extends EventSearchParameters {

    public MovieSearchParameters(GPSPoint position) {
        super(position);
    }

    /**
     * No effect here: the local data has no advertising.
     */
    public void addAdPair(Pair pair) {
    }
}
