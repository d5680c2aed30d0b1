package com.jalnetec.app.util;

/**
 * A distance as AddressFormatter.getFormattedDistance gives it. The screens read the same parts
 * under three names.
 */
public class FormattedDistance {

	public final FormattedValue distance;
	public final FormattedValue text;
	public final FormattedValue parts;

	public FormattedDistance(FormattedValue distance) {
		this.distance = distance;
		this.text = distance;
		this.parts = distance;
	}

	public String toString() {
		return distance.toString();
	}
}
