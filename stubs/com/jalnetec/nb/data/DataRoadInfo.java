/*
 * Stand-in for the outside SDK: the names of the road a maneuver leads onto.
 */
package com.jalnetec.nb.data;

public class DataRoadInfo {

    private final String primary;

    private final String secondary;

    private final String exitNumber;

    public DataRoadInfo(String primary, String secondary, String exitNumber) {
        this.primary = primary;
        this.secondary = secondary;
        this.exitNumber = exitNumber;
    }

    public String getPrimary() {
        return primary;
    }

    public String getSecondary() {
        return secondary;
    }

    public String getExitNumber() {
        return exitNumber;
    }
}
