package com.jalnetec.app.atlasbook.config;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.ab.fileset.ConfigException;
import com.jalnetec.app.atlasbook.core.gps.DeviceConfigIndex;
import com.jalnetec.app.util.AppException;
import com.jalnetec.config.location.gps.GpsFixSettings;

/**
 * Reads the GPS part of a "config" or "device" section into a DeviceConfigIndex: "device-index"
 * (value), "gps-profile" (name, accuracy in meters, timeout in ms), "pde-server" (device, url,
 * id, password, mode, port) and "gps-style" (kind, name, id). A later section overrides an
 * earlier one entry by entry.
 */
public class DeviceIndexConfig {

    public DeviceIndexConfig(ConfigElement root, DeviceConfigIndex index) throws AppException {
        try {
            for (int i = 0; i < root.getElementCount(); i++) {
                ConfigElement ce = root.getElement(i);
                if (ce == null) {
                    continue;
                }
                String name = ce.getName().trim();
                if (name.equalsIgnoreCase("device-index")) {
                    index.setIndex(ce.getInt("value"));
                } else if (name.equalsIgnoreCase("gps-profile")) {
                    GpsFixSettings settings = new GpsFixSettings();
                    settings.mode = ce.getString("name");
                    settings.accuracy = ce.getInt("accuracy");
                    settings.timeoutMs = ce.getInt("timeout");
                    index.putFixConfig(ce.getString("name"), settings);
                } else if (name.equalsIgnoreCase("pde-server")) {
                    index.putDeviceValues(ce.getString("device"), new String[] {
                            ce.getString("url"), ce.getString("id"), ce.getString("password"),
                            ce.getString("mode"), ce.getString("port") });
                } else if (name.equalsIgnoreCase("gps-style")) {
                    index.putCode(ce.getString("kind"), ce.getString("name"),
                            Integer.valueOf(ce.getInt("id")));
                }
            }
        } catch (ConfigException e) {
            throw new AppException(1, this, e);
        }
    }
}
