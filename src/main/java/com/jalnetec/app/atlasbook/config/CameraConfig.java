/*
 * Loads camera profiles from the "camera-settings" section of an "admin" configuration and answers
 * lookups by level and orientation. The constructor finds the first such section.
 * selectScreenElement then picks the screen entry under it that best fits the device display, and
 * loadSettings turns that entry's children into CameraProfile objects held in cameraSettings.
 * findSetting and isEmpty only read that list, so they report nothing found, or empty, when no
 * section was present. A root not named "admin" throws AppException code 0, and configuration read
 * errors are rethrown as code 1.
 */
package com.jalnetec.app.atlasbook.config;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.ab.fileset.ConfigException;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.util.AppException;

import java.util.ArrayList;

public class CameraConfig {

    /**
     * Raw list of CameraProfile objects in file order; stays null when no camera-settings section
     * exists.
     */
    private ArrayList cameraSettings;

    
    public CameraConfig (ConfigElement root) throws AppException {
        
        if (!root.getName().equals("admin")) {    // invalid configure file
            throw new AppException(0, this);
        }
        
        try {
            for (int i = 0; i < root.getElementCount(); i++) {
                
                ConfigElement cce = root.getElement(i);
                
                if (cce == null) {
                    continue;
                }

                // Only the first matching section is used; the break keeps any later section from
                // replacing it.
                if (cce.getName().trim().equalsIgnoreCase("camera-settings")) {
                    
                    ConfigElement ppe = selectScreenElement(cce);
                    
                    loadSettings(ppe);

                    break;
                }
            }
        } catch (ConfigException ex) {
            throw new AppException(1, this, ex);
        }
        
    }
    
    /**
     * Picks the screen entry matching the display exactly; otherwise the entry
     * with the closest area among those matching width or height; otherwise the
     * entry with the closest area among all.
     */
    private ConfigElement selectScreenElement(ConfigElement e) throws ConfigException {

        DisplayMetrics metrics = new DisplayMetrics();

        WindowManager wm = (WindowManager) AppContext.getInstance().getContext().getSystemService(
                Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);
        
        int screenWidth = 0;
        int screenHeight = 0;
        
        // Width and height are swapped in landscape so entries are always compared against
        // portrait dimensions; for example, landscape metrics of 800x480 become screenWidth 480
        // and screenHeight 800.
        if (AppContext.getInstance().getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
            
        } else {

            screenWidth = metrics.heightPixels;
            screenHeight = metrics.widthPixels;
            
        }
        
        int count = e.getElementCount();
        
        ConfigElement retValue = null;
        
        ArrayList list = new ArrayList();
        
        for (int i=0; i<count; i++) {
            ConfigElement ce = e.getElement(i);
            
            int sw = ce.getInt("screen-width");
            int sh = ce.getInt("screen-height");
            
            // An exact match returns at once; entries that share just one dimension are kept as
            // candidates, and the rest are skipped.
            if (screenWidth == sw && screenHeight == sh) {
                
                return ce;
                
            } else if (screenWidth == sw || screenHeight == sh) {
                
                list.add(ce);
                
            } else {
                
                continue;
            }
            
        }
        
        
        if (list.size() == 1) {
            
            retValue = (ConfigElement) list.get(0);
            
        } else if (list.size() > 1) {

            // Among several partial matches the smallest area difference wins: on a 480x800 screen
            // (area 384000), candidates 480x854 (difference 25920) and 600x800 (difference 96000)
            // give 480x854.
            int areaSub = screenWidth * screenHeight;
            int[] subList = new int[list.size()];
            
            for (int i=0; i < list.size(); i++) {
                
                ConfigElement ce = (ConfigElement) list.get(i);
                
                int sw = ce.getInt("screen-width");
                int sh = ce.getInt("screen-height");
                subList[i] = Math.abs(areaSub - (sw * sh));
            }

            int minSub = subList[0];
            int index = 0;
            
            for (int i=0; i< subList.length; i++) {
                // Strict less-than keeps the earliest entry when two differences tie.
                if (subList[i] < minSub) {
                    minSub = subList[i];
                    index = i;
                }
            }
            
            retValue = (ConfigElement) list.get(index);
            
        } else {

            // With no exact or partial match, the same area comparison runs over every entry under
            // the section.
            int areaSub = screenWidth * screenHeight;
            int[] subList = new int[count];
            
            for (int i=0; i < count; i++) {
                
                ConfigElement ce = e.getElement(i);
                
                int sw = ce.getInt("screen-width");
                int sh = ce.getInt("screen-height");
                subList[i] = Math.abs(areaSub - (sw * sh));
            }

            int minSub = subList[0];
            int index = 0;
            
            for (int i=0; i< subList.length; i++) {
                if (subList[i] < minSub) {
                    minSub = subList[i];
                    index = i;
                }
            }
            
            retValue = e.getElement(index);
        }
        
        return retValue;
    }

    
    
    private void loadSettings (ConfigElement e) throws ConfigException {

        int count = e.getElementCount();
        // Each child becomes one profile, built from its integer fields plus the float avatar
        // scale, and kept in file order; each call replaces the list.
        cameraSettings = new ArrayList(count);        
        
        for (int i=0; i<count; i++) {
            
            ConfigElement ce = e.getElement(i);  // camera-setting
            CameraProfile cp = new CameraProfile(this,
                                ce.getInt("level"),
                                ce.getInt("orientation"),
                                ce.getInt("eye-height"),
                                ce.getInt("eye-to-avatar"),
                                ce.getInt("avatar-to-horizon"),
                                ce.getInt("eye-hfov"),
                                ce.getInt("avatar-from-bottom"),
                                ce.getFloat("avatar-scale"));
            
            cameraSettings.add(cp);
        }
        
    }   


    /**
     * Linear search returning the first profile whose level and orientation both match, or null
     * when none matches or no settings were loaded.
     */
    public CameraProfile findSetting (int level, int orientation) {

        
        CameraProfile setting = null;
        
        if (cameraSettings != null) {

            for (int i=0; i<cameraSettings.size(); i++) {

                CameraProfile cp = (CameraProfile) cameraSettings.get(i);

                if (cp.getLevel() == level && cp.getOrientation() == orientation) {

                    setting = cp;
                    break;

                }
            }

        }

        return setting;
    }


    
    public boolean isEmpty () {
        
        // A missing list counts as empty, so callers can test this before calling findSetting.
        return cameraSettings == null ? true : cameraSettings.isEmpty();
    }


}
