/*
 * Builds a key-to-value table from the first target-map child of an admin root. Read failures
 * become AppException code 1, and a root not named admin gives code 0.
 */
package com.jalnetec.app.atlasbook.config;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.ab.fileset.ConfigException;
import com.jalnetec.app.util.AppException;

import java.util.Hashtable;

public class TargetMapConfig {
	
	private Hashtable targetMap = new Hashtable();
	
	public TargetMapConfig(ConfigElement rootNode) throws AppException {
		
		if (!rootNode.getName().equals("admin")) {
			throw new AppException(0, this);
		}

		try {
			for (int i = 0; i < rootNode.getElementCount(); ++i) {
				ConfigElement element = rootNode.getElement(i);
				if (element == null) {
					continue;
				}
				else if (element.getName().trim().equalsIgnoreCase("target-map")) {
					loadTargetMap(element);
					break;
				}
			}
		} 
		catch (ConfigException e) {
			throw new AppException(1, this, e);
		}
		
	}
	
	private void loadTargetMap(ConfigElement mapElement) throws ConfigException {
		targetMap.clear();
		for (int i = 0; i < mapElement.getElementCount(); ++i) {
			// Every child is read as an entry whatever its name. A repeated key keeps the last
			// value, and Hashtable rejects null keys or values.
			targetMap.put(mapElement.getElement(i).getString("key"), mapElement.getElement(i).getString("value"));
		}
	}
	
	/**
	 * Returns the live table, not a copy.
	 */
	public Hashtable getTargetMap() {
		return targetMap;
	}
	
}
