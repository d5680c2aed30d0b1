/*
 * Stand-in for the outside SDK (nb.navigation): the places along the route a route answer is to
 * carry. A direct-line route passes no places, so the stand-in only keeps what is asked.
 */
package com.jalnetec.nb.navigation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A search scheme, the category codes to look for and how many places to return.
 */
public class RoutePOIConfiguration {
    private final String scheme;
    private final List<String> categories = new ArrayList<String>();
    private int resultCount;

    public RoutePOIConfiguration(String scheme) {
        this.scheme = scheme;
    }

    public void addSearchCagetories(String[] categoryCodes) {
        categories.addAll(Arrays.asList(categoryCodes));
    }

    public void setResultCount(int resultCount) {
        this.resultCount = resultCount;
    }
}
