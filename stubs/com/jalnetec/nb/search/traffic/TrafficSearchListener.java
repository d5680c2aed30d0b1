/*
 * Stand-in for the outside SDK: the listener of a traffic incident search; the local search
 * stand-in calls onTrafficSearch with each answer (see NBHandler for the order and thread).
 */
package com.jalnetec.nb.search.traffic;

import com.jalnetec.nb.NBHandlerListener;

public interface TrafficSearchListener extends NBHandlerListener {

    void onTrafficSearch(TrafficSearchInformation information, TrafficSearchHandler handler);
}
