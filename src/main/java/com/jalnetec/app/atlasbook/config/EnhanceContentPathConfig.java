/*
 * Reads storage locations and cache sizes from the "enhance-content-path-config" element of an
 * "admin" root and works out where driver, work and SAR data live. parseElements reads two flags
 * and the path and size children. It then derives the work path from app preferences and external
 * storage state. The getters for the driver root, work and SAR paths switch to app-internal
 * storage when the matching flag is set.
 */
package com.jalnetec.app.atlasbook.config;

import android.os.Environment;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.ab.fileset.ConfigException;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.util.AppException;
import com.jalnetec.app.util.LogHelper.Logger;

import java.io.File;

public class EnhanceContentPathConfig {
    
    private String driverRootPath;
    
    private String driverExcludePath;
    
    private String workPath;
    
    private String cacheSize;
    
    private String overheadSignCacheSize;
    
    private String minimumLimit;
    
    /**
     * True unless the "sar-internal" attribute is exactly "false".
     */
    private boolean sarInternal = true;
    
    /**
     * False unless the "3d-internal" attribute is exactly "true".
     */
    private boolean threeDInternal = false;
    
    public EnhanceContentPathConfig (ConfigElement root) throws AppException {
        
        if (!root.getName().equals("admin")) {    // invalid configure file
            throw new AppException(0, this);
        }
        
        try {
            for (int i = 0; i < root.getElementCount(); i++) {
                
                ConfigElement cce = root.getElement(i);
                
                if (cce == null) {
                    continue;
                }

                if (cce.getName().trim().equalsIgnoreCase("enhance-content-path-config")) {
                    
                    
                    parseElements (cce);
                    
                    break;
                }
            }
        } catch (ConfigException ex) {
            throw new AppException(1, this, ex);
        }
        
    }
    
    
    private void parseElements (ConfigElement e) throws ConfigException {
        
    	String sar_internal = e.getString("sar-internal");
    	if (sar_internal.equals("false"))
    		sarInternal = false;
    	
    	String _3d_internal = e.getString("3d-internal");
    	if (_3d_internal.equals("true"))
    		threeDInternal = true;
    	
        int count = e.getElementCount();
        ConfigElement pe = null;
        
        // Each child is matched by exact, case-sensitive name; unknown children are ignored, and a
        // repeated name keeps the last value. Sizes are stored as trimmed strings.
        for (int i=0; i<count; i++) {
            
            pe = null;
            
            if (e.getElement(i).getName().equals("driver-root-path")) {
                pe = e.getElement(i);
                driverRootPath = pe.getString("path");
                continue;
            } else if (e.getElement(i).getName().equals("driver-exclude-in-root")) {
                pe = e.getElement(i);
                driverExcludePath = pe.getString("path");
                continue;
            } else if (e.getElement(i).getName().equals("work-path")) {
                pe = e.getElement(i);
                workPath = pe.getString("path");
                continue;
            } else if (e.getElement(i).getName().equals("on-demand-cache-size")) {
                pe = e.getElement(i);
                cacheSize = pe.getString("size").trim();
                continue;
            }else if (e.getElement(i).getName().equals("on-demand-overhead-sign-cache-size")) {
                pe = e.getElement(i);
                overheadSignCacheSize = pe.getString("size").trim();
                continue;
            } else if (e.getElement(i).getName().equals("on-demand-minimum-limit")) {
                pe = e.getElement(i);
                minimumLimit = pe.getString("size").trim();
                continue;
            }
            
            
           
        }

        // The driver root used outside internal mode is the external storage directory path.
        driverRootPath = Environment.getExternalStorageDirectory().getPath();

        AppPreferences2 ap = AppPreferences2.getInstance(AppContext.getInstance().getContext());

        // A fresh install, or one without original 3D data, uses the app's external files
        // directory when storage is mounted. Otherwise it uses the same location assembled from
        // the external storage path and package name. Any other install uses the path stored in
        // preferences. Both derived forms end with a separator.
        if (ap.isFreshInstall() || !ap.hasOriginal3dData()) {

            if (Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState())) {
                workPath = AppContext.getInstance().getContext().getExternalFilesDir(null)
                        .getAbsolutePath() + File.separator;
            } else {
                workPath = Environment.getExternalStorageDirectory().toString()
                        + "/Android/data/"
                        + AppContext.getInstance().getContext().getPackageName() + "/files/";
            }
        } else {
            workPath = ap.getStoragePath();
        }

        Logger.debug("EnhanceDataPathReader", "Work path is: " + workPath);
    }
    
    public String getCacheSize() {
        return cacheSize;
    }
    
    public String getOverheadSignCacheSize() {
        return overheadSignCacheSize;
    }
    
    
    public String getMinimumLimit() {
        return minimumLimit;
    }
 

    
    /**
     * With threeDInternal set, the device data directory is returned instead of the external
     * storage path.
     */
    public String getDriverRootPath() {
    	if ( threeDInternal ) {
    		return Environment.getDataDirectory().getAbsolutePath();
    	} else {
    		return driverRootPath;
    	}
        
    }
    
    public String getDriverExcludePath() {
        return driverExcludePath;
    }

    
    /**
     * With threeDInternal set, the app's internal files directory with a trailing slash replaces
     * the derived work path.
     */
    public String getWorkPath() {
    	if ( threeDInternal ) {
    		return AppContext.getInstance().getContext().getFilesDir().getAbsolutePath() + "/";
    	} else {
    		return workPath;
    	}
        
    }


	/**
	 * Reads the workPath field, not getWorkPath, so threeDInternal does not affect it; appending
	 * "SAR/" relies on the work path ending with a separator.
	 */
	public String getSarPath() {
		if ( sarInternal ) {
			return AppContext.getInstance().getContext().getFilesDir() + "/SAR/";
		} else {
			return workPath + "SAR/";
		}
	}

}
