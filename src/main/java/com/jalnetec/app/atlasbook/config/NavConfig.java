/*
 * Reads navigation display settings from the nav-config child of the admin configuration root into
 * private fields exposed by getters. The constructor rejects a root not named admin with
 * AppException code 0, then reads the attributes of the first nav-config child. A ConfigException
 * is logged, not thrown, so callers must check isLoaded before trusting the values. Otherwise the
 * values stay at 0 or at whatever was read before the failure.
 */
package com.jalnetec.app.atlasbook.config;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.ab.fileset.ConfigException;
import com.jalnetec.app.util.AppException;
import com.jalnetec.app.util.LogHelper.Logger;

public class NavConfig {
    
    /**
     * Children are scanned in order and nulls are skipped. The loop stops at the first nav-config
     * whether or not its attributes parsed, so a later nav-config is never tried.
     */
    public NavConfig(ConfigElement configElement) throws AppException{
        
        loaded = false;
        
        String elementName = configElement.getName();

        if (!elementName.equals("admin")) {
            throw new AppException(0, this);
        }
        
        for (int i = 0; i < configElement.getElementCount(); i++) {
            ConfigElement navElement = configElement.getElement(i);
            
            if (navElement == null) {
                continue;
            }
            
            if (navElement.getName().trim()
                            .equalsIgnoreCase("nav-config")) {
                try {
                    msvh = navElement.getFloat("msvh");
                    defaultPoiCount = navElement.getInt("default-poi-count");
                    sarHeightLandscape = navElement.getInt("sar-height-landscape");
                    sarHeightPortrait = navElement.getInt("sar-height-portrait");
                    sarScalingPercentageLandscape = navElement.getInt("sar-scaling-percentage-landscape");
                    sarScalingPercentagePortrait = navElement.getInt("sar-scaling-percentage-portrait");
                    // Kept as the raw int from the file, not converted to a boolean.
                    sarScalingEnabled = navElement.getInt("sar-scaling-enabled");
                    sarPaddingLeftRightLandscape = navElement.getInt("sar-padding-left-right-landscape");
                    sarPaddingLeftRightPortrait = navElement.getInt("sar-padding-left-right-portrait");
                    minBrightnessValue = navElement.getInt("min-brightness-value");
                    maxBrightnessValue = navElement.getInt("max-brightness-value");
                    defaultBrightnessValue = navElement.getInt("default-brightness-value");
                                        
                    // Reached only if every read above succeeded. A failure at
                    // min-brightness-value, for example, leaves the earlier fields set but loaded
                    // false.
                    loaded = true;
                } catch (ConfigException e) {
                    Logger.logException(e);
                }
                // Leaves the loop after the first nav-config, whether it loaded or failed.
                break;
            }
        }
    }
    
    /**
     * False if the root held no nav-config child or if reading one of its attributes failed.
     */
    public boolean isLoaded() {
    	return loaded;
    }
    
    /**
     * @return the msvh
     */
    public float getMsvh() {
        return msvh;
    }

    /**
     * @return the defaultPoiCount
     */
    public int getDefaultPoiCount() {
        return defaultPoiCount;
    }

    /**
     * @return the sarHeightLandscape
     */
    public int getSarHeightLandscape() {
        return sarHeightLandscape;
    }

    /**
     * @return the sarHeightPortrait
     */
    public int getSarHeightPortrait() {
        return sarHeightPortrait;
    }

    /**
     * @return the sarScalingPercentageLandscape
     */
    public int getSarScalingPercentageLandscape() {
        return sarScalingPercentageLandscape;
    }

    /**
     * @return the sarScalingPercentagePortrait
     */
    public int getSarScalingPercentagePortrait() {
        return sarScalingPercentagePortrait;
    }

    /**
     * @return the sarScalingEnabled
     */
    public int getSarScalingEnabled() {
        return sarScalingEnabled;
    }

    /**
     * @return the sarPaddingLeftRightlandscape
     */
    public int getSarPaddingLeftRightLandscape() {
        return sarPaddingLeftRightLandscape;
    }
    
    /**
     * @return the sarPaddingLeftRightPortrait
     */
    public int getSarPaddingLeftRightPortrait() {
        return sarPaddingLeftRightPortrait;
    }
    
    /**
     * @return the minBrightnessValue
     */
    public int getMinBrightnessValue() {
        return minBrightnessValue;
    }

    /**
     * @return the maxBrightnessValue
     */
    public int getMaxBrightnessValue() {
        return maxBrightnessValue;
    }
    
    /**
     * @return the defaultBrightnessValue
     */
    public int getDefaultBrightnessValue() {
        return defaultBrightnessValue;
    }

    private boolean loaded;
    
    private float msvh;
    
    private int defaultPoiCount;
    
    private int sarHeightLandscape;
    
    private int sarHeightPortrait;
    
    private int sarScalingPercentageLandscape;
    
    private int sarScalingPercentagePortrait;
    
    private int sarScalingEnabled;
    
    private int sarPaddingLeftRightLandscape;
    
    private int sarPaddingLeftRightPortrait;

    private int minBrightnessValue;

    private int maxBrightnessValue;

    private int defaultBrightnessValue;
}
