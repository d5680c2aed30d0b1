/*
 * Contract for components that are started and stopped through paired calls.
 */
package com.jalnetec.app.atlasbook.core;

public interface Lifecycle {

    void start();

    void stop();
}
