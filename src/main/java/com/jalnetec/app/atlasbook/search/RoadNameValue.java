package com.jalnetec.app.atlasbook.search;

/**
 * A road name shown in a checkable row, with the row's checked state.
 */
public class RoadNameValue {
    private final String name;
    private final boolean checked;

    public RoadNameValue(String name, boolean checked) {
        this.name = name;
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public String toString() {
        return name == null ? "" : name;
    }
}
