/*
 * Builds a bundle-name to bundle-title table from the first bundle-mapping child of an admin root.
 * A root not named admin raises AppException code 0, and a ConfigException while reading names or
 * titles is wrapped as code 1.
 */
package com.jalnetec.app.atlasbook.config;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.ab.fileset.ConfigException;
import com.jalnetec.app.util.AppException;

import java.util.Hashtable;

public class BundleMappingConfig {
	
	private Hashtable bundleTitles = new Hashtable();
	
	public BundleMappingConfig(ConfigElement rootNode) throws AppException {
		
		if (!rootNode.getName().equals("admin")) {
			throw new AppException(0, this);
		}

		try {
			for (int i = 0; i < rootNode.getElementCount(); ++i) {
				ConfigElement element = rootNode.getElement(i);
				if (element == null) {
					continue;
				}
				else if (element.getName().trim().equalsIgnoreCase("bundle-mapping")) {
					loadBundles(element);
					break;
				}
			}
		} 
		catch (ConfigException e) {
			throw new AppException(1, this, e);
		}
	}
	
	private void loadBundles(ConfigElement mappingElement) throws ConfigException {
		// Clearing first leaves only this element's bundles in the table.
		bundleTitles.clear();
		for (int i = 0; i < mappingElement.getElementCount(); ++i) {
			ConfigElement element = mappingElement.getElement(i);
			// Children not named bundle (trimmed, any case) are skipped. A repeated name keeps the
			// last title, and Hashtable rejects null keys or values.
			if (element.getName().trim().equalsIgnoreCase("bundle")) {
				String bundleName = element.getString("name");
				String bundleTitle = element.getString("title");
				bundleTitles.put(bundleName, bundleTitle);
			}
		}
	}
	
	/**
	 * Returns the live table, not a copy.
	 */
	public Hashtable getBundleTitles() {
		return bundleTitles;
	}
}
