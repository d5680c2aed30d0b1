package com.jalnetec.app.atlasbook.config;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.ab.fileset.ConfigException;
import com.jalnetec.app.util.AppException;

/**
 * This used to configure the sync timer
 * Format
 * <admin>
 * 		<sync-config timer="1"/>
 * </admin>
 */
public class SyncConfig {
	int syncTimer = -1; // stays -1 unless a sync-config element sets the timer


	public SyncConfig(ConfigElement rootNode) throws AppException {
		if (!rootNode.getName().equals("admin")) {
			throw new AppException(0, this);
		}

		try {
			for (int i = 0; i < rootNode.getElementCount(); ++i) {
				ConfigElement element = rootNode.getElement(i);
				if (element == null) {
					continue;
				}

				// Get value from configuration file if available only,
				// the value is not validated
				else if (element.getName().trim().equalsIgnoreCase(
						"sync-config")) {
					// Each sync-config overwrites the timer, so the last one wins. An unreadable
					// timer aborts with AppException code 1.
					syncTimer = element.getInt("timer");
				}
			}
		} catch (ConfigException e) {
			throw new AppException(1, this, e);
		}
	}
	
	public int getSyncTimer() {
		return syncTimer;
	}
}
