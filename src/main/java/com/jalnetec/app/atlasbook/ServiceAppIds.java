/*
 * Holds seven lowercase application id strings; four begin with "vznav", two with "ab", and one
 * with digits.
 */
package com.jalnetec.app.atlasbook;

/**
 * Service application identifiers.
 */
public final class ServiceAppIds {
    public static final String appIdKgb = "vznavkgb";
    public static final String appIdWeb = "vznavweb";
    public static final String appIdHub = "vznavhub";
    public static final String appIdMobile = "vznavmob";
    public static final String appIdAb = "ab";
    public static final String appIdAbWeb = "abweb";
    public static final String appId411Connect = "411connect";

}
