package com.jalnetec.app.util;

/**
 * A number ready for display and its unit, kept apart so screens can style them differently.
 */
public class FormattedValue {

	public final String value;
	public final String unit;

	public FormattedValue(String value, String unit) {
		this.value = value;
		this.unit = unit;
	}

	public String toString() {
		return unit.length() == 0 ? value : value + " " + unit;
	}
}
