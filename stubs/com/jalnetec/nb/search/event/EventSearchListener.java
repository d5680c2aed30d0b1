/*
 * Stand-in for the outside SDK: the listener of an event or movie search; the local search
 * stand-in calls onEventSearch with each answer (see NBHandler for the order and thread).
 */
package com.jalnetec.nb.search.event;

import com.jalnetec.nb.NBHandlerListener;

public interface EventSearchListener extends NBHandlerListener {

    void onEventSearch(EventSearchInformation information, EventSearchHandler handler);
}
