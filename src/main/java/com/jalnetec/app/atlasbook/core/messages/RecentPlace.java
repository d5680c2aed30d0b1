package com.jalnetec.app.atlasbook.core.messages;

import com.jalnetec.nb.data.Place;

/**
 * A place read from the recents, carrying its row id so it can be removed again.
 */
class RecentPlace extends Place {

    private final int id;

    RecentPlace(int id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
