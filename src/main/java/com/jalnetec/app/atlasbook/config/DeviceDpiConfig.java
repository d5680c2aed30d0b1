/*
 * Reads the device DPI from the "value" attribute of the first "device-dpi" element under an
 * "admin" root.
 */
package com.jalnetec.app.atlasbook.config;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.ab.fileset.ConfigException;
import com.jalnetec.app.util.AppException;

public class DeviceDpiConfig {
	
	private float dpi;
	
	public DeviceDpiConfig (ConfigElement root) throws AppException {
		
        dpi = 240;
		
        if (!root.getName().equals("admin")) {    // invalid configure file
            throw new AppException(0, this);
        }

        for (int i = 0; i < root.getElementCount(); i++) {
            
            ConfigElement cce = root.getElement(i);
            
            if (cce == null) {
                continue;
            }

            // The first matching element ends construction; a missing or unreadable value and a
            // missing element both throw AppException code 0.
            if (null != cce && "device-dpi".equalsIgnoreCase(cce.getName())) {
				try {
					dpi = cce.getFloat("value");
				} catch (ConfigException e) {
					throw new AppException(0, this);
				}
				
                return;
            }
        }

        // no device-dpi element found
        throw new AppException(0, this);
	}

	public float getDpi () {
		return dpi;
	}
		

}
