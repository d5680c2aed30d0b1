/*
 * Turns each item child of a weather root into a HashMap of its string attributes and keeps the
 * maps in document order. The root must be named weather, not admin; any other root gives
 * AppException code 0, and a ConfigException from an attribute read is wrapped as code 1.
 */
package com.jalnetec.app.atlasbook.config;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.ab.fileset.ConfigException;
import com.jalnetec.app.util.AppException;
import com.jalnetec.app.util.LogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <weather>
 * <item code="0000" desc="Clear" day_icon="zavod_sun.png" night_icon="zavod_moon.png" />
 * <item code="9000" desc="Cloudy" day_icon="zavod_sun_cloud.png" night_icon="zavod_moon_cloud.png" />
 * <item code="0001" desc="Sunny" day_icon="zavod_sun.png" night_icon="zavod_moon.png" desc_night="Clear" />
 * </weather>
 */
public class WeatherConfig {
	private List items = new ArrayList();
	
	public WeatherConfig(ConfigElement rootNode) throws AppException {
		if (!rootNode.getName().equals("weather")) {
			throw new AppException(0, this);
		}

		try {
			for (int i = 0; i < rootNode.getElementCount(); ++i) {
				ConfigElement element = rootNode.getElement(i);
				if (element == null) {
					continue;
				}
				else if (element.getName().trim().equalsIgnoreCase("item")) {
					addItem(element);
				}
			}
		} 
		catch (ConfigException e) {
			throw new AppException(1, this, e);
		}		
	}
	
	private void addItem(ConfigElement itemElement) throws ConfigException {
		// code, desc and the four icon attributes have no fallback, so a ConfigException from any
		// of them fails the whole config.
		HashMap item = new HashMap();
		item.put("code", itemElement.getString("code"));
		item.put("desc", itemElement.getString("desc"));
		item.put("day_icon", itemElement.getString("day_icon"));
		item.put("day_icon_big", itemElement.getString("day_icon_big"));		
		item.put("night_icon", itemElement.getString("night_icon"));
		item.put("night_icon_big", itemElement.getString("night_icon_big"));
		String desc_night = null;
		// desc_night alone is optional: a read failure is logged and treated as absent.
		try {
			desc_night = itemElement.getString("desc_night");
		}
		catch (ConfigException e) {
			LogHelper.Logger.logMessage(this, "" + e.toString());
			desc_night = null;
		}
		// The key is added only for a non-empty value, so readers of an item must handle a missing
		// desc_night.
		if (desc_night != null && desc_night.length() > 0) {
			item.put("desc_night", desc_night);
		}
		items.add(item);
	}
	
	public List getItems() {
		return items;
	}
}
