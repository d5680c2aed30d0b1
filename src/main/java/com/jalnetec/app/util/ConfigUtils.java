package com.jalnetec.app.util;

import com.jalnetec.ab.fileset.ConfigElement;

/**
 * Reads the navigation settings of a config element. A value is the attribute of that name, or
 * the "value" attribute of the child element of that name; a value that is missing or not a
 * number reads as 0 (or null for text).
 */
public class ConfigUtils {

	private ConfigUtils() {
	}

	public static String getString(ConfigElement element, String name) {
		if (element == null) {
			return null;
		}
		if (element.hasAttribute(name)) {
			return element.getString(name);
		}
		ConfigElement child = findChild(element, name);
		return child != null && child.hasAttribute("value") ? child.getString("value") : null;
	}

	public static int getInt(ConfigElement element, String name) {
		return (int) getDouble(element, name);
	}

	public static double getDouble(ConfigElement element, String name) {
		String value = getString(element, name);
		try {
			return value == null ? 0 : Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * The first child element of that name, or null.
	 */
	public static ConfigElement findChild(ConfigElement element, String name) {
		for (int i = 0; element != null && i < element.getElementCount(); i++) {
			if (element.getElement(i).getName().equals(name)) {
				return element.getElement(i);
			}
		}
		return null;
	}
}
