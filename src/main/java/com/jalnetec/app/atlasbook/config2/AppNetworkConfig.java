/*
 * NetworkConfig for the primary client type that answers the authentication token, device id and
 * MDN from the current AppConfig on every call instead of from values set earlier, so those three
 * follow AppContext at the moment of reading. A missing serial number is reported as an empty
 * device id.
 */
package com.jalnetec.app.atlasbook.config2;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.nb.client.NetworkConfig;

class AppNetworkConfig extends NetworkConfig {
    final AppClientConfig owner;

    AppNetworkConfig(AppClientConfig owner) {
        super();
        this.owner = owner;
    }

    @Override
    public String getAuthenticationToken() {
        return AppContext.getInstance(owner.appContext).getAppConfig().getAuthenticationToken();
    }

    @Override
    public String getDeviceId() {
        String serialNumber = AppContext.getInstance(owner.appContext).getAppConfig().getDeviceSerialNumber();

        return serialNumber == null ? "" : serialNumber;
    }

    @Override
    public String getMdn() {
        return AppContext.getInstance(owner.appContext).getAppConfig().getMdn();
    }

}
