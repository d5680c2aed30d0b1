/*
 * Stand-in for the outside SDK: a feature the licence server grants, as the app's reply parser
 * (sdk/AuthRequest) builds it. The stand-in licence server grants none (see AuthHandler).
 */
package com.jalnetec.ab.auth;

public class Feature {

    private final String name;

    private final int endDate;

    private final String type;

    private final String externalApp;

    private String[] regions;

    /**
     * @param endDate the end date in seconds
     * @param externalApp "true" or "1" when the feature belongs to another app
     */
    public Feature(String name, int endDate, String type, String externalApp) {
        this.name = name;
        this.endDate = endDate;
        this.type = type;
        this.externalApp = externalApp;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getEndDate() {
        return String.valueOf(endDate);
    }

    public boolean isExternalApp() {
        return "true".equalsIgnoreCase(externalApp) || "1".equals(externalApp);
    }

    public String[] getRegions() {
        return regions;
    }

    public void setRegions(String[] regions) {
        this.regions = regions;
    }
}
