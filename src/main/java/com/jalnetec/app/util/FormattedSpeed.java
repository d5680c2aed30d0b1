package com.jalnetec.app.util;

/**
 * A speed as AddressFormatter.formatSpeed gives it.
 */
public class FormattedSpeed {

	public final FormattedValue parts;

	public FormattedSpeed(FormattedValue parts) {
		this.parts = parts;
	}

	public String toString() {
		return parts.toString();
	}
}
