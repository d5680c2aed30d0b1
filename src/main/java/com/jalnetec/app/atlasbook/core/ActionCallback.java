/*
 * A package-private interface with one no-argument method, onAction, for implementors to run.
 */
package com.jalnetec.app.atlasbook.core;

interface ActionCallback {

    void onAction();

}
