/*
 * Reads the first speed-limits-config child of an admin root into a storage flag and a cache size,
 * and builds a directory path from the flag on demand. Defaults are app storage and a cache size
 * of -1, which isUnlimited treats as unlimited. A ConfigException while loading is wrapped as
 * AppException code 1, and a root not named admin gives code 0.
 */
package com.jalnetec.app.atlasbook.config;

import android.os.Environment;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.ab.fileset.ConfigException;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.util.AppException;

import java.io.File;

/**
 * This used to configure the speed limits storage location and size
 * Format:
 * 		<speed-limits-config storage-internal="false">
 * 			<cache-size size="50"/>
 *		</speed-limits-config>
 *
 */
public class SpeedLimitsConfig {
	private boolean appData;
	private int cacheSize;
	
	public SpeedLimitsConfig(ConfigElement rootNode) throws AppException {
		appData = true;
		cacheSize = -1;
		
		if (!rootNode.getName().equals("admin")) {
			throw new AppException(0, this);
		}

		try {
			for (int i = 0; i < rootNode.getElementCount(); ++i) {
				ConfigElement element = rootNode.getElement(i);
				if (element == null) {
					continue;
				}
				else if (element.getName().trim().equalsIgnoreCase("speed-limits-config")) {
					load(element);
					break;
				}
			}
			
		} 
		catch (ConfigException e) {
			throw new AppException(1, this, e);
		}
	}
	
	private void load(ConfigElement limitsElement) throws ConfigException {
		// Only the exact value false switches to external storage; any other value keeps app
		// storage.
		if (limitsElement.getString("storage-internal").equals("false"))
			appData = false;
		
		for (int i = 0; i < limitsElement.getElementCount(); ++i) {
			ConfigElement element = limitsElement.getElement(i);
			// Unlike the outer match, cache-size is matched case-sensitively and without trimming.
			// If it appears more than once the last one wins, and an explicit size of -1 also
			// counts as unlimited.
			if (element.getName().equals("cache-size")) {
				cacheSize = element.getInt("size");
			}						
		}		
	}
	
	public int getCacheSize() {
		return cacheSize;		
	}
	
	public boolean isUnlimited() {
		if (cacheSize == -1) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Both branches end in SpeedLimits/; app storage, for example, gives the files directory
	 * followed by /SpeedLimits/.
	 */
	public String getSpeedLimitsPath() {
		if (appData) {
			return AppContext.getInstance().getContext().getFilesDir()+ "/SpeedLimits/";
		}
		else {
			// external storage
			String externalPath;
			// When external storage is mounted, the app-specific external files directory is used.
			// Otherwise the path is built by hand as external root/Android/data/package/files/.
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				externalPath = AppContext.getInstance().getContext().getExternalFilesDir(null).getAbsolutePath()
						+ File.separator;
			}
			else {
				externalPath = Environment.getExternalStorageDirectory().toString() + "/Android/data/"
						+ AppContext.getInstance().getContext().getPackageName() + "/files/";
			}

			return externalPath + "SpeedLimits/";
		}
	}
	
}
