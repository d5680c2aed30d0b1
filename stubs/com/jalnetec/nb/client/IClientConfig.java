/*
 * Stand-in for the outside SDK: the client configuration the app hands to the NBContext
 * (implemented by the app's AppClientConfig).
 */
package com.jalnetec.nb.client;

import java.io.InputStream;

public interface IClientConfig {

    NetworkConfig getNetworkConfig();

    /**
     * A numbered client property, or null when the client has none for that key.
     */
    String getProperty(int key);

    boolean isEnabled(int key);

    InputStream getTemplateStream();

    String formatLocation(Object location);

    String formatPhoneNum(Object phoneNumber);

    String formatRouteSettings(Object routeSettings);
}
