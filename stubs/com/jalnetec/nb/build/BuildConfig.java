/*
 * Stand-in for the outside SDK: its build flags. This is a release build: no QA logging.
 */
package com.jalnetec.nb.build;

public class BuildConfig {

    public static final boolean QA_LOGGING = false;

    private BuildConfig() {
    }
}
