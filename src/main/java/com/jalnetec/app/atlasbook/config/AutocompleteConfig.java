package com.jalnetec.app.atlasbook.config;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.ab.fileset.ConfigException;
import com.jalnetec.app.util.AppException;
import com.jalnetec.app.util.LogHelper;

/**
 * This used to configure the amount of autocomplete suggestions.
 * Format
 * <admin>
 * 		<autocomplete-config amount="5"/>
 * </admin>
 */
public class AutocompleteConfig {
	// Default amount when the configuration does not set one
	public static int defaultAmount = 5;
	private int amount;
	
	public AutocompleteConfig(ConfigElement rootNode) throws AppException {
		// Starts at the static default, so a missing element or an unreadable amount keeps it.
		amount = defaultAmount;
		
		if (!rootNode.getName().equals("admin")) {
			// A root other than "admin" is not an autocomplete config.
			throw new AppException(0, this);
		}

		for (int i = 0; i < rootNode.getElementCount(); ++i) {
			ConfigElement element = rootNode.getElement(i);
			if (element == null) {
				continue;
			}
			else if (element.getName().equalsIgnoreCase("autocomplete-config")) {
				try {
					amount = element.getInt("amount");
				} catch (ConfigException e) {
					LogHelper.Logger.e(this, e.getMessage());
				}
				// Only the first autocomplete-config element is read, even when its amount failed.
				break;
			}
		}
	}
	
	public int getAmount() {
		return amount;				
	}	

}
