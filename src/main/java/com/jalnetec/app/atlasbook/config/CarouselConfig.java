/*
 * Reads the carousel interval from the first "carousel-config" element under an "admin" root,
 * converting its "timing" attribute from seconds to milliseconds.
 */
package com.jalnetec.app.atlasbook.config;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.ab.fileset.ConfigException;
import com.jalnetec.app.util.AppException;
import com.jalnetec.app.util.LogHelper.Logger;

public class CarouselConfig {
    
    public static final int DEFAULT_INTERVAL = 5000;
    /**
     * Stays at DEFAULT_INTERVAL (5000 ms) when no carousel-config element exists or its timing
     * cannot be read.
     */
    private int interval = CarouselConfig.DEFAULT_INTERVAL;
    
    public CarouselConfig (ConfigElement root) throws AppException {
        
        if (!root.getName().equals("admin")) {    // invalid configure file
            throw new AppException(0, this);
        }

        for (int i = 0; i < root.getElementCount(); i++) {
            
            ConfigElement cce = root.getElement(i);
            
            if (cce == null) {
                continue;
            }

            if (cce.getName().trim().equalsIgnoreCase("carousel-config")) {

                try {
                    // A timing of 3 gives 3000; a read failure is only logged, so construction
                    // still succeeds.
                    int time = cce.getInt("timing");
                    this.interval = time * 1000;
                } catch (ConfigException ce) {
                    Logger.error(this, ce.getMessage());
                }
                
                break;
            }
        }
    }


    public int getInterval() {
        return interval;
    }
    
    

}
