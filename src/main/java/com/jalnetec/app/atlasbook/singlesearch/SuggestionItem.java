package com.jalnetec.app.atlasbook.singlesearch;

import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.search.SearchFilter;

/**
 * One row of the single search suggestions. The type picks the icon and the action: 1 recent, 2
 * favorite, 3 contact, 4 place, 5 address, 7 airport, 8 place, 9 typed query, 10 category. id is
 * the stored row of a recent, favorite or contact. Two items are equal when both lines are; the
 * callers compare the type apart.
 */
public class SuggestionItem {
    private String title;
    private String subtitle;
    private int type;
    private long id = -1;
    private Location location;
    private SearchFilter filter;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public SearchFilter getFilter() {
        return filter;
    }

    public void setFilter(SearchFilter filter) {
        this.filter = filter;
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public boolean equals(Object o) {
        if (!(o instanceof SuggestionItem)) {
            return false;
        }
        SuggestionItem other = (SuggestionItem) o;
        return same(title, other.title) && same(subtitle, other.subtitle);
    }

    public int hashCode() {
        return (title == null ? 0 : title.hashCode()) * 31
                + (subtitle == null ? 0 : subtitle.hashCode());
    }
}
